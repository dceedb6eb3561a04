/*
 * Test base whose waitFor runs queued main-thread work between checks, so callbacks posted to the
 * main looper get a chance to run. signIn drives LoginActivity as a user would.
 */
package com.SydaVel.Petbook;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.SydaVel.Petbook.Activity.LoginActivity;
import com.SydaVel.Petbook.Manager.GlobalManager;
import com.SydaVel.Petbook.Manager.ProfileManager;
import com.SydaVel.bumle.R;

import android.widget.EditText;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/**
 * Base of the app's tests: the stand-in server runs before the application starts, and each test
 * begins from the server's data file with empty stores.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startServer() {
        // Started once per test class; resetState then restores its data before every test.
        ApiServer.start();
    }

    @Before
    public void resetState() {
        ApiServer.reset();
        // Clears the three named Realms so that nothing stored by an earlier test is visible.
        for (String name : new String[]{"SystemStorage", "PostRealm", "NotificationRealm"}) {
            GlobalManager.getInstance().getRealm(name).deleteAll();
        }
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // The deadline is checked before each idle, so a condition that never holds fails the
            // test with "timed out" after about 10 seconds.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep lets work on other threads progress between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Signs in through LoginActivity and waits for the own profile of that user (the profile manager outlives tests). */
    public static LoginActivity signIn(String account, String password, int id) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.accountEditText)).setText(account);
        ((EditText) activity.findViewById(R.id.passwordEditText)).setText(password);
        activity.findViewById(R.id.loginButton).performClick();
        // isFinishing turns true only on the success branch, so a rejected login times out here.
        waitFor(() -> activity.isFinishing());
        // Matching the id, not just a non-null profile, rules out a profile left by the previously
        // signed-in user.
        waitFor(() -> ProfileManager.getInstance().getSelfUserInfo() != null
                && ProfileManager.getInstance().getSelfUserInfo().getId() == id);
        return activity;
    }
}
