/*
 * Stores a masked name for each contact in one SQLite table. insertContact adds a row,
 * findMaskedName looks one up by contact name, and updateMaskedName rewrites by contact ID. The
 * constructor opens a writable database at once, which runs onCreate on first use, and all three
 * methods share that handle.
 */
package app.settings;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MaskedContactsDb extends SQLiteOpenHelper {
    public SQLiteDatabase db ;
    public MaskedContactsDb(Context context) {
        // Version 1 with an empty onUpgrade means that raising this number would leave the
        // existing table unchanged.
        super(context, " CallerNameDB.db", null, 1);
        db = getWritableDatabase() ;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE MaskedContacts (" +
                " id INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "contact_ID TEXT NOT NULL, " +
                "contact_Name TEXT NOT NULL, " +
                "masked_name TEXT NOT NULL" +
                ");" );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public long insertContact(String contactId, String contactName, String maskedName) {

        ContentValues values = new ContentValues();
            values.put("contact_ID", contactId);
            values.put("contact_Name", contactName);
            values.put("masked_name", maskedName);


        // Per SQLiteDatabase, insert returns the new row id, or -1 if the row could not be
        // written.
        long id = db.insert("MaskedContacts", null, values);

        return id;

    }

    public String findMaskedName(String name) {

        String columns[] = { "masked_name", "contact_ID"};

        Cursor cursor = db.query("MaskedContacts", columns, "contact_Name=?", new String[]{name}, null, null, null);
        // An empty string means no match; if several rows share the name, the first row the query
        // returns is used.
        String maskedName = "";
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            maskedName = cursor.getString(0);
        }
        cursor.close();
        return maskedName;


    }


    public void updateMaskedName(String contactID , String newName) {

        ContentValues values = new ContentValues();
        values.put("masked_name", newName);

        // Every row with this contact ID is changed; when nothing matches, the call changes no
        // rows and raises no error.
        db.update("MaskedContacts", values, "contact_ID=?", new String[]{contactID});



    }

}
