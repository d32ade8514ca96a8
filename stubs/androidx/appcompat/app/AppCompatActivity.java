package androidx.appcompat.app;

import android.app.Activity;

/**
 * Stand-in for the support library's AppCompatActivity: an Activity whose support action bar
 * is the framework's action bar.
 */
public class AppCompatActivity extends Activity {
    public ActionBar getSupportActionBar() {
        // Never null here; AppCompat returns null without an action bar.
        return new ActionBar(getActionBar());
    }
}
