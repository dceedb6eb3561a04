// Stand-in for the support library's ActionBar: hands on to the platform action bar.
package android.support.v7.app;

/**
 * A concrete wrapper with two methods, unlike the library's abstract ActionBar with its much
 * larger API.
 */
public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setTitle(CharSequence title) {
        bar.setTitle(title);
    }
}
