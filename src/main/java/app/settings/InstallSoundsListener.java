/*
 * Opens a store search for text-to-speech engines when its dialog button is pressed, starting the
 * view intent through the held fragment. If no app handles the market scheme, the
 * ActivityNotFoundException makes it open the same search as a web page instead.
 */
package app.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class InstallSoundsListener implements android.content.DialogInterface.OnClickListener
{
	public final TtsSettingsFragment fragment;
	public InstallSoundsListener(TtsSettingsFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		 try // try opening the market
	         {
	             fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=text%20to%20speech%20engine")));
	         }
	         catch (android.content.ActivityNotFoundException anfe) // in case there's no market app, open the web store
	         {
	        	 fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=text%20to%20speech%20engine")));
	         }
	}

}
