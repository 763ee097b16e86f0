/*
 * Stores remembered account names and passwords in a one-table SQLite database, with one row per
 * name.
 */
package tw.com.elbetro.iStarSDK;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 記住的帳號與密碼 (首頁的帳號下拉選單)。
 */
public class SQLiteDB extends SQLiteOpenHelper {
	private static final String TABLE = "users";

	public SQLiteDB(Context context) {
		// The database is version 1 and onUpgrade is empty, so raising the version would keep the
		// existing table unchanged.
		super(context, "istar_users.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The UNIQUE constraint on _name is what makes insert's CONFLICT_REPLACE overwrite a row
		// instead of adding a second one.
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _name TEXT UNIQUE, _password TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public Cursor select() {
		// Rows come back ordered by _id, oldest first; the caller owns the cursor and must close
		// it.
		return getReadableDatabase().query(TABLE, new String[] { "_name", "_password" }, null, null, null, null, "_id");
	}

	/** 同一帳號只記一筆, 密碼以最新的為準 */
	public void insert(String name, String password) {
		ContentValues values = new ContentValues();
		values.put("_name", name);
		values.put("_password", password);
		// REPLACE deletes the old row and inserts a new one with a new _id, so a re-saved account
		// moves to the end of select's order.
		getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
