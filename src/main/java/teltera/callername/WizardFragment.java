/*
 * Shows the setup wizard's five rows and handles their taps: check the TTS engine's voice data,
 * play a spoken example, open voice or volume settings, and confirm a settings reset. The example
 * sends "test 1 2 3 4" to SpeachService through a reused intent, then a background task polls the
 * service's static speaking flag to put the play icon back when speech ends. stopTest, called on a
 * second tap and on pause, sends "stop" and resets the icon itself. The playing flag and the plays
 * counter together decide which background task may still touch the icon.
 */
package teltera.callername;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.settings.DeleteConfirmListener;
import app.settings.DialogDismissListener;
import app.settings.DismissListener;
import app.settings.TtsSettingsFragment;
import app.settings.VolumeSettingsFragment;

public class WizardFragment extends Fragment implements View.OnClickListener {
	
	public TextView ttsCheckView, ttsExampleView , voiceSettingsView  , ringVolumeView  , resetSettingsView ;
	public MainActivity activity;
	public boolean playing;
	// Counts the example's plays, so that only the latest play's task resets the icon.
	public int plays;
	public Intent serviceIntent;
	public int ttsRequestCode = 20;
	
	public static final int DEFAULT_CODE = 0;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		if (requestCode == ttsRequestCode) {
			// Any result other than a pass marks the row wrong and lets the activity report that
			// TTS is unavailable.
			if (resultCode != TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				Drawable drawable = getResources().getDrawable(R.drawable.wong);
				ttsCheckView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
				activity.showTtsUnavailable();
			} else {
				Drawable drawable = getResources().getDrawable(R.drawable.correct);
				ttsCheckView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
				String msg = getString(R.string.wizard_ttsEngineTest);
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage(msg).setTitle(R.string.installTTS_title);
				builder.setCancelable(false);
				builder.setPositiveButton(R.string.ok, new DialogDismissListener(activity));
				AlertDialog alert = builder.create();
				alert.setIcon(R.drawable.correct);
				alert.show();
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The cast requires the host to be a MainActivity, and the showFragment and
		// showTtsUnavailable calls below depend on that.
		this.activity = ((MainActivity) activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.wizard, container, false);
		ttsCheckView = (TextView) rootView.findViewById(R.id.wizard_ttsCheck);
		ttsExampleView = (TextView) rootView.findViewById(R.id.wizard_ttsExample);
		voiceSettingsView = (TextView) rootView.findViewById(R.id.wizard_voiceSettings);
		ringVolumeView = (TextView) rootView.findViewById(R.id.wizard_adjustRingingVolume);
		resetSettingsView = (TextView) rootView.findViewById(R.id.wizard_resetAllSettings);

		Drawable exampleDrawable = getResources().getDrawable(R.drawable.hear);
		ttsExampleView.setCompoundDrawablesWithIntrinsicBounds(null, null, exampleDrawable, null);

		Drawable voiceDrawable = getResources().getDrawable(R.drawable.tts);
		voiceSettingsView.setCompoundDrawablesWithIntrinsicBounds(null, null, voiceDrawable, null);

		Drawable volumeDrawable = getResources().getDrawable(R.drawable.volume);
		ringVolumeView.setCompoundDrawablesWithIntrinsicBounds(null, null, volumeDrawable, null);

		ttsCheckView.setOnClickListener(this);
		ttsExampleView.setOnClickListener(this);
		voiceSettingsView.setOnClickListener(this);
		ringVolumeView.setOnClickListener(this);
		resetSettingsView.setOnClickListener(this);


		// Kept across view re-creation. Each putExtra replaces the "msg" extra before the intent
		// is sent again.
		if (serviceIntent == null)
			serviceIntent = new Intent(getActivity(), SpeachService.class);

		return rootView;
	}

	@Override
	public void onPause() {
		// Stops the example when the screen goes away, so speech and the pause icon do not outlive
		// it.
		stopTest();
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		if (v == ttsCheckView) {
			try {
				Intent checkIntent = new Intent();
				checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
				// The result comes back through onActivityResult with this request code. Devices
				// without a handler for the check action go to the catch below.
				startActivityForResult(checkIntent, ttsRequestCode, null);
			} catch (ActivityNotFoundException e) {
				App.eventLog.log("EXEC", "getTTSEngine from Wizard",e.toString());
				activity.showTtsUnavailable();
			}
		} else if (v == ttsExampleView) {
			if (playing) {
				stopTest();
			} else {
				playing = true;
				final int play = ++plays;
				serviceIntent.putExtra("msg", "test 1 2 3 4");
				getActivity().startService(serviceIntent);
				ttsExampleView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.pause), null);
				
				    new AsyncTask<String, Void, String>() {

						@Override
						protected String doInBackground(String... params) {
							
							int timeout = 0;
							// Waits up to 2 seconds (20 x 100 ms) for the service to start
							// speaking. If it never does, the next loop exits at once and the icon
							// is reset after about 2 seconds.
							while (!SpeachService.speaking && timeout<20) {
								timeout++;
								try {
									Thread.sleep(100);
								} catch (InterruptedException e) {
								}
							}
							// Polls every 50 ms until stopSpeaking clears the shared flag, whether
							// speech ended normally or was stopped.
							while (SpeachService.speaking) {
								try {
									Thread.sleep(50);	
								} catch (InterruptedException e) {
								}
							}
							return null;
						}

						@Override
						protected void onPostExecute(String result) {
							// Skipped when stopTest has already reset the icon and flag, or a newer
							// play has started.
							if(playing && play == plays){
								ttsExampleView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.hear), null);
								playing = false;
							}
						}
					}.execute("");
			}
		} else if (v == voiceSettingsView) {
			TtsSettingsFragment frag = new TtsSettingsFragment();
			activity.showFragment(frag, "TTsOptionsFragment");

		} else if (v == ringVolumeView) {
			VolumeSettingsFragment frag = new VolumeSettingsFragment();
			activity.showFragment(frag, "VolumeSettingsFragment");
		} else if (v == resetSettingsView) {
			String msg = getString(R.string.wizard_deleteSettingsMessage);
			String cancel = getString(R.string.cancel);
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(msg).setTitle(R.string.wizard_deleteSettingsTitle);
			builder.setCancelable(false);
			if (cancel != null) {
				builder.setNegativeButton(cancel, new DismissListener(this));
			}
			builder.setPositiveButton(R.string.ok, new DeleteConfirmListener(this));
			AlertDialog alert = builder.create();
			alert.setIcon(R.drawable.icon);
			alert.show();
		} 
	}

	public final void stopTest() {
		// Only sends "stop" when an example is playing, so pausing an idle wizard leaves the
		// service alone. Clearing playing first keeps a finishing task from touching the icon
		// again.
		if (playing) {
			playing = false;
			serviceIntent.putExtra("msg", "stop");
			getActivity().startService(serviceIntent);
			ttsExampleView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.hear), null);
		}
	}

}
