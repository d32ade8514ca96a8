/*
 * Drives the settings screens of MainActivity under Robolectric. The tests check that each control
 * writes its shared preference, that the voice screen reacts to each answer of the text-to-speech
 * data check, and that the screens survive recreation. Each test starts from the activity that
 * AppDriver.start builds in the field initializer and opens a menu row by number through
 * AppDriver.openRow. It then acts on the fragment's public views and reads App.prefs or the last
 * message AppDriver recorded for the speech service. Rows 3, 4 and 5 are cast to the voice, volume
 * and user-action screens.
 */
package teltera.callername;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import app.settings.SettingsFragment;
import app.settings.TtsSettingsFragment;
import app.settings.UserActionsSettingsFragment;
import app.settings.VolumeSettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    /**
     * Each test gets a fresh activity, because JUnit builds a new instance of the class for every
     * test method.
     */
    MainActivity activity = AppDriver.start();

    /**
     * Opens row 3, which is expected to start the engine's data check for a result, then plays
     * back the given result code with the given voices as the available list. It returns the
     * fragment that openRow gave, so a test can still inspect it when the result sends the
     * activity back to the menu. idle lets posted work run before any assert.
     */
    TtsSettingsFragment openVoiceAndAnswerCheck(int resultCode, String... voices) {
        TtsSettingsFragment voice = (TtsSettingsFragment) AppDriver.openRow(activity, 3);
        IntentForResult check = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.intent.getAction());
        Intent data = new Intent().putStringArrayListExtra(TextToSpeech.Engine.EXTRA_AVAILABLE_VOICES,
                new ArrayList<>(Arrays.asList(voices)));
        shadowOf(activity).receiveResult(check.intent, resultCode, data);
        AppDriver.idle();
        return voice;
    }

    @Test
    public void passedVoiceCheckFillsLanguagesAndControlsAreStored() {
        // Stored before the screen opens so the spinner can preselect it. With ara-EGY, eng-GBR
        // and eng-USA, the expected position is 1, the index of eng-GBR.
        App.editor.putString("LOCAL_LANGUGE", "eng-GBR").commit();
        TtsSettingsFragment voice = openVoiceAndAnswerCheck(TextToSpeech.Engine.CHECK_VOICE_DATA_PASS,
                "ara-EGY", "eng-GBR", "eng-USA");
        assertTrue(voice.languageSpinner.isEnabled());
        assertEquals(3, voice.languageSpinner.getCount());
        assertEquals(1, voice.languageSpinner.getSelectedItemPosition());

        voice.arabicNamesBox.performClick();
        // Gallery item 4 is expected to store TTS_PITCH2 as 7, so the stored pitch is not the raw
        // position; 5 is only the default read when nothing was written.
        voice.characterGallery.performItemClick(null, 4, 4);
        assertEquals(7, App.prefs.getInt("TTS_PITCH2", 5));
        voice.francoNamesBox.performClick();
        // Each default is the opposite of the expected value, so an assert fails if the click
        // wrote nothing.
        assertFalse(App.prefs.getBoolean("ENABLE_ARABIC_NAMES", true));
        assertTrue(App.prefs.getBoolean("ENABLE_FRANCO_NAMES", false));
        // Filling the list and selecting position 1 must leave the stored language as it was
        // before the screen opened.
        assertEquals("eng-GBR", App.prefs.getString("LOCAL_LANGUGE", ""));

        // The result is discarded; the assert below expects the next call to return what the test
        // button sent.
        AppDriver.lastServiceMsg();
        voice.testButton.performClick();
        // The button is expected to send the sample text behind the "test " prefix, the command
        // form SpeechTest also uses.
        assertEquals("test " + voice.sampleText.getText(), AppDriver.lastServiceMsg());
    }

    @Test
    public void cancelledVoiceCheckReturnsToTheMenuAndBadDataAsksForInstall() {
        // With result code 0 the voice screen is expected to give way to the settings menu in the
        // container.
        openVoiceAndAnswerCheck(0);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof SettingsFragment);

        // The check can be answered a second time because getNextStartedActivityForResult already
        // took the first request off the shadow's queue.
        TtsSettingsFragment voice = openVoiceAndAnswerCheck(TextToSpeech.Engine.CHECK_VOICE_DATA_BAD_DATA);
        // Bad data is expected to start the install-data action at once, with no user tap.
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(activity).getNextStartedActivity().getAction());
        // The language list stays empty, and the other choices are still stored.
        voice.arabicNamesBox.performClick();
        assertFalse(App.prefs.getBoolean("ENABLE_ARABIC_NAMES", true));
    }

    @Test
    public void openScreenIsBuiltAgainWhenTheActivityIsRecreated() {
        // A controller is needed so that recreate can destroy and rebuild the activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Rows 2 to 5 are each opened, the activity is recreated, and the fragment in the
        // container must have a view. Home then returns to the menu so the next row can be opened.
        for (int row = 2; row <= 5; row++) {
            AppDriver.openRow(controller.get(), row);
            controller.recreate();
            AppDriver.idle();
            Fragment screen = controller.get().getFragmentManager().findFragmentById(R.id.container);
            // The class name is the failure message, naming the screen that came back without a
            // view.
            assertNotNull(screen.getClass().getSimpleName(), screen.getView());
            controller.get().onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            AppDriver.idle();
        }
    }

    @Test
    public void installMoreVoicesOpensTheStoreElseTheWebStore() {
        TtsSettingsFragment voice = openVoiceAndAnswerCheck(TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, "eng-USA");
        assertEquals(View.VISIBLE, voice.installSoundsButton.getVisibility());
        // The tap only opens a confirm dialog; its positive button starts the store.
        voice.installSoundsButton.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        // By default Robolectric starts any intent without checking for an activity that answers
        // it, so the market link goes through.
        assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());

        // No store app: only a browser answers.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // This intent must match the fragment's in action and data for the browser entry to
        // resolve it.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=text%20to%20speech%20engine"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        voice.installSoundsButton.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertEquals("https", shadowOf(activity).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void lowerVolumeShowsAndStoresTheLevels() {
        VolumeSettingsFragment volume = (VolumeSettingsFragment) AppDriver.openRow(activity, 4);
        assertEquals(View.GONE, volume.lowerVolumeLayout.getVisibility());
        volume.lowerVolumeBox.performClick();
        assertEquals(View.VISIBLE, volume.lowerVolumeLayout.getVisibility());
        assertTrue(App.prefs.getBoolean("LOWER_VOLUME", false));
        // Ticking the box is expected to store the bars' current positions as well as the flag.
        // The default of -1 makes a missing key fail.
        assertEquals(volume.speechLevelBar.getProgress(), App.prefs.getInt("SPEECH_LEVEL", -1));
        assertEquals(volume.afterSpeechRingBar.getProgress(), App.prefs.getInt("PHONE_RING_LEVEL2", -1));

        // setProgress alone, with no touch, is expected to store the level and set the text to the
        // label, a space and the value, so 2 shows as the label followed by " 2".
        volume.ringLevelBar.setProgress(2);
        assertEquals(2, App.prefs.getInt("DURING_SPEAK_RINGTONE_LEVEL", -1));
        assertEquals(volume.ringLevelLabel + " 2", volume.ringLevelText.getText().toString());
    }

    @Test
    public void volumeExamplePlaysStopsAndStopsWhenLeaving() {
        VolumeSettingsFragment volume = (VolumeSettingsFragment) AppDriver.openRow(activity, 4);
        AppDriver.lastServiceMsg();
        // One button toggles: the first tap sends the count-to-five test and the second sends
        // stop.
        volume.exampleButton.performClick();
        assertEquals("test 1 2 3 4 5", AppDriver.lastServiceMsg());
        volume.exampleButton.performClick();
        assertEquals("stop", AppDriver.lastServiceMsg());

        // Started again, then left through Home without a second tap; leaving the screen is
        // expected to send stop.
        volume.exampleButton.performClick();
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        AppDriver.idle();
        assertEquals("stop", AppDriver.lastServiceMsg());
    }

    @Test
    public void userActionsAreStoredAndLanguageIsAppliedAtTheMenu() {
        UserActionsSettingsFragment actions = (UserActionsSettingsFragment) AppDriver.openRow(activity, 5);
        // One click flips each box from its default; SAY_UNSAVED_NUMBERS2 is expected to start on
        // and end off.
        actions.silentModeBox.performClick();
        actions.silentShakeBox.performClick();
        actions.sayUnsavedBox.performClick();
        assertTrue(App.prefs.getBoolean("SILENT_MODE", false));
        assertTrue(App.prefs.getBoolean("SHAKE_SILENT", false));
        assertFalse(App.prefs.getBoolean("SAY_UNSAVED_NUMBERS2", true));

        // Position 2 is expected to store "ar" under the key named by spInterfaceLangauge. The app
        // should then return to the menu rebuilt in that language, so the action-bar title and the
        // first row title are the Arabic strings below.
        actions.languageSpinner.setSelection(2);
        AppDriver.idle();
        assertEquals("ar", App.prefs.getString(activity.getString(R.string.spInterfaceLangauge), ""));
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof SettingsFragment);
        assertEquals("اسم المتصل", activity.getActionBar().getTitle());
        // The title is searched inside settings_linear, so the match is that layout's first
        // tvTitel.
        TextView firstTitle = ((View) activity.findViewById(R.id.settings_linear)).findViewById(R.id.tvTitel);
        assertEquals("بعد المكالمة", firstTitle.getText().toString());
    }
}
