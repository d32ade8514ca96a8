/*
 * Builds the main settings screen. Creating the view records the ringing volume stream and a use
 * counter in preferences, adds one clickable row per settings entry plus an analytics checkbox,
 * and wires the on/off switch. Toggling the switch stores the enable flag, restyles the status
 * banner, enables or disables every row and asks the host activity to refresh. Clicking a row maps
 * its tag to a settings fragment, which MainActivity shows with an up button and the row's title.
 * The host must be a MainActivity, captured in onAttach.
 */
package app.settings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import aftercall.AfterCallSettingsFragment;
import teltera.callername.App;
import teltera.callername.MainActivity;
import teltera.callername.R;
import teltera.callername.WizardFragment;

public class SettingsFragment extends Fragment implements
        CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	/**
	 * Root view, kept so the switch handler can find the status views after onCreateView returns.
	 */
	public View v; 
	/**
	 * The USE_COUNT value after this view creation's increment.
	 */
	public int useCount = 0;
	public SharedPreferences p;  
	public LinearLayout settingsList ;
	public SwitchCompat onOffToggle ; 

	/**
	 * Read by the same index as fragNames and iconIds; onClick also reads titles at fixed
	 * positions 0 to 6.
	 */
	public String[] menuItemsTitles    ,
					 menuItemsLabels	;

	@Override
	public void onAttach(Activity act) {
		super.onAttach(act);
		// The cast throws ClassCastException if the host is not a MainActivity.
		mainActivity = (MainActivity) act;
	}

	@Override
	public View onCreateView(LayoutInflater inf, ViewGroup parent, Bundle state) {
		v = inf.inflate(R.layout.setting_fragment2, parent, false);

		menuItemsLabels = getResources().getStringArray(R.array.settings_list_items) ;
		 menuItemsTitles = getResources().getStringArray(R.array.settings_list_titles);

		p = App.preferences ;
		// Stores the activity's current volume control stream under RINGING_STREAM each time the
		// view is built.
		p.edit().putInt("RINGING_STREAM", getActivity().getVolumeControlStream()).commit(); 
		boolean on = App.preferences.getBoolean("ENABLE_APP", true); 
		// Counts view creations: a stored 4 becomes 5 and is written back at once.
		useCount = p.getInt("USE_COUNT", 0) ; useCount++ ;
		p.edit().putInt("USE_COUNT", useCount).commit();
		
		settingsList = (LinearLayout) v.findViewById(R.id.settings_linear) ; 

		LayoutInflater inflater = onGetLayoutInflater(null);
		
		
		Animation l2rAnim = AnimationUtils.loadAnimation(getActivity(), R.animator.left);
		Animation r2lAnim = AnimationUtils.loadAnimation(getActivity(), R.animator.right);

		 Resources resources = getResources();
		 
		 {
        boolean isRight = false;

			// Labels, titles, fragNames and iconIds are read by the same index, so each needs at
			// least as many entries as settings_list_items.
			for (int i = 0; i < menuItemsLabels.length; i++) {
            LinearLayout row = (LinearLayout) inflater.inflate(R.layout.list_item_advanced, null);

				// The tag is the key that onClick matches to pick the destination fragment.
				row.setTag(fragNames[i]);

				row.setClickable(true);
				row.setOnClickListener(this);

			TextView titleTextView = (TextView) row.findViewById(R.id.tvTitel);
            TextView labelTextView = (TextView) row.findViewById(R.id.label);

				titleTextView.setText(menuItemsTitles[i]);
				labelTextView.setText(menuItemsLabels[i]);

            ImageView ivIcon = (ImageView) row.findViewById(R.id.ivIcon) ;

				ivIcon.setImageDrawable(resources.getDrawable(iconIds[i]));
				settingsList.addView(row);
            
            // rows alternate their slide-in direction, starting with the right one
            if(isRight)row.setAnimation(l2rAnim);
            else row.setAnimation(r2lAnim);
            isRight = !(isRight) ;
            
            }

           // Reloads the flag from preferences, default true, so the checkbox shows the stored
           // choice.
           App.sendAnalytics = App.preferences.getBoolean(getString(R.string.spSendAnalytics), true); 
           CheckBox cb = new CheckBox(getActivity());
          
           cb.setText(R.string.sendAnalytics);  
           cb.setChecked(App.sendAnalytics) ;
        // Added to settingsList after the rows, so the on/off switch also enables and disables it.
        settingsList.addView(cb) ;              
        
           // The listener is attached after setChecked, so setting the initial state writes
           // nothing back.
           cb.setOnCheckedChangeListener(new AnalyticsToggleListener(this)) ;
		}

		onOffToggle = (SwitchCompat) v.findViewById(R.id.on_off_toggle) ; 
		// The listener is attached before setChecked, so a change of state styles the banner and
		// rows. If the state already equals on, no callback fires and the status views keep their
		// layout defaults.
		onOffToggle.setOnCheckedChangeListener(this) ;
		onOffToggle.setChecked(on);
		
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}



	@Override
	public void onCheckedChanged(CompoundButton b, boolean isChecked) {
	    // ENABLE_APP is the same key onCreateView reads with default true; DIRTY_SETTINGS is set
	    // on every toggle.
	    util.PrefUtils.putBoolean(App.preferences, "DIRTY_SETTINGS", true);
	    util.PrefUtils.putBoolean(App.preferences, "ENABLE_APP", isChecked);

	    final TextView tvAppStatus = (TextView) v.findViewById(R.id.tvAppStatus);

		if(isChecked){ 
			v.findViewById(R.id.llAppStatus).setBackgroundResource(R.color.accent);
			tvAppStatus.setTextColor(getResources().getColor(R.color.white));
			tvAppStatus.setText(getString(R.string.main_appActive));
			v.findViewById(R.id.svSettingsList).setVisibility(View.VISIBLE);
			v.findViewById(R.id.tvAppInactive).setVisibility(View.GONE);
		}else{   
			v.findViewById(R.id.llAppStatus).setBackgroundResource(R.color.gray);
			tvAppStatus.setTextColor(getResources().getColor(R.color.wRed));
			tvAppStatus.setText(getString(R.string.main_appInActive));
            
			v.findViewById(R.id.svSettingsList).setVisibility(View.GONE);
			v.findViewById(R.id.tvAppInactive).setVisibility(View.VISIBLE);
		} 
		
		// Covers every child, the analytics checkbox included, so all settings go inactive while
		// the app is off.
		for(int i = 0 ; i < settingsList.getChildCount() ; i++)
			settingsList.getChildAt(i).setEnabled(isChecked) ; 

		// Requires mainActivity, which onAttach assigns.
		mainActivity.refreshAppState() ;
	}

    /**
     * Index i gives the tag of row i; the order must match settings_list_items and the title
     * indexes used in onClick.
     */
    public String fragNames[] = {"jc.aftercall.AfterCallSettingsFragment" ,
    "NicknamedContactsFragment" ,
	"RepeatingFragment"  ,
	"TTsOptionsFragment" ,
	"VolumeSettingsFragment" ,
	"UserActionsSettingsFragment" ,
    "WizardFragment" } ; 

    /**
     * Icon for each row, at the same index as fragNames.
     */
    public int[] iconIds = {
        R.drawable.after_call,    
        R.drawable.add_mask,
        R.drawable.timer,
        R.drawable.tts,
        R.drawable.volume,
        R.drawable.settings , 
        R.drawable.wizard
        } ; 

	@Override
	public void onClick(View v) {

		// Stays null for an unknown tag, and then nothing is shown.
		Fragment destFrag = null ;
		String otherTitle = "" ;
// Only the rows built in onCreateView have this method as their click listener, and each has a
// tag.
String clickedItemTag = v.getTag().toString();

		// No row built here carries this tag; it opens the same screen as
		// NicknamedContactsFragment.
		if(clickedItemTag.equals("MaskingFragment") ){
			destFrag = new NicknamedContactsFragment() ;
			otherTitle = menuItemsTitles[1] ;
		}
		else if(clickedItemTag.equals("NicknamedContactsFragment") ){
			destFrag = new NicknamedContactsFragment() ;
			otherTitle = menuItemsTitles[1] ;
		}
		else if(clickedItemTag.equals("RepeatingFragment") ){
			destFrag = new RepeatingFragment() ;		
			otherTitle = menuItemsTitles[2] ;
		}
		else if(clickedItemTag.equals("TTsOptionsFragment")){
			// The tag and the class differ: TTsOptionsFragment opens TtsSettingsFragment.
			destFrag = new TtsSettingsFragment() ;
			otherTitle = menuItemsTitles[3] ;
		}
		else if(clickedItemTag.equals("VolumeSettingsFragment")){
			destFrag = new VolumeSettingsFragment() ;
			otherTitle = menuItemsTitles[4] ;
		}
		else if(clickedItemTag.equals("UserActionsSettingsFragment") ){
			destFrag = new UserActionsSettingsFragment() ; 
			otherTitle = menuItemsTitles[5] ;
		}
		else if(clickedItemTag.equals("WizardFragment") ){
			destFrag = new WizardFragment() ;
			otherTitle = menuItemsTitles[6] ;
		}
		else if(clickedItemTag.equals("jc.aftercall.AfterCallSettingsFragment") ){
			destFrag = new AfterCallSettingsFragment() ;
			otherTitle = menuItemsTitles[0] ;
		}

		// mainActivity is null until onAttach, so a click before then does nothing.
		if(mainActivity !=null && destFrag != null ){
			mainActivity.showFragment(destFrag, clickedItemTag);
            mainActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true) ; 
            mainActivity.getSupportActionBar().setTitle(otherTitle);
	    }}

    /**
     * Assigned in onAttach and used by onClick and onCheckedChanged.
     */
    public MainActivity mainActivity ;    
}
