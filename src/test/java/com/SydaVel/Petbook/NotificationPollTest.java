/*
 * Tests NotificationManager polling. After sign-in, the first poll runs after two seconds of
 * main-looper time. A second account then follows account 1 and likes its post 6 through
 * NetworkManager. One thirty-second poll must then add exactly those two notifications to the
 * three already held, with no duplicates, and clearing must empty the list.
 */
package com.SydaVel.Petbook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.SydaVel.Petbook.Manager.NotificationManager;
import com.SydaVel.Petbook.Network.NetworkManager;
import com.SydaVel.Petbook.Network.model.Request.Post.PostLikeRequest;
import com.SydaVel.Petbook.Network.model.Request.Profile.ProfileFollowRequest;
import com.SydaVel.Petbook.Network.model.Result.MotherResult;
import com.SydaVel.Petbook.Network.model.Result.NotificationResult.GetNotificationObject;

import org.junit.Test;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** One test only: the polling Handler is made once per JVM, on the first test's main looper. */
public class NotificationPollTest extends AppTest {

    @Test
    public void pollsTwoSecondsAfterStartThenEveryThirtyAndGetsEachNotificationOnce() {
        NotificationManager manager = NotificationManager.getInstance();
        signIn("alice", "alice123", 1);
        // Advances the main looper's clock so that the delayed first poll runs; the server reply
        // is then awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> manager.getNotifications().size() == 3);

        // Carol follows alice and likes her post 6.
        signIn("carol", "carol123", 3);
        ProfileFollowRequest follow = new ProfileFollowRequest();
        follow.setProfileId("1");
        PostLikeRequest like = new PostLikeRequest();
        like.setLike(1);
        like.setPostId(6);
        // A one-element array, so the callbacks can count the two completed requests.
        int[] done = {0};
        NetworkManager.getInstance().postRequest("/Profile/followById", follow, MotherResult.class, (r, s) -> done[0]++);
        NetworkManager.getInstance().postRequest("/Post/likePost", like, MotherResult.class, (r, s) -> done[0]++);
        waitFor(() -> done[0] == 2);

        signIn("alice", "alice123", 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitFor(() -> manager.getNotifications().size() >= 5);
        List<GetNotificationObject> list = manager.getNotifications();
        // Exactly five, so none of the first three were fetched twice.
        assertEquals(5, list.size());
        Set<String> news = new HashSet<>();
        for (GetNotificationObject n : list.subList(0, 2)) {
            // Key example: type 1, the follower's nickname and a null context for the follow; type
            // 2 with the post id 6 as context for the like. A set ignores the order of the two.
            news.add(n.getType() + n.getInvolverList().get(0).getNickname() + n.getContext());
        }
        assertEquals(Set.of("1咪咪妈null", "2咪咪妈6"), news);

        manager.clearNotifications();
        assertEquals(0, manager.getNotifications().size());
    }
}
