/*
 * onCreate puts the logo and the menu in place. showFragment swaps a screen into the container and
 * pushes it on the platform back stack; up pops it, and onBackStackChanged restores the menu's
 * title and arrow once the stack is empty. refreshAppState is separate: it turns the ENABLE_APP
 * preference into a start or stop of SpeachService.
 */
package teltera.callername;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import app.settings.DialogDismissListener;
import app.settings.LogoFragment;
import app.settings.SettingsFragment;

/**
 * The logo above a container that holds the settings menu. Each screen the menu opens goes into
 * the container on the back stack; up and back return to the menu.
 */
public class MainActivity extends AppCompatActivity implements FragmentManager.OnBackStackChangedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getFragmentManager().addOnBackStackChangedListener(this);
        // On recreation the fragment manager restores the fragments itself; adding them again
        // would stack duplicates in both containers.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.logo_container, new LogoFragment())
                    .add(R.id.container, new SettingsFragment())
                    .commit();
        }
    }

    /**
     * The tag names both the fragment and its back-stack entry.
     */
    public void showFragment(Fragment fragment, String tag) {
        getFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The pop is asynchronous; the title and arrow change later, in onBackStackChanged.
            getFragmentManager().popBackStack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Back at the menu, the title is the app's name again and the up arrow is hidden. */
    @Override
    public void onBackStackChanged() {
        // Only the empty stack is handled; a pop that leaves other screens on the stack changes
        // nothing in the action bar here.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setTitle(getString(R.string.app_name));
        }
    }

    /** Starts the speech service while the app is on, and stops it when it is off. */
    public void refreshAppState() {
        Intent intent = new Intent(this, SpeachService.class);
        // Defaults to on, so a first launch with nothing stored starts the service.
        if (App.preferences.getBoolean("ENABLE_APP", true)) {
            intent.putExtra("msg", "start");
            startService(intent);
        } else {
            // stopService needs only the component, so the same intent serves without the extra.
            stopService(intent);
        }
    }

    public void showTtsUnavailable() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.tts_unavailable).setTitle(R.string.installTTS_title);
        builder.setPositiveButton(R.string.ok, new DialogDismissListener(this));
        builder.create().show();
    }
}
