/*
 * A tap on the pick button starts the system contact picker. onActivityResult reads the chosen
 * contact into contactId and contactName, and askNickname shows a dialog prefilled from nicknames;
 * its OK button hands the typed text to saveNickname. The two contact fields carry the pick from
 * the result to the save, so they hold the latest pick only. The nicknames database lives from
 * onCreateView to onDestroyView.
 */
package app.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import teltera.callername.App;
import teltera.callername.R;

/**
 * Gives a contact picked from the phone's contacts a nickname, which the speech says in place of
 * the contact's name.
 */
public class NicknamedContactsFragment extends Fragment implements View.OnClickListener
{
	/**
	 * Request code sent with the pick and checked on the result, so other results that reach this
	 * fragment are ignored.
	 */
	public static final int PICK_CONTACT = 30;
	public String contactId;
	public String contactName;
	public MaskedContactsDb nicknames;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		App.manager.applyLocale();
		nicknames = new MaskedContactsDb(getActivity());
		View result = inflater.inflate(R.layout.nicknamed_contacts_fragment, container, false);
		result.findViewById(R.id.nicknamed_pick_contact).setOnClickListener(this);
		return result;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Closes the database opened in onCreateView; each new view opens its own.
		nicknames.close();
	}

	@Override
	public void onClick(View view)
	{
		startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),
				PICK_CONTACT, null);
	}

	/**
	 * Reads the picked contact's id and display name, then asks for its nickname.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A cancelled pick, another request or a missing result intent leaves the fields unchanged
		// and asks nothing.
		if (requestCode != PICK_CONTACT || resultCode != Activity.RESULT_OK || data == null)
			return;
		// The projection order fixes the indices read below: 0 is the id and 1 is the display
		// name.
		Cursor cursor = getActivity().getContentResolver().query(data.getData(),
				new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME},
				null, null, null);
		if (cursor == null)
			return;
		// An empty result asks nothing; the cursor is closed either way.
		if (cursor.moveToFirst())
		{
			contactId = cursor.getString(0);
			contactName = cursor.getString(1);
			askNickname();
		}
		cursor.close();
	}

	/** A dialog filled with the contact's current nickname. */
	public final void askNickname()
	{
		// Looked up by name, although an update below writes by id.
		final String current = nicknames.findMaskedName(contactName);
		final EditText input = new EditText(getActivity());
		input.setText(current);
		new AlertDialog.Builder(getActivity())
				.setTitle(contactName)
				.setMessage(R.string.nickname_message)
				.setView(input)
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Trimming turns an all-space entry such as "  " into "", which
						// saveNickname drops.
						saveNickname(current, input.getText().toString().trim());
					}
				})
				.show();
	}

	/** An empty nickname is not stored. */
	public final void saveNickname(String current, String nickname)
	{
		if (nickname.length() == 0)
			return;
		// An empty current value means the dialog opened with no nickname, so a new row is made;
		// otherwise the stored one is replaced.
		if (current.length() == 0)
			nicknames.insertContact(contactId, contactName, nickname);
		else
			nicknames.updateMaskedName(contactId, nickname);
	}
}
