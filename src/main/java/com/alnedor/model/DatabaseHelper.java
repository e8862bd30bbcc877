/*
 * Stores users and their credentials in a local SQLite database with two tables, one row per user
 * and one row per credential, linked by the user's id. saveUser writes both tables, loadUsers
 * reads them back through a left outer join and groups the joined rows into User objects, and
 * deleteUser removes by id from both. Each public method opens the database and closes it before
 * returning, so callers hold no connection between calls.
 */
package com.alnedor.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 사용자 정보를 저장하는 데이터베이스
 * 
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "tappcarduser";

	private static final String USERS_TABLE = "user";
	private static final String VERIFIES_TABLE = "verify";

	public DatabaseHelper(Context ctx) {
		// Schema version 8: when the stored version differs, onUpgrade drops and recreates both
		// tables, so any bump of this number discards every saved user.
		super(ctx, DB_NAME, null, 8);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + USERS_TABLE + "(id TEXT PRIMARY KEY," //
				+ "name TEXT," //
				+ "serial_number TEXT," //
				+ "acl INTEGER," //
				+ "phone_number TEXT)");
		// The verify table has no key; a user with two credentials has two rows that repeat the
		// same id.
		db.execSQL("CREATE TABLE " + VERIFIES_TABLE + "(id TEXT ," //
				+ "type INTEGER," //
				+ "verify TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		recreateTables(db);
	}

	/**
	 * Retrieves all users as a list of {@link User}
	 * 
	 * @return list of users
	 */
	public List loadUsers() {
		List users = new ArrayList();
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		// With all columns selected, the joined row has the user columns at 0 to 4 (id, name,
		// serial_number, acl, phone_number) and the verify columns at 5 to 7 (id, type, verify); a
		// user with no verify rows still appears once, with nulls in 5 to 7.
		builder.setTables(USERS_TABLE + " LEFT OUTER JOIN " +
				VERIFIES_TABLE + " ON " + USERS_TABLE + ".id" + " = " + VERIFIES_TABLE + ".id");

		SQLiteDatabase db = getReadableDatabase();
		final HashMap<String, User> ids = new HashMap<String, User>();
		Cursor cursor = builder.query(db, null, null, null, null, null, null);
		if (cursor.moveToFirst()) {
			do {
				String id = cursor.getString(0);
				// A user with n credentials comes back as n joined rows; only the first builds the
				// User, and later rows just add their credential to it.
				if (ids.containsKey(id)) {
					ids.get(id).addVerifyOfType(Integer.parseInt(cursor.getString(6)), cursor.getString(7));
					continue;
				}

				// The database constructor skips the random uuid and the default flags, so the
				// fields below come only from the row.
				User user = new User(true);
				user.setUuid(id);
				user.setName(cursor.getString(1));
				user.setSerialNumber(cursor.getString(2));
				user.setFlags(Integer.parseInt(cursor.getString(3)));
				user.setPhoneNumber(cursor.getString(4));
				// The text form is used here because a user without credentials has a null type;
				// the parse failure is caught inside User and no credential is added.
				user.addVerifyOfTypeText(cursor.getString(6), cursor.getString(7));
				users.add(user);
				ids.put(id, user);
			} while (cursor.moveToNext());
		}

		// The cursor and the database are closed after every load.
		cursor.close();
		db.close();
		return users;
	}

	public void recreateTables(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS user");
		db.execSQL("DROP TABLE IF EXISTS verify");
		onCreate(db);
	}

	/**
	 * Inserts a {@link User} and its verifies.
	 * 
	 * @param user
	 *            User Information
	 */
	public void saveUser(User user) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("name", user.getName());
		contentvalues.put("phone_number", user.getPhoneNumber());
		contentvalues.put("id", user.getUuid());
		contentvalues.put("serial_number", user.getSerialNumber());
		contentvalues.put("acl", Integer.valueOf(user.getFlags()));
		db.insert(USERS_TABLE, null, contentvalues);
		List verifies = user.getVerifies();
		if (verifies != null) {
			Iterator verifiesIter = verifies.iterator();
			// Each credential becomes one verify row under the user's uuid; the loop exits as soon
			// as the iterator is empty.
			do {
				if (!verifiesIter.hasNext()) {
					break;
				}
				Verify verify = (Verify) verifiesIter.next();
				ContentValues contentvalues1 = new ContentValues();
				contentvalues1.put("type", Integer.valueOf(verify.getType()));
				contentvalues1.put("verify", verify.getValue());
				contentvalues1.put("id", user.getUuid());
				db.insert(VERIFIES_TABLE, null, contentvalues1);
			} while (true);
		}
		db.close();
	}

	/**
	 * Deletes a {@link User} and its verifies.
	 */
	public void deleteUser(User user) {
		SQLiteDatabase db = getWritableDatabase();
		String[] id = new String[] { user.getUuid() };
		// The same id selects the rows to delete in both tables.
		db.delete(USERS_TABLE, "id = ?", id);
		db.delete(VERIFIES_TABLE, "id = ?", id);
		db.close();
	}

}
