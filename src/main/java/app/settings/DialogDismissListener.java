/*
 * Dialog button listener that only dismisses its dialog; the activity argument is not kept.
 */
package app.settings;

import android.content.DialogInterface;

import teltera.callername.MainActivity;

public class DialogDismissListener implements DialogInterface.OnClickListener{
    public DialogDismissListener(MainActivity activity){
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
