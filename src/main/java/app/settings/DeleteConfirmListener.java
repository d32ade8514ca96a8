/*
 * Both edits go through App's one shared editor and reach storage in a single commit, before the
 * dialog closes.
 */
package app.settings;

import android.content.DialogInterface;

import teltera.callername.App;
import teltera.callername.WizardFragment;

/**
 * Positive-button handler of the wizard's reset dialog: clears every stored setting, marks the
 * settings dirty so the service reloads them, and closes the dialog. The fragment argument is not
 * kept.
 */
public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public DeleteConfirmListener(WizardFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A commit applies clear() before the puts staged with it, so the DIRTY_SETTINGS flag
        // written next survives the wipe.
        App.editor.clear();
        App.editor.putBoolean("DIRTY_SETTINGS", true).commit();
        dialog.dismiss();
    }
}
