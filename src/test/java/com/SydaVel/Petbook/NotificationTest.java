/*
 * Drives the notification screen end to end under Robolectric. A broadcast or an explicit fetch
 * fills NotificationManager from the server. NotificationActivity then renders its list from that
 * store, and item clicks start other activities or show a toast. open() builds the shared scene:
 * carol follows alice, alice signs in and fetches, and the screen is opened from MainActivity's
 * menu so it gets the intent MainActivity really builds. The last test writes notifications
 * straight into the NotificationRealm store to check title wording and the avatar cap without the
 * server.
 */
package com.SydaVel.Petbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.SydaVel.Petbook.Activity.BroadcastForwardReceiver;
import com.SydaVel.Petbook.Activity.MainActivity;
import com.SydaVel.Petbook.Activity.NotificationActivity;
import com.SydaVel.Petbook.Activity.PersonalFollowListActivity;
import com.SydaVel.Petbook.Activity.PluginLoader;
import com.SydaVel.Petbook.Activity.PostDetailActivity;
import com.SydaVel.Petbook.Manager.GlobalManager;
import com.SydaVel.Petbook.Manager.NotificationManager;
import com.SydaVel.Petbook.Manager.ProfileManager;
import com.SydaVel.Petbook.Network.model.Result.NotificationResult.GetNotificationObject;
import com.SydaVel.Petbook.Network.model.Result.NotificationResult.GetNotificationObjectInvolver;
import com.SydaVel.Petbook.Network.model.Result.PostResult.PostInfo;
import com.SydaVel.Petbook.Network.model.Result.ProfileResult.ProfileUserFollow;
import com.SydaVel.bumle.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.realm.RealmList;

public class NotificationTest extends AppTest {

    /**
     * Reads what NotificationManager holds right now; fetches finish asynchronously, so tests poll
     * this through waitFor instead of checking it once.
     */
    private static int count() {
        return NotificationManager.getInstance().getNotifications().size();
    }

