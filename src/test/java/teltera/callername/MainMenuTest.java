/*
 * Drives the main menu through AppDriver: the on/off switch, the analytics checkbox and each
 * settings row. Results are read back from App.preferences, from the views, and from Robolectric's
 * record of service starts and stops.
 */
package teltera.callername;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import aftercall.AfterCallSettingsFragment;
import app.settings.NicknamedContactsFragment;
import app.settings.RepeatingFragment;
import app.settings.TtsSettingsFragment;
import app.settings.UserActionsSettingsFragment;
import app.settings.VolumeSettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    public void switchStoresStateRestylesAndStartsOrStopsTheService() {
        MainActivity activity = AppDriver.start();
        // start already sends "start" to the service, because ENABLE_APP defaults to true. This
        // drain also clears it for the check after the second click.
        assertEquals("start", AppDriver.lastServiceMsg());
        SwitchCompat toggle = activity.findViewById(R.id.on_off_toggle);
        TextView status = activity.findViewById(R.id.tvAppStatus);
        assertEquals(activity.getString(R.string.main_appActive), status.getText().toString());

        toggle.performClick();
        assertFalse(App.preferences.getBoolean("ENABLE_APP", true));
        assertTrue(App.preferences.getBoolean("DIRTY_SETTINGS", false));
        assertEquals(activity.getString(R.string.main_appInActive), status.getText().toString());
        assertEquals(activity.getColor(R.color.wRed), status.getCurrentTextColor());
        assertEquals(View.GONE, activity.findViewById(R.id.svSettingsList).getVisibility());
        // The first menu row is checked as a sample of the disabled list.
        assertFalse(((LinearLayout) activity.findViewById(R.id.settings_linear)).getChildAt(0).isEnabled());
        // A recorded stop means stopService reached the service.
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());

        toggle.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.svSettingsList).getVisibility());
        // Only starts after the earlier drain are seen, so this "start" comes from turning the
        // switch back on.
        assertEquals("start", AppDriver.lastServiceMsg());
    }

    @Test
    public void analyticsCheckboxStoresTheChoice() {
        MainActivity activity = AppDriver.start();
        LinearLayout list = activity.findViewById(R.id.settings_linear);
        // The analytics checkbox is taken as the last child of the menu list, so a row added after
        // it would break this lookup.
        CheckBox analytics = (CheckBox) list.getChildAt(list.getChildCount() - 1);
        analytics.performClick();
        assertFalse(App.sendAnalytics);
        assertFalse(App.preferences.getBoolean(activity.getString(R.string.spSendAnalytics), true));
    }

    @Test
    public void eachRowOpensItsScreenWithTitleAndUpArrowAndUpReturns() {
        MainActivity activity = AppDriver.start();
        String[] titles = activity.getResources().getStringArray(R.array.settings_list_titles);
        // Listed in row order: index i here must match row i of the menu and titles[i].
        Class<?>[] screens = {AfterCallSettingsFragment.class, NicknamedContactsFragment.class,
                RepeatingFragment.class, TtsSettingsFragment.class, VolumeSettingsFragment.class,
                UserActionsSettingsFragment.class, WizardFragment.class};
        for (int i = 0; i < screens.length; i++) {
            Fragment screen = AppDriver.openRow(activity, i);
            assertEquals(screens[i], screen.getClass());
            assertNotNull(screen.getView());
            assertEquals(titles[i], activity.getActionBar().getTitle());
            // Tests the up-arrow bit of the display options mask.
            assertTrue((activity.getActionBar().getDisplayOptions() & android.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);

            // Calls the handler with a fake item carrying the home id, the same path a tap on the
            // up arrow takes.
            activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            AppDriver.idle();
            assertEquals(activity.getString(R.string.app_name), activity.getActionBar().getTitle());
            // The toggle is found again, so the menu's view is back in place.
            assertNotNull(activity.findViewById(R.id.on_off_toggle));
        }
    }
}
