/*
 * Keeps the analytics opt-in in step with a checkbox: each change sets the App flag and writes the
 * same value to shared preferences under the key named by a string resource.
 */
package app.settings;

import android.widget.CompoundButton;

import teltera.callername.App;
import teltera.callername.R;

public class AnalyticsToggleListener implements CompoundButton.OnCheckedChangeListener{                
    public final SettingsFragment fragment;
    
    public AnalyticsToggleListener (SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        App.sendAnalytics = isChecked;
        App.preferences.edit().putBoolean(fragment.getString(R.string.spSendAnalytics), isChecked).commit();
    }
}
