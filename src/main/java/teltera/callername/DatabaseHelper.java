/*
 * Copies a bundled SQLite file named "names" from the app assets into a folder under the app's
 * files directory, then opens that copy read-only to translate Arabic names to English.
 * prepareDatabase must run before translateName, because it is what sets the database field that
 * the lookup queries. If the probe open fails, it copies the asset over, then opens the copy.
 * translateName looks the name up in the ar_en table and falls back to transliteration when no row
 * matches.
 */
package teltera.callername;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import transliteration.Transliterator;

import paths.PathBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper {

	public final Context context;
	public static String dbPath = "databases/";
	public SQLiteDatabase database;

	public DatabaseHelper(Context context) {

		super(context, "names", null, 1);
		// dbPath is static, so each new helper overwrites the folder path for all code that reads
		// it.
		dbPath = context.getFilesDir().getPath() + "/assets/";
		this.context = context;
	}

	public final void copyDatabase() throws IOException {

		// Open your local db as the input stream
		InputStream myInput = context.getAssets().open("names");

		// Path of the copied db
		String outFileName = PathBuilder.append(new StringBuilder(), dbPath, "names");

		// mkdir creates only the last folder level; the files directory above it already exists
		// once getFilesDir has returned.
		File file = new File(dbPath);
		if (!file.exists()) {
			file.mkdir();
		}

		OutputStream myOutput = new FileOutputStream(outFileName);

		// transfer bytes from the input file to the output file
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream, and the loop also stops on a zero-length read.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();

	}


	public String translateName(String nameArabic) {

		String[] from = { "eName" };
		Cursor c = this.database.query("ar_en", from, "aName=?", new String[] { nameArabic }, null, null, null);
		String nameEnglish = null;

		// When several rows share the same Arabic name, only the first returned row is used.
		if (c.getCount() > 0) {
			c.moveToNext();
			nameEnglish = c.getString(0);
		} else {
			// Names missing from the table are transliterated, and each miss is logged with both
			// spellings.
			nameEnglish = Transliterator.transliterate(nameArabic);
			App.eventLog.log("UNKNOW WORD", nameArabic, nameEnglish);
		}
		c.close();
		return nameEnglish;
	}

	public void prepareDatabase() throws SQLException, IOException {

		boolean dbExist = false;
		SQLiteDatabase checkDB = null;

		try {
			String myPath = dbPath + "names";
			// Any SQLiteException here, such as a missing or unreadable file, leaves checkDB null,
			// and that is what triggers the copy below.
			checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		if (checkDB != null) {
			checkDB.close();
		}
		dbExist = checkDB != null;

		if (!dbExist) {
			// Create the helper's own empty database, then copy the bundled one.
			this.getWritableDatabase();
			this.close();

			try {

				copyDatabase();

			} catch (IOException e) {
				e.printStackTrace();
				// Copy failures surface as an Error rather than the declared IOException.
				throw new Error("Error copying database");
			}
		}

		String myPath = PathBuilder.append(new StringBuilder(), dbPath, "names");
		// NO_LOCALIZED_COLLATORS lets the bundled file open without the locale metadata table that
		// Android's localized collation setup reads.
		this.database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY);

	}

	@Override
	public synchronized void close() {
		
		try {
			if(database != null)
			database.close();
			} catch (Exception e) {
			// A failure closing the lookup database is logged and does not stop the helper's own
			// close.
			App.eventLog.log("EXEC", "Closing db in Database Helper", e.toString());
			}
		super.close();

	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
