/*
 * Shows and stores call-handling options and the interface language. onCreateView fills three
 * checkboxes from App.prefs and selects the spinner entry for the stored language code before
 * attaching the checkbox listeners. A checkbox change writes all three values with DIRTY_SETTINGS
 * in one commit; a language choice that differs from the stored code saves it, applies the locale
 * and leaves this screen.
 */
package app.settings;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import teltera.callername.App;
import teltera.callername.R;

public class UserActionsSettingsFragment extends Fragment implements
		CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener
{
	public CheckBox silentModeBox;
	public CheckBox silentShakeBox;
	public CheckBox sayUnsavedBox;
	/**
	 * Last stored or chosen code; spinner positions 0, 1 and 2 map to no, en and ar.
	 */
	public String languageCode;
	public SharedPreferences prefs;
	public Spinner languageSpinner;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		App.manager.applyLocale();
		
		View result=null;
		{
			prefs = App.prefs;
			result=  inflater.inflate(
					R.layout.user_actions_settings_fragment, container, false);
			silentModeBox = (CheckBox) result
					.findViewById(R.id.user_settings_silentMode);
			silentShakeBox = (CheckBox) result
					.findViewById(R.id.user_settings_silentShake);
			sayUnsavedBox = (CheckBox) result
					.findViewById(R.id.user_settings_SayUnsavedNumber);

			languageSpinner = (Spinner) result
					.findViewById(R.id.user_settinges_lang_spinner);
			ArrayAdapter<CharSequence> langAdapter = ArrayAdapter
					.createFromResource(getActivity(), R.array.languages,
							android.R.layout.simple_spinner_item);
			langAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			languageSpinner.setAdapter(langAdapter);
			languageSpinner.setOnItemSelectedListener(this);

			silentModeBox.setChecked(prefs.getBoolean("SILENT_MODE",
					false));
			silentShakeBox.setChecked(prefs.getBoolean("SHAKE_SILENT",
					false));
			sayUnsavedBox.setChecked(prefs.getBoolean(
					"SAY_UNSAVED_NUMBERS2", true));
			
			// The default no leaves position 0 selected; en and ar select positions 1 and 2,
			// matching onItemSelected.
			languageCode=prefs.getString(getString(R.string.spInterfaceLangauge), "no");
			if(languageCode.equals("en"))
			{
				languageSpinner.setSelection(1);
			}
			else if(languageCode.equals("ar"))
			{
				languageSpinner.setSelection(2);
			}
			

			// Attached after setChecked, so restoring the stored states writes nothing.
			silentModeBox.setOnCheckedChangeListener(this);
			silentShakeBox.setOnCheckedChangeListener(this);
			sayUnsavedBox.setOnCheckedChangeListener(this);
		}
		return result;
	}

	/**
	 * Writes all three boxes whichever one changed.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		{
			SharedPreferences.Editor e = App.editor;
			e.putBoolean("SILENT_MODE", silentModeBox.isChecked());
			e.putBoolean("SHAKE_SILENT", silentShakeBox.isChecked());
			e.putBoolean("SAY_UNSAVED_NUMBERS2",
					sayUnsavedBox.isChecked());
			e.putBoolean("DIRTY_SETTINGS", true);
			e.commit();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// Reapplies the locale before the base class handles the new configuration.
		App.manager.applyLocale();
		
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id)
	{
		String code = "";
		switch(position)
		{
		case 0:
			code="no";
			break;
		case 1:
			code="en";
			break;
		case 2:
			code="ar";
			break;
		  }
		// languageCode already holds the stored code, so selecting the stored entry does nothing;
		// e.g. choosing position 2 while en is stored saves ar, applies the locale and pops this
		// fragment.
		if(! code.equals(languageCode))
		{
			languageCode = code;
			App.editor.putString(getString(R.string.spInterfaceLangauge), code);
			App.editor.putBoolean("DIRTY_SETTINGS", true).commit();
			App.manager.applyLocale();
			getFragmentManager().popBackStack();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
		
	}

}
