package app.settings;

import android.content.DialogInterface;

import teltera.callername.WizardFragment;

/**
 * Cancel-button handler that only closes its dialog; the fragment argument is not kept.
 */
public class DismissListener implements android.content.DialogInterface.OnClickListener
{
	public DismissListener(WizardFragment fragment)
	{
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
