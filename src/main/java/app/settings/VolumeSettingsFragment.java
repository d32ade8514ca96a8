/*
 * Sets the volume levels used around speech and plays a sample to hear them. onCreateView sizes
 * four seek bars from the AudioManager's music and ring stream maximums, loads stored levels and
 * only then attaches the bar listeners; each bar change updates its label and commits its key with
 * DIRTY_SETTINGS. The lower-volume checkbox shows or hides the level controls and, when checked,
 * stores all four current levels. The example button toggles playback through SpeachService; a
 * background task watches SpeachService.speaking to reset the button icon, and stopPlayback, also
 * run on pause, sends a stop message.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import teltera.callername.App;
import teltera.callername.R;
import teltera.callername.SpeachService;

public class VolumeSettingsFragment extends Fragment implements SeekBar.OnSeekBarChangeListener,
        View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
    public SeekBar speechLevelBar;
    public SeekBar ringLevelBar;
    public SeekBar afterSpeechSpeechBar;
    public SeekBar afterSpeechRingBar;
    public TextView ringLevelText;
    public TextView speechLevelText;
    public TextView afterSpeechRingText;
    public TextView afterSpeechSpeechText;
    public String speechLevelLabel;
    public String ringLevelLabel;
    public Button exampleButton;
    public CheckBox lowerVolumeBox;
    public LinearLayout lowerVolumeLayout;
	public Intent speechIntent;
	/**
	 * True from a started sample until stopPlayback or the matching task clears it; only onClick
	 * sets it, after creating speechIntent, so stopPlayback can use the intent whenever it is
	 * true.
	 */
	public boolean playing;
	// Counts the sample's plays, so that only the latest play's task resets the icon.
	public int plays;
	public SharedPreferences prefs;
	/**
	 * Its maximum sizes the speech bar and both after-speech bars; the ring bar uses the ring
	 * stream's maximum.
	 */
	public int musicStream=AudioManager.STREAM_MUSIC;



    public VolumeSettingsFragment()
    {
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		
		App.manager.applyLocale();
		View result =null;
		{
			prefs= App.prefs;
			
			result= inflater.inflate(R.layout.volume_fragment, container, false);

			speechLevelBar = (SeekBar) result
					.findViewById(R.id.volume_settings_speech_level);
			ringLevelBar = (SeekBar) result
					.findViewById(R.id.volume_settings_ring_level);
			afterSpeechSpeechBar = (SeekBar) result
					.findViewById(R.id.volume_settings_afterSpeech_speech_level);
			afterSpeechRingBar = (SeekBar) result
					.findViewById(R.id.volume_settings_afterSpeech_ring_level);

			ringLevelText = (TextView) result
					.findViewById(R.id.volume_settings_ring_volume_tv);
			speechLevelText = (TextView) result
					.findViewById(R.id.volume_settings_speech_volume_tv);
			afterSpeechRingText = (TextView) result
					.findViewById(R.id.volume_settings_afterSpeech_ring_volume_tv);
			afterSpeechSpeechText = (TextView) result
					.findViewById(R.id.volume_settings_afterSpeech_speech_volume_tv);

			exampleButton = (Button) result.findViewById(R.id.volume_settings_example);
			lowerVolumeBox=(CheckBox) result.findViewById(R.id.volume_settings_enable_lower_volume);
			lowerVolumeLayout=(LinearLayout) result.findViewById(R.id.volume_settings_layout);
			boolean enableLowerVolume = App.prefs.getBoolean("LOWER_VOLUME", false);
			lowerVolumeBox.setChecked(enableLowerVolume);
			lowerVolumeLayout.setVisibility(enableLowerVolume?View.VISIBLE:View.GONE);

			// Read from the layout before the texts are overwritten below, so each label becomes
			// header plus level.
			speechLevelLabel = speechLevelText.getText().toString();
			ringLevelLabel = ringLevelText.getText().toString();

			AudioManager manager = (AudioManager) getActivity()
					.getSystemService(Context.AUDIO_SERVICE);
			int maxVolume = manager.getStreamMaxVolume(musicStream);
			
			speechLevelBar.setMax(maxVolume);
			ringLevelBar.setMax(manager
					.getStreamMaxVolume(AudioManager.STREAM_RING));
			afterSpeechRingBar.setMax(maxVolume);
			afterSpeechSpeechBar.setMax(maxVolume);
			exampleButton.setOnClickListener(this);
			lowerVolumeBox.setOnCheckedChangeListener(this);

			
			// Missing values default to the stream maximum, except the ring level during speech,
			// which gets half: with a maximum of 15 that is 15 / 2 = 7 by integer division.
			afterSpeechRingBar.setProgress(prefs.getInt("PHONE_RING_LEVEL2", maxVolume));
			afterSpeechSpeechBar.setProgress(prefs.getInt("PHONE_MEDIA_LEVEL2", maxVolume));
		
			speechLevelBar.setProgress(prefs.getInt("SPEECH_LEVEL", maxVolume));
			ringLevelBar.setProgress(prefs.getInt("DURING_SPEAK_RINGTONE_LEVEL", maxVolume/2));


			// Attached after setProgress, so loading the stored levels commits nothing.
			speechLevelBar.setOnSeekBarChangeListener(this);
			ringLevelBar.setOnSeekBarChangeListener(this);
			
			afterSpeechSpeechBar.setOnSeekBarChangeListener(this);
			afterSpeechRingBar.setOnSeekBarChangeListener(this);

			
			speechLevelText.setText(speechLevelLabel + " " + speechLevelBar.getProgress());
			ringLevelText.setText(ringLevelLabel + " " + ringLevelBar.getProgress());
			afterSpeechRingText.setText(getString(R.string.volume_settings_afterspeech_ringtone_level)
					+ " " +afterSpeechRingBar.getProgress());
			afterSpeechSpeechText.setText(getString(R.string.volume_settings_afterspeech_speech_level)
					+ " " + afterSpeechSpeechBar.getProgress());

		}
		return result;
	}

	@Override
	public void onPause()
	{
		// Stops a playing sample when the screen is left.
		stopPlayback();
		super.onPause();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
        // Any playing sample is stopped before the option changes.
        stopPlayback();
		lowerVolumeLayout.setVisibility(isChecked?View.VISIBLE:View.GONE);
		// Checking stores all four current levels, so the saved values match the bars even if none
		// was moved; unchecking keeps the stored levels and only clears LOWER_VOLUME.
		if (isChecked)
		{
		      int progress = speechLevelBar.getProgress();
		        App.editor.putInt("SPEECH_LEVEL", progress);


			int tProgress = ringLevelBar.getProgress();
            App.editor.putInt("DURING_SPEAK_RINGTONE_LEVEL", tProgress);

		    tProgress = afterSpeechRingBar.getProgress();
            App.editor.putInt("PHONE_RING_LEVEL2", tProgress);
            
            tProgress = afterSpeechSpeechBar.getProgress();
            App.editor.putInt("PHONE_MEDIA_LEVEL2", tProgress);
			
		}
		App.editor.putBoolean("DIRTY_SETTINGS", true);
        App.editor.putBoolean("LOWER_VOLUME", isChecked).commit();
	}

	@Override
	public void onClick(View view)
	{
	    if (speechIntent == null)
        {
            speechIntent = new Intent(getActivity(), SpeachService.class);
        }
	    
		// A press while playing stops the sample instead of starting another.
		if (playing)
		{
			stopPlayback();
		}
		else
		{
			speechIntent.putExtra("msg", "test 1 2 3 4 5");
			getActivity().startService(speechIntent);
			playing = true;
			// Each play gets a new number; the task keeps its own copy to compare with plays when
			// it ends.
			final int play = ++plays;
			exampleButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.pause), null);

			// waits for the sample to start (up to two seconds), then until it ends
			new AsyncTask<String, Void, String>()
			{

				@Override
				public String doInBackground(String... params)
				{
					// Up to 20 sleeps of 100 ms wait for speech to start; if it never starts, the
					// second loop ends at once.
					int i = 0;
					while (!SpeachService.speaking && i < 20)
					{
						i++;
						try
						{
							Thread.sleep(100);
						}
						catch (InterruptedException e)
						{
						}
					}
					while (SpeachService.speaking)
					{
						try
						{
							Thread.sleep(50);
						}
						catch (InterruptedException e)
						{
						}

					}
					return null;
				}

				@Override
				public void onPostExecute(String result)
				{
					// If stopPlayback already ran, playing is false and the icon was already
					// reset. A task of an earlier play leaves the latest play alone.
					if (playing && play == plays)
					{
						exampleButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
								getResources().getDrawable(R.drawable.hear), null);
						playing = false;
					}
				}

			}.execute("");

		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser)
	{
		// Only the moved bar's label and key change, but every change, including ones not made by
		// the user, commits at once with DIRTY_SETTINGS.
		if (seekBar == ringLevelBar)
		{
		    int progress= ringLevelBar.getProgress();
			ringLevelText.setText(ringLevelLabel + " " + progress);
            App.editor.putInt("DURING_SPEAK_RINGTONE_LEVEL", progress);
		}
		else if (seekBar == speechLevelBar)
		{
		    int  progress = speechLevelBar.getProgress();
		    speechLevelText.setText(speechLevelLabel + " " + progress);
		    App.editor.putInt("SPEECH_LEVEL", progress);
		    
		}
		else if (seekBar == afterSpeechRingBar)
		{
		    int  progress = afterSpeechRingBar.getProgress();
		    afterSpeechRingText.setText(getString(R.string.volume_settings_afterspeech_ringtone_level)
                + " " + progress);
		    App.editor.putInt("PHONE_RING_LEVEL2", progress);
		} 
		else if (seekBar == afterSpeechSpeechBar)
		{
		    int  progress = afterSpeechSpeechBar.getProgress();
		    afterSpeechSpeechText.setText(getString(R.string.volume_settings_afterspeech_speech_level)
                + " " + progress);
	        App.editor.putInt("PHONE_MEDIA_LEVEL2", progress);
		} 
        App.editor.putBoolean("DIRTY_SETTINGS", true);
	    App.editor.commit();
    }
	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		
	}
	/**
	 * Does nothing unless playing; otherwise sends msg stop to SpeachService and resets the icon,
	 * and clearing playing makes any pending task skip its own reset.
	 */
	public final void stopPlayback()
	{
	    if (playing)
        {
            speechIntent.putExtra("msg", "stop");

            getActivity().startService(speechIntent);
            playing = false;
            exampleButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.drawable.hear), null);
        }
	}
}
