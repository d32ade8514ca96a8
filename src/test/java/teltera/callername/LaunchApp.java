/*
 * launch builds and resumes MainActivity and runs queued main-thread work. It then prints the
 * action bar title, and print walks the view tree depth-first from the content root. It asserts
 * nothing; the output is for reading.
 */
package teltera.callername;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host: MainActivity through its lifecycle, then prints the
 * views on its screen. Run with `mvn -q test -Dtest=LaunchApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Action bar: " + activity.getActionBar().getTitle());
        print(activity.findViewById(android.R.id.content), "");
    }

    /**
     * One line per view: the class name, quoted text for a TextView, [on] or [off] for a
     * CompoundButton, and (hidden) unless visible. Each level adds two spaces, so a view three
     * levels down starts with six.
     */
    static void print(View view, String indent) {
        String line = indent + view.getClass().getSimpleName();
        if (view instanceof TextView)
            line += " \"" + ((TextView) view).getText() + "\"";
        if (view instanceof CompoundButton)
            line += ((CompoundButton) view).isChecked() ? " [on]" : " [off]";
        if (view.getVisibility() != View.VISIBLE)
            line += " (hidden)";
        System.out.println(line);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
