/*
 * The field initializer starts MainActivity before each test, since JUnit makes a new instance per
 * test. The first test stores repeat values through RepeatingFragment and checks that a freshly
 * created SpeachService reads them. The second drives NicknamedContactsFragment through several
 * picks of one contact served by PhoneContacts, checking each dialog's prefilled nickname.
 */
package teltera.callername;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import app.settings.MaskedContactsDb;
import app.settings.NicknamedContactsFragment;
import app.settings.RepeatingFragment;

@RunWith(RobolectricTestRunner.class)
public class RepeatingAndNicknamesTest {
    MainActivity activity = AppDriver.start();

    /** Stands in for the phone's contacts: contact 7 is "Sam Smith". */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns come back in the order asked, which is the order the fragment reads by
            // index.
            MatrixCursor cursor = new MatrixCursor(projection);
            MatrixCursor.RowBuilder row = cursor.newRow();
            for (String column : projection)
                row.add(column.equals(Contacts._ID) ? uri.getLastPathSegment() : "Sam Smith");
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void repeatValuesStoredAreTheOnesTheServiceUses() {
        RepeatingFragment repeating = (RepeatingFragment) AppDriver.openRow(activity, 2);
        assertEquals(repeating.labels[0] + " 4", repeating.texts[0].getText().toString());
        // setProgress fires the fragment's listener, which stores and commits each value as a drag
        // would.
        repeating.bars[0].setProgress(6);
        repeating.bars[1].setProgress(1);
        repeating.bars[2].setProgress(2);
        assertEquals(repeating.labels[2] + " 2", repeating.texts[2].getText().toString());

        // create() runs the service's onCreate; the asserts expect it to have loaded the values
        // stored above.
        SpeachService service = Robolectric.buildService(SpeachService.class).create().get();
        assertEquals(6, service.repeatCount);
        assertEquals(1, service.repeatInterval);
        assertEquals(2, service.delayBeforeTalking);
    }

    /** Picks contact 7 and answers the nickname dialog, which must show the current nickname. */
    void pickAndName(String shown, String nickname) {
        activity.findViewById(R.id.nicknamed_pick_contact).performClick();
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Hands the fragment a result as the picker would, with data pointing at contact 7.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(Contacts.CONTENT_URI, 7)));
        AppDriver.idle();
        // The nickname dialog is the latest AlertDialog shown.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        EditText input = (EditText) shadowOf(dialog).getView();
        assertEquals(shown, input.getText().toString());
        input.setText(nickname);
        // Clicking OK runs the listener that passes the trimmed text to saveNickname.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
    }

    @Test
    public void pickedContactGetsItsNicknameAndASecondPickChangesIt() {
        // Registered under the contacts authority, so queries on Contacts URIs reach
        // PhoneContacts.
        Robolectric.setupContentProvider(PhoneContacts.class, "com.android.contacts");
        assertEquals(NicknamedContactsFragment.class, AppDriver.openRow(activity, 1).getClass());
        // An all-space nickname trims to empty and is not stored, so the next dialog still opens
        // empty.
        pickAndName("", "  ");
        pickAndName("", "Boss");
        assertEquals("Boss", new MaskedContactsDb(RuntimeEnvironment.getApplication()).findMaskedName("Sam Smith"));
        // The dialog shows "Boss", and "Chief" then replaces it through the update path.
        pickAndName("Boss", "Chief");
        // Saving the same nickname again also takes the update path, since the dialog opens with
        // the stored value.
        pickAndName("Chief", "Chief");
    }
}
