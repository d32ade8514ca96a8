/*
 * Static helpers over Robolectric: start builds and resumes MainActivity. Every action is followed
 * by idle, so queued main-thread work such as fragment transactions has run before the test looks.
 */
package teltera.callername;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Drives the app as a user does: starts it, taps menu rows, reads what it sent the service. */
public class AppDriver {
    public static MainActivity start() {
        // setup() runs create, start and resume, so the menu is on screen when this returns.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the menu row at the index (SettingsFragment.fragNames order); returns its screen. */
    public static Fragment openRow(MainActivity activity, int index) {
        ((LinearLayout) activity.findViewById(R.id.settings_linear)).getChildAt(index).performClick();
        idle();
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    /** The msg of the last service start, or null; earlier starts are dropped. */
    public static String lastServiceMsg() {
        String msg = null;
        Intent intent;
        // Drains the recorded starts in order, so a call returns the newest msg and the next call
        // sees only later starts.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
            msg = intent.getStringExtra("msg");
        return msg;
    }
}
