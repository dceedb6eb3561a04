// Stand-in for the support library's AppCompatActivity: a platform Activity.
package android.support.v7.app;

import android.app.Activity;

/**
 * Extends Activity directly, not FragmentActivity as the library class does.
 */
public class AppCompatActivity extends Activity {
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }
}
