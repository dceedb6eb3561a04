/*
 * Tests the sign-in screen, token handling, GlobalManager's key-value store and NetworkManager's
 * request round trip. The tests drive these through real activities and the server. post() turns
 * the asynchronous postRequest into a blocking call. Its callback fills a two-slot array that the
 * test thread polls; then post() asserts the status and returns the reply. signIn and the token
 * check both rely on values GlobalManager stores under fixed keys, such as Token and SelfUserInfo.
 */
package com.SydaVel.Petbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.SydaVel.Petbook.Activity.LoginActivity;
import com.SydaVel.Petbook.Activity.MainActivity;
import com.SydaVel.Petbook.Manager.GlobalManager;
import com.SydaVel.Petbook.Network.NetworkManager;
import com.SydaVel.Petbook.Network.model.Request.MotherRequest;
import com.SydaVel.Petbook.Network.model.Request.Profile.ProfileGetUserProfileRequest;
import com.SydaVel.Petbook.Network.model.Request.Profile.ProfileUpdateUserProfileRequest;
import com.SydaVel.Petbook.Network.model.Result.ProfileResult.ProfileUserInfoResult;
import com.SydaVel.bumle.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** Sign-in, session expiry, stored values and the encrypted transport. */
public class SignInTest extends AppTest {

    private static final GlobalManager G = GlobalManager.getInstance();

    private static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    private static String next() {
        // Removes the intent from the queue, so successive calls return successive starts.
        return app().getNextStartedActivity().getComponent().getClassName();
    }

    private static void login(LoginActivity a, String account, String password) {
        ((EditText) a.findViewById(R.id.accountEditText)).setText(account);
        ((EditText) a.findViewById(R.id.passwordEditText)).setText(password);
        a.findViewById(R.id.loginButton).performClick();
    }

    private static ProfileUserInfoResult post(String path, MotherRequest request, int status) {
        // Slot 0 takes the reply and slot 1 the status; the wait keys on the status slot becoming
        // non-null.
        Object[] got = new Object[2];
        NetworkManager.getInstance().postRequest(path, request, ProfileUserInfoResult.class, (r, s) -> {
            got[0] = r;
            got[1] = s;
        });
        waitFor(() -> got[1] != null);
        // 0 is the success status and -1 a refusal by the server, as the last test shows.
        assertEquals(status, got[1]);
        return (ProfileUserInfoResult) got[0];
    }

    @Test
    public void signInStoresTokenCachesProfileAndOpensMain() {
        // With no token stored, MainActivity first starts LoginActivity.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), next());
        signIn("alice", "alice123", 1);
        assertEquals(MainActivity.class.getName(), next());
        assertFalse(G.getToken().isEmpty());
        // The profile is cached as JSON under SelfUserInfo some time after the sign-in, so it is
        // awaited.
        waitFor(() -> G.getValue("SelfUserInfo") != null);
        assertTrue(G.getValue("SelfUserInfo").contains("\"nickname\":\"小白\""));
    }

    @Test
    public void emptyFieldIsRefusedAndWrongPasswordShowsServerMessage() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An empty password is caught before any request and gives the first toast.
        login(a, "alice", "");
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        login(a, "", "alice123");
        // An empty account gives the second toast at once, with nothing awaited.
        assertEquals(2, ShadowToast.shownToastCount());
        // A wrong password reaches the server, whose message becomes the third toast. No token is
        // saved and the screen stays open.
        login(a, "alice", "alice12");
        waitFor(() -> ShadowToast.shownToastCount() > 2);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(3, ShadowToast.shownToastCount());
        assertNull(G.getToken());
        assertFalse(a.isFinishing());
    }

    @Test
    public void anUnreachableServerIsReportedOnSignIn() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Restarted in finally so the server is back even if the wait fails, leaving later tests a
        // running server.
        ApiServer.stop();
        try {
            login(a, "alice", "alice123");
            waitFor(() -> ShadowToast.shownToastCount() > 0);
        } finally {
            ApiServer.start();
        }
        // A failed connection is reported with its own toast, and the login screen stays open.
        assertEquals("互联网连接失败", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void unknownTokenOpensLoginAndSkipsCallback() {
        // A token the server does not recognise.
        G.saveValue("expired", "Token");
        boolean[] called = {false};
        NetworkManager.getInstance().postRequest("/Profile/getUserProfile", new MotherRequest(),
                ProfileUserInfoResult.class, (r, s) -> called[0] = true);
        // The server's rejection must send the user to LoginActivity instead of running the
        // caller's callback.
        waitFor(() -> app().peekNextStartedActivity() != null);
        Intent intent = app().getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(called[0]);
    }

    @Test
    public void savedTwiceReadsLatestAndUnknownKeyIsNull() {
        // A second save under K replaces the first; keys are case-sensitive, so k finds nothing.
        G.saveValue("a", "K");
        G.saveValue("b", "K");
        assertEquals("b", G.getValue("K"));
        assertNull(G.getValue("k"));
    }

    @Test
    public void requestArrivesAsJsonAndReplyReachesCallbackWithStatus() {
        signIn("bob", "bob123", 2);
        ProfileUpdateUserProfileRequest update = new ProfileUpdateUserProfileRequest();
        // Quotes, an emoji, a newline and an equals sign check that the text survives the encoding
        // both ways unchanged.
        update.setNickname("大黄 \"Rex\" 🐶\n=");
        // Status 0, and the profile sent back carries exactly the nickname that was sent.
        assertEquals(update.getNickname(), post("/Profile/updateUserProfile", update, 0).getProfile().getNickname());
        ProfileGetUserProfileRequest get = new ProfileGetUserProfileRequest();
        // No profile 99 exists, so the status is -1 and the server's description arrives in
        // Bstatus.
        get.setProfileId("99");
        assertEquals("用户不存在", post("/Profile/getUserProfile", get, -1).getBstatus().getDes());
    }
}
