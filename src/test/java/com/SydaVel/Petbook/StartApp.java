/*
 * launch() builds the activity an explicit intent names. While that activity finishes at once, it
 * follows the next queued intent, until it reaches a screen that stays open. start() launches
 * MainActivity this way. When the account property is set and the chain ended on the login screen,
 * it signs in and launches whatever that screen started. Then it waits a fixed time and draws the
 * window's decor view to a PNG.
 */
package com.SydaVel.Petbook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.SydaVel.Petbook.Activity.LoginActivity;
import com.SydaVel.Petbook.Activity.MainActivity;
import com.SydaVel.bumle.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/**
 * Not a test: the start command (see README). Robolectric hosts the app, which starts against the
 * stand-in server; with -Daccount and -Dpassword the launcher types them into the sign-in screen.
 * The screen shown last is saved to target/start-screen.png.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Activity activity = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        String account = System.getProperty("account");
        // If the chain skipped the login screen, the account properties are ignored.
        if (account != null && activity instanceof LoginActivity) {
            ((EditText) activity.findViewById(R.id.accountEditText)).setText(account);
            ((EditText) activity.findViewById(R.id.passwordEditText)).setText(System.getProperty("password", ""));
            activity.findViewById(R.id.loginButton).performClick();
            // activity is reassigned later, so the lambda needs this effectively final copy.
            Activity login = activity;
            // The login screen finishes only after a successful sign-in; on failure SignInTest
            // sees it still open.
            waitFor(login::isFinishing);
            activity = launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
        // A fixed three seconds for screens to fill from the network before the capture.
        long end = System.currentTimeMillis() + 3000;
        waitFor(() -> System.currentTimeMillis() > end);

        View view = activity.getWindow().getDecorView();
        // Sized from the decor view's laid-out size; ARGB_8888 keeps full colour with alpha.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + activity.getClass().getSimpleName() + " saved to target/start-screen.png");
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // Resolves the class from the intent's component, so only explicit intents can be
        // launched.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        waitFor(() -> true);
        // Recurses while the built activity finishes at once, so a screen that forwards elsewhere
        // is replaced by the one it started.
        return activity.isFinishing() ? launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) : activity;
    }
}
