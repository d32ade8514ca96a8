/*
 * Checks the setup wizard, opened as menu row 6. It covers the text-to-speech check row, the
 * spoken example, the links to the voice and volume screens, and the reset dialog. Each row is a
 * TextView whose right compound drawable shows its state, so iconOf reads that drawable's resource
 * id. Dialogs are read through ShadowAlertDialog's latest dialog. JUnit builds the activity and
 * wizard fields anew for each test in field order, so the wizard always opens on that test's
 * activity.
 */
package teltera.callername;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import app.settings.TtsSettingsFragment;
import app.settings.VolumeSettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class WizardTest {
    MainActivity activity = AppDriver.start();
    WizardFragment wizard = (WizardFragment) AppDriver.openRow(activity, 6);

    static int iconOf(TextView view) {
        // Index 2 is the right drawable, in the order left, top, right, bottom.
        Drawable right = view.getCompoundDrawables()[2];
        // The shadow records which resource the drawable was made from, so the test can compare it
        // with R.drawable ids.
        return shadowOf(right).getCreatedFromResId();
    }

    static String messageOfLatestDialog() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    void answerTtsCheck(int resultCode) {
        wizard.ttsCheckView.performClick();
        IntentForResult check = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.intent.getAction());
        // The wizard is answered with an empty data intent, with no voice list.
        shadowOf(activity).receiveResult(check.intent, resultCode, new Intent());
        AppDriver.idle();
    }

    @Test
    public void passedTtsCheckShowsTheTickAndItsDialog() {
        answerTtsCheck(TextToSpeech.Engine.CHECK_VOICE_DATA_PASS);
        // A pass is expected to show the correct icon and a dialog with the engine-test text.
        assertEquals(R.drawable.correct, iconOf(wizard.ttsCheckView));
        assertEquals(activity.getString(R.string.wizard_ttsEngineTest), messageOfLatestDialog());
    }

    @Test
    public void failedOrImpossibleTtsCheckShowsTheCrossAndTtsUnavailable() {
        // Missing data is expected to give the wong icon and the unavailable message.
        answerTtsCheck(TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_DATA);
        assertEquals(R.drawable.wong, iconOf(wizard.ttsCheckView));
        assertEquals(activity.getString(R.string.tts_unavailable), messageOfLatestDialog());

        // Dismissed first, so that isShowing below proves a new dialog opened.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Now no activity answers the check intent, so the tap cannot start it, and the same
        // unavailable dialog is expected at once.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        wizard.ttsCheckView.performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(activity.getString(R.string.tts_unavailable), messageOfLatestDialog());
    }

    @Test
    public void exampleSpeaksAndASecondTapStops() {
        AppDriver.lastServiceMsg();
        // The first tap sends a count-to-four test and swaps the icon to pause; the second sends
        // stop and restores hear.
        wizard.ttsExampleView.performClick();
        assertEquals("test 1 2 3 4", AppDriver.lastServiceMsg());
        assertEquals(R.drawable.pause, iconOf(wizard.ttsExampleView));
        wizard.ttsExampleView.performClick();
        assertEquals("stop", AppDriver.lastServiceMsg());
        assertEquals(R.drawable.hear, iconOf(wizard.ttsExampleView));
    }

    @Test
    public void voiceAndVolumeRowsOpenThoseScreens() {
        wizard.voiceSettingsView.performClick();
        AppDriver.idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof TtsSettingsFragment);
        // popBackStackImmediate brings the wizard back before the next row is clicked.
        activity.getFragmentManager().popBackStackImmediate();
        wizard.ringVolumeView.performClick();
        AppDriver.idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof VolumeSettingsFragment);
    }

    @Test
    public void resetCancelKeepsAndOkClearsTheSettings() {
        // A value of 7, not the default, shows which button kept the settings; 4 is only the read
        // default.
        App.editor.putInt("NUMBER_OF_REPEATING", 7).commit();
        wizard.resetSettingsView.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.idle();
        assertFalse(dialog.isShowing());
        assertEquals(7, App.prefs.getInt("NUMBER_OF_REPEATING", 4));

        wizard.resetSettingsView.performClick();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // OK is expected to clear the stored settings and then set DIRTY_SETTINGS, the flag
        // SpeechTest also sets before a test message.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertFalse(dialog.isShowing());
        assertFalse(App.prefs.contains("NUMBER_OF_REPEATING"));
        assertTrue(App.prefs.getBoolean("DIRTY_SETTINGS", false));
    }
}
