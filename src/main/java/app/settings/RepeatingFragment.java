/*
 * onCreateView wires three bar-and-label pairs by index, restoring each bar from App.prefs or its
 * default and showing "label value". onProgressChanged finds the moved bar, stores its value under
 * its key and commits at once with DIRTY_SETTINGS set.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import teltera.callername.App;
import teltera.callername.R;

/**
 * How often a caller's name is said, the seconds of silence between the repeats and the seconds
 * before the first one: the values SpeachService.loadSettings reads.
 */
public class RepeatingFragment extends Fragment implements SeekBar.OnSeekBarChangeListener
{
	/** Keys, defaults, bars and labels line up by index. */
	public static final String[] KEYS = {"NUMBER_OF_REPEATING", "TIME_BETWEEN_REPEATING", "TIME_BEFORE_TALKING"};
	/**
	 * Used when nothing is stored: 4 repeats, 3 seconds between them, 0 seconds before the first.
	 */
	public static final int[] DEFAULTS = {4, 3, 0};
	public int[] barIds = {R.id.repeating_count, R.id.repeating_interval, R.id.repeating_delay};
	public int[] textIds = {R.id.repeating_count_tv, R.id.repeating_interval_tv, R.id.repeating_delay_tv};
	public SeekBar[] bars = new SeekBar[3];
	public TextView[] texts = new TextView[3];
	public String[] labels = new String[3];

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		App.manager.applyLocale();
		View result = inflater.inflate(R.layout.repeating_fragment, container, false);
		for (int i = 0; i < bars.length; i++)
		{
			bars[i] = (SeekBar) result.findViewById(barIds[i]);
			texts[i] = (TextView) result.findViewById(textIds[i]);
			// The label is kept bare so each update rebuilds the text. With label "Count" and
			// value 4 the view shows "Count 4", and a move to 6 gives "Count 6", not "Count 4 6".
			labels[i] = texts[i].getText().toString();
			bars[i].setProgress(App.prefs.getInt(KEYS[i], DEFAULTS[i]));
			texts[i].setText(labels[i] + " " + bars[i].getProgress());
			// Attached after the stored value is restored, so restoring writes nothing.
			bars[i].setOnSeekBarChangeListener(this);
		}
		return result;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser)
	{
		// Bars are matched by reference; a bar that is not in the array stores nothing but still
		// sets the dirty flag.
		for (int i = 0; i < bars.length; i++)
		{
			if (seekBar == bars[i])
			{
				texts[i].setText(labels[i] + " " + value);
				App.editor.putInt(KEYS[i], value);
			}
		}
		// Every change commits at once, whether it comes from the user or from code, because
		// fromUser is not checked.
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
}