    /** Carol follows alice; alice fetches and opens the screen from the main menu. */
    private static ListView open() {
        // Carol acts first so that her follow becomes one of alice's notifications.
        signIn("carol", "carol123", 3);
        ProfileManager.getInstance().followUser("1");
        // Waits for the follow's own profile refresh, so that it cannot land after alice's.
        waitFor(() -> ProfileManager.getInstance().getSelfUserInfo().getFollowList().stream()
                .anyMatch(f -> "小白".equals(f.getNickname())));
        // Switching the session to alice means the fetch below returns alice's notifications, not
        // carol's.
        signIn("alice", "alice123", 1);
        NotificationManager.getInstance().fetchNotifications();
        // The three notifications alice has on her own (see the broadcast test) plus carol's new
        // follow make 4.
        waitFor(() -> count() == 4);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Going through the menu checks MainActivity's wiring and yields the exact intent it
        // started, which is then handed to the screen under test.
        shadowOf(main).clickMenuItem(R.id.menuNotification);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), intent.getComponent().getClassName());
        // The data was fetched beforehand, so all four rows are in the adapter as soon as setup()
        // has run create, start and resume.
        return Robolectric.buildActivity(NotificationActivity.class, intent).setup().get().findViewById(R.id.listView);
    }

    private static View cell(ListView list, int position) {
        // Passing no recycled view builds a fresh cell from the adapter's current data, without
        // needing the list to be laid out.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    private static Intent started() {
        // A peek leaves the intent queued, so repeated calls return the same object; assertSame
        // relies on that to prove a tap started nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    @Test
    public void notificationBroadcastFetchesAtOnceOtherIntentsDoNot() {
        signIn("alice", "alice123", 1);
        Application app = RuntimeEnvironment.getApplication();
        // Calling onReceive directly with an unrelated action must not start a fetch.
        new BroadcastForwardReceiver().onReceive(app, new Intent("com.SydaVel.Petbook.OTHER"));
        // Nothing signals that nothing happened, so the test waits a fixed second and then checks
        // the count is still 0.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(0, count());
        // Sent through the application, so this exercises whichever receiver is registered for
        // PluginLoader.NOTIFICATION_ACTION, not just onReceive.
        app.sendBroadcast(new Intent(PluginLoader.NOTIFICATION_ACTION));
        // No follow happened here, so alice's own three notifications arrive.
        waitFor(() -> count() == 3);
    }

    @Test
    public void screenShowsOneCellPerNotificationByTypeNewestFirst() {
        ListView list = open();
        assertEquals(4, list.getAdapter().getCount());
        // Row 0 is carol's follow, the newest because it was created just before the fetch.
        View followed = cell(list, 0), reply = cell(list, 1), system = cell(list, 2);
        assertEquals("咪咪妈 关注了你", text(followed, R.id.titleTextView));
        // One involver gives one avatar.
        assertEquals(1, ((ViewGroup) followed.findViewById(R.id.avatarLinearLayout)).getChildCount());
        assertEquals("你收到一条 大黄 发来的新回复", text(reply, R.id.titleTextView));
        assertEquals("豆豆今天第一次去公园!", text(reply, R.id.postContentTextView));
        assertEquals("豆豆好可爱!", text(reply, R.id.contentTextView));
        assertEquals("系统消息", text(system, R.id.titleTextView));
        assertEquals("欢迎加入, 系统将于周日凌晨维护。", text(system, R.id.postContentTextView));
        assertEquals("这条还在吗?", text(cell(list, 3), R.id.contentTextView));
    }

    @Test
    public void tapsOpenTheInvolversOrThePostAndAMissingPostToasts() {
        ListView list = open();
        Intent before = started();
        // The system notification at position 2 has no target, so the started-activity queue must
        // be unchanged.
        list.performItemClick(cell(list, 2), 2, 0);
        assertSame(before, started());

        list.performItemClick(cell(list, 0), 0, 0);
        // getNextStartedActivity removes the intent, so the later peeks see only what the
        // following taps start.
        Intent follow = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PersonalFollowListActivity.class.getName(), follow.getComponent().getClassName());
        // Involvers travel as a JSON array in the CustomFollowList extra, the same extra
        // ProfileTest fills by hand.
        ProfileUserFollow[] involvers = GlobalManager.gson.fromJson(follow.getStringExtra("CustomFollowList"), ProfileUserFollow[].class);
        assertEquals("3 咪咪妈", involvers[0].getProfileId() + " " + involvers[0].getNickname());
        assertEquals(1, involvers.length);

        list.performItemClick(cell(list, 1), 1, 0);
        // The reply row's post is loaded before anything starts, so the start is awaited; the post
        // id 6 is then read back from the PostInfo JSON extra.
        waitFor(() -> started().getComponent().getClassName().equals(PostDetailActivity.class.getName()));
        assertEquals(6, GlobalManager.gson.fromJson(started().getStringExtra("PostInfo"), PostInfo.class).getId());

        // Row 3 refers to a post the server no longer has, so the tap ends in an error toast
        // instead of PostDetailActivity.
        list.performItemClick(cell(list, 3), 3, 0);
        waitFor(() -> "发生错误: 未找到相关贴文".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void titlesNameTheFirstInvolverAndCountTheOthersAvatarsStopAtEleven() {
        // {type, involvers, day}, stored out of order.
        int[][] stored = {{1, 1, 3}, {2, 13, 4}, {1, 13, 1}, {2, 1, 2}};
        // Each row is {type, involvers, day}. Sorted newest first, days 4,3,2,1 give {2,13},
        // {1,1}, {2,1}, {1,13}. Type 2 is titled as a like and type 1 as a follow. 13 involvers
        // read "u0 and 12 others", which matches the titles array below.
        for (int[] s : stored) {
            GetNotificationObject n = new GetNotificationObject();
            n.setType(s[0]);
            // The day fills a single digit, so only days 1 to 9 make a valid date in this format.
            n.setCreateDate("2024-05-0" + s[2] + " 10:00:00");
            // A fresh RealmList is needed because the loop below adds to whatever getInvolverList
            // returns.
            n.setInvolverList(new RealmList<>());
            for (int i = 0; i < s[1]; i++) {
                GetNotificationObjectInvolver involver = new GetNotificationObjectInvolver();
                involver.setNickname("u" + i);
                n.getInvolverList().add(involver);
            }
            // Written straight into the store NotificationActivity reads, with no sign-in or
            // fetch.
            GlobalManager.getInstance().getRealm("NotificationRealm").insertOrUpdate(n);
        }
        // Built with no intent, unlike open(), since the rows come from the store.
        ListView list = Robolectric.buildActivity(NotificationActivity.class).setup().get().findViewById(R.id.listView);
        String[] titles = {"u0 和 12 个其他用户喜欢了你的帖子", "u0 关注了你", "u0 喜欢了你的帖子", "u0 和 12 个其他用户关注了你"};
        // 13 involvers show 11 avatars and one involver shows one, so the avatar strip is capped
        // at eleven.
        int[] avatars = {11, 1, 1, 11};
        for (int i = 0; i < 4; i++) {
            View cell = cell(list, i);
            assertEquals(titles[i], text(cell, R.id.titleTextView));
            assertEquals(avatars[i], ((ViewGroup) cell.findViewById(R.id.avatarLinearLayout)).getChildCount());
        }
    }
}
