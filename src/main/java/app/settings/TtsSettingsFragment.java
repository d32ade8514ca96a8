/*
 * Lets the user choose the speech voice: speed from a spinner, pitch through a picture gallery,
 * two name options from checkboxes and a language from the voices the TTS engine reports.
 * onCreateView loads stored values from App.prefs into the widgets and attaches the change
 * listeners after that; each change reaches saveSettings, which writes the settings together and
 * sets DIRTY_SETTINGS. When no engine name is stored, checkTtsData starts the voice-data check,
 * and onActivityResult either fills the language spinner or starts voice-data installation. The
 * test button saves and then sends the sample text to SpeachService.
 */
package app.settings;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import teltera.callername.App;
import teltera.callername.MainActivity;
import teltera.callername.R;
import teltera.callername.SpeachService;

import java.util.ArrayList;

public class TtsSettingsFragment extends Fragment implements SeekBar.OnSeekBarChangeListener,
        AdapterView.OnItemSelectedListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
    public Spinner speedSpinner;
    public Button testButton;
    public Gallery characterGallery;

    public EditText sampleText;
    public TextView speedText;
    /**
     * Holds the speed label's layout text, captured in onCreateView so the chosen speed label can
     * be appended to it.
     */
    public String speedHeader = "";
    public String[] speedLabels;

    public CheckBox arabicNamesBox;
    public CheckBox francoNamesBox;
    public Button engineButton;
    public Button installSoundsButton;
    /**
     * Read from TTS_ENGINE in onCreateView and written back by saveSettings; no method of this
     * class assigns another value.
     */
    public String engineName = null;

    public Spinner languageSpinner;
    public SharedPreferences prefs;
    public Context context;

    /**
     * Order matters: an image's position plus characterIndexOffset is the stored pitch, so
     * positions 0 to 6 are pitches 3 to 9 and reordering changes which picture a saved pitch
     * selects.
     */
    public int[] characterImages =
        {
              R.drawable.man1,
              R.drawable.man3,
              R.drawable.man2,
              R.drawable.woman1,
              R.drawable.woman2,
              R.drawable.woman3,
              R.drawable.woman4
        };
    /**
     * Created on the first test click and reused, with its msg extra overwritten each time.
     */
    public Intent speechIntent;
    public static final int RESULT_NONE = 0;
    // gallery position plus this offset gives the stored pitch
    public int characterIndexOffset = 3;



    public TtsSettingsFragment()
    {
    	 
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only resultCode is examined, so the request code plays no part; result codes not listed
        // are ignored.
        switch (resultCode)
        {
        case RESULT_NONE:
        	getFragmentManager().popBackStack();
            break;
        // Each of these three failing checks opens the voice-data installer and leaves the
        // language spinner as it was.
        case TextToSpeech.Engine.CHECK_VOICE_DATA_BAD_DATA: // voice data corrupted
        case TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_DATA: // missing voice data
        case TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_VOLUME:
            Intent installIntent = new Intent();
            installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
            startActivity(installIntent);
            break;
        case TextToSpeech.Engine.CHECK_VOICE_DATA_PASS:
            ArrayList<String> languages = data.getStringArrayListExtra(TextToSpeech.Engine.EXTRA_AVAILABLE_VOICES);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_spinner_item);
            // Fallback is the last voice whose lowercased name contains us; e.g. for de-DE, en-US,
            // es-US both later entries match and index 2 wins, and with no match index 0 stays.
            int selectIndex = 0;
            for (int i = 0; i < languages.size(); i++)
            {
                if (languages.get(i).toLowerCase().contains("us"))
                    selectIndex = i;
                adapter.add(languages.get(i));
            }
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            languageSpinner.setAdapter(adapter);
            
            // The default for a missing LOCAL_LANGUGE is the device locale with underscores turned
            // into hyphens, e.g. en_US becomes en-US, so it can match a voice name; a value found
            // in the list overrides the fallback.
            String locale=getResources().getConfiguration().locale.toString();
            locale=locale.replace('_','-');
            int index= languages.indexOf(prefs.getString("LOCAL_LANGUGE", locale));
            selectIndex= index != -1?index:selectIndex;
            
            // onItemSelected ignores a selection equal to the stored language, so a callback
            // reporting the stored value neither saves nor plays.
            languageSpinner.setSelection(selectIndex, true);
            languageSpinner.setEnabled(true);
            languageSpinner.setOnItemSelectedListener(this);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
    	App.manager.applyLocale();
        View result=null;
        {
        	context=getActivity();
        	prefs= App.prefs;

	        result = inflater.inflate(R.layout.tts_fragement, container, false);
	        languageSpinner = (Spinner) result.findViewById(R.id.spinner_available_languages);
	        speedSpinner = (Spinner) result.findViewById(R.id.voiceSpeedSpinner);
	        sampleText = (EditText) result.findViewById(R.id.tts_fragment_sampleText);
	        arabicNamesBox = (CheckBox) result.findViewById(R.id.tts_fragment_arabic_names);
	        arabicNamesBox.setChecked(prefs.getBoolean("ENABLE_ARABIC_NAMES", true));
	        
	        francoNamesBox = (CheckBox) result.findViewById(R.id.tts_fragment_franco_names);
	        francoNamesBox.setChecked(prefs.getBoolean("ENABLE_FRANCO_NAMES", false));
	        
	        engineButton = (Button) result.findViewById(R.id.tts_fragment_tts_engine_button);
	        installSoundsButton= (Button)result
					.findViewById(R.id.tts_fragment_installMoreSounds);
	        TextView tvPitch = (TextView) result.findViewById(R.id.tts_fragment_tv_pitch);
	        speedText = (TextView) result.findViewById(R.id.tts_fragment_tv_speed);
	        // Taken from the layout before setText below overwrites it, so later text is always
	        // header plus label.
	        speedHeader=speedText.getText().toString();
	        testButton=(Button) result.findViewById(R.id.tts_fragment_test_button);
	        testButton.setOnClickListener(this);
	        engineButton.setOnClickListener(this);
	        installSoundsButton.setOnClickListener(this);
	        // Only switches the button to visible; otherwise its visibility is whatever the layout
	        // gives it.
	        if(App.canInstallMoreSounds)
	        {
	        	installSoundsButton.setVisibility(View.VISIBLE);
	        }
	        // Speed is an index into speedLabels and the spinner (default 2, the third label); the
	        // default pitch 5 selects gallery position 5 - 3 = 2.
	        int currentSpeed = prefs.getInt("TTS_SPEED2", 2);
	        int currentPitch = prefs.getInt("TTS_PITCH2", 5);

        
	        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
	                android.R.layout.simple_spinner_item);
	        
	        speedLabels= getResources().getStringArray(R.array.voice_speed) ;
	        for (String label : speedLabels)
	        {
	            adapter.add(label);
	        }
	
	        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        speedSpinner.setAdapter(adapter);
	        speedSpinner.setSelection(currentSpeed, true);
	        // A stored speed outside the voice_speed array would throw here.
	        speedText.setText(speedHeader + " " + speedLabels[currentSpeed]);
	        characterGallery = (Gallery) result.findViewById(R.id.charachtersGallery);
	        characterGallery.setAdapter(new CharacterAdapter(getActivity()));
	
	        // A tap selects the picture, redraws the borders and saves, so the chosen position
	        // becomes TTS_PITCH2 at once.
	        characterGallery.setOnItemClickListener(new AdapterView.OnItemClickListener()
	        {
	
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	            {
	                characterGallery.setSelection(position, true);
	                highlightCharacter(position);
	                saveSettings();
	
	            }
	
	        });
	        characterGallery.setSelection(currentPitch - characterIndexOffset, true);
	        highlightCharacter(currentPitch - characterIndexOffset);
	        // Attached after the stored states are applied, so restoring the widgets does not call
	        // saveSettings.
	        arabicNamesBox.setOnCheckedChangeListener(this);
	        francoNamesBox.setOnCheckedChangeListener(this);
	        speedSpinner.setOnItemSelectedListener(this);
	
	        engineName=prefs.getString("TTS_ENGINE", "");
	        // With no stored engine (the default is empty) the voice check fills the spinner
	        // later; otherwise the spinner shows only the stored language and stays disabled.
	        if(engineName.length() < 1)
	        {
	        	checkTtsData();
	        }
	        else
	        {
	              ArrayAdapter<String> languageAdapter = new ArrayAdapter<String>(context,
	                        android.R.layout.simple_spinner_item);
	              languageAdapter.add(prefs.getString("LOCAL_LANGUGE" , ""));

	              languageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	              languageSpinner.setAdapter(languageAdapter);
	              languageSpinner.setEnabled(false);
	        }
        }
        return result;
    }

    /**
     * Gives each visible picture except the one at position the plain border, then the selected
     * view the highlighted one; child i is adapter position getFirstVisiblePosition() + i, and the
     * selected view must exist since it is used without a null check.
     */
    public final void highlightCharacter(int position)
    {
        int childCount = characterGallery.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            if (characterGallery.getFirstVisiblePosition() + i != position)
            {
                ImageView v = (ImageView) characterGallery.getChildAt(i);
                v.setBackgroundResource(R.drawable.image_border);
                v.setPadding(5, 5, 5, 5);
            }
        }
        ImageView currentImageView = (ImageView) characterGallery.getSelectedView();
        currentImageView.setBackgroundResource(R.drawable.selected_image_border);
        currentImageView.setPadding(5, 5, 5, 5);
    }

    /**
     * Serves characterImages to the gallery; items and ids are just positions, and each getView
     * call builds a new 100x100 ImageView without reusing convertView, with no background so
     * highlightCharacter sets the borders.
     */
    public class CharacterAdapter extends BaseAdapter
    {
        public Context context;

        public CharacterAdapter(Context context)
        {
            this.context = context;
        }

        @Override
        public int getCount()
        {
            return characterImages.length;
        }

        @Override
        public Object getItem(int position)
        {
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(characterImages[position]);
            imageView.setLayoutParams(new Gallery.LayoutParams(100, 100));
            imageView.setBackgroundResource(0);
            return imageView;
        }

       
    }

    /**
     * A selection equal to the stored value (language text or speed index) returns early; any
     * other change clicks the test button, which saves all settings and plays the sample.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
    	if(parent==languageSpinner)
    	{
    		if(prefs.getString("LOCAL_LANGUGE", "").equals(
    				languageSpinner.getAdapter().getItem(languageSpinner.getSelectedItemPosition()).toString()))
    			return;
    	}
    	else if (parent == speedSpinner)
    	{
    		if(speedSpinner.getSelectedItemPosition() == prefs.getInt("TTS_SPEED2", 2))
    			return;
    	}
    	testButton.performClick();
    }
    
    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
    }

    /**
     * Any progress change saves all settings.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
    	saveSettings();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
    }

	@Override
	public void onClick(View view)
	{
		
		switch (view.getId())
		{
		// Saving first means the preferences hold the current choices, with DIRTY_SETTINGS set,
		// before the service is started; the message is the word test followed by the sample text.
		case R.id.tts_fragment_test_button:
			saveSettings();
	        if(speechIntent == null)
	        {
	            speechIntent = new Intent(getActivity(), SpeachService.class);
	        }
	        
	        speechIntent.putExtra("msg", "test " + sampleText.getText().toString());
	        getActivity().startService(speechIntent);
			break;
		// Only a positive button is set; InstallSoundsListener then opens the store search.
		case R.id.tts_fragment_installMoreSounds:
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(R.string.tts_settings_installMoreTTS_message)
					.setTitle(R.string.installTTS_title);
			builder.setPositiveButton(
					R.string.tts_settings_installMoreTTS_playStore,
					new InstallSoundsListener(this));
			AlertDialog dialog = builder.create();
			dialog.setIcon(R.drawable.icon);
			dialog.show();
			break;
        // Reruns the voice check; its result repopulates and re-enables the language spinner
        // through onActivityResult.
        case R.id.tts_fragment_tts_engine_button :
            checkTtsData();
            break;

		default:
			break;
		}
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		saveSettings();
	}
	/**
	 * Writes every setting in one commit, not only the changed one, so callers just call it after
	 * any change; the catch prints and swallows any exception, such as one from views not yet
	 * created.
	 */
	public final void saveSettings()
	{
		try 
		{
			SharedPreferences.Editor e = App.editor;
	        // E.g. gallery position 0 gives pitch 3 and position 6 gives 9.
	        int voicePitch = characterGallery.getSelectedItemPosition()
                + characterIndexOffset;
	        boolean playArabicNames = arabicNamesBox.isChecked();
	        boolean playFrancoNames = francoNamesBox.isChecked();
	        e.putString("TTS_ENGINE", engineName);
	        e.putInt("TTS_SPEED2", speedSpinner.getSelectedItemPosition());
	        e.putInt("TTS_PITCH2", voicePitch);
	        e.putBoolean("ENABLE_ARABIC_NAMES", playArabicNames);
	        e.putBoolean("ENABLE_FRANCO_NAMES", playFrancoNames);
	        // Until the voice check fills the language list, the stored language stays.
	        Object language = languageSpinner.getSelectedItem();
	        if (language != null)
	            e.putString("LOCAL_LANGUGE", language.toString());
	        e.putBoolean("DIRTY_SETTINGS", true);
	        e.commit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * The result of this check arrives in onActivityResult. If no activity handles the action, the
	 * event is logged and getActivity() must be a MainActivity for the cast.
	 */
	public final void checkTtsData()
	{
        try
        {
            // Check if TTS data is installed.
            Intent i = new Intent();
            i.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
            // The result comes back to onActivityResult, which ignores this request code.
            startActivityForResult(i, 99, null);
        }
        catch (ActivityNotFoundException e)
        {
            String details = e.toString();
            App.eventLog.log("EXEC", "getTTSEngine from TTSOptions", details);
            ((MainActivity) getActivity()).showTtsUnavailable();
        }
	}
}
