/*
 * Stores user profiles in table Tuser, looked up by the userid column beside an autoincrement kid.
 * saveUser inserts or updates by userid, updateNickname changes one column, existsUser tests
 * whether a row is there, and loadUser reads one back. Each method opens and closes the shared
 * DatabaseManager connection around its own work.
 */
package com.obmetec.yulequan.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obmetec.yulequan.modules.mine.entities.User;

public class UserDao {

	public static String getCreateTableSql() {
		return "CREATE TABLE IF NOT EXISTS Tuser (kid INTEGER PRIMARY KEY AUTOINCREMENT,userid TEXT, username TEXT,nickname TEXT,usericon TEXT,logintype TEXT,email TEXT)";
	}

	/**
	 * The query runs first, so saving the same userid again updates the existing row instead of
	 * adding a second one.
	 */
	public static void saveUser(User user) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

		String selection = "userid = ?";
		Cursor c = db.query("Tuser", null, selection, new String[] { user.userId }, null,
				null, null);
		boolean exists = c.moveToNext();
		c.close();

		ContentValues values = toContentValues(user);
		if (exists) {
			db.update("Tuser", values, selection, new String[] { user.userId });
		} else {
			db.insert("Tuser", null, values);
		}
		DatabaseManager.getInstance().closeDatabase();
	}
	
	public static void updateNickname(String userid,String nickname){
		updateField("nickname", nickname, userid);
	}

	/**
	 * The field name goes straight into ContentValues as a column name, so callers must pass a
	 * Tuser column. A userid with no row updates nothing.
	 */
	private static void updateField(String field, String newValue,
			String userid) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		ContentValues values = new ContentValues();
		values.put(field, newValue);
		db.update("Tuser", values, "userid = ?", new String[] { userid });
		DatabaseManager.getInstance().closeDatabase();
	}

	public static boolean existsUser(String userid) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		String selection = "userid = ?";
		Cursor c = db.query("Tuser", null, selection, new String[] { userid }, null,
				null, null);
		boolean exists = c.moveToNext();
		c.close();
		DatabaseManager.getInstance().closeDatabase();
		return exists;
	}

	private static ContentValues toContentValues(User user) {
		ContentValues values = new ContentValues();
		values.put("userid", user.userId);
		values.put("username", user.username);
		values.put("nickname", user.nickname);
		values.put("usericon", user.avatarUrl);
		values.put("logintype", user.loginType);
		values.put("email", user.email);
		return values;
	}

	/**
	 * Reads columns by position, so these indexes must follow the create statement's column order.
	 * When no row matches, a freshly constructed User is returned instead of null.
	 */
	public static User loadUser(String userid) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		String selection = "userid = ?";
		Cursor c = db.query("Tuser", null, selection, new String[] { userid }, null,
				null, null);
		User user = new User();
		if (c.moveToNext()) {
			// Column 0 is the autoincrement kid
			user.userId = c.getString(1);
			user.username = c.getString(2);
			user.nickname = c.getString(3);
			user.avatarUrl = c.getString(4);
			user.loginType = c.getString(5);
			user.email = c.getString(6);
		}
		c.close();
		DatabaseManager.getInstance().closeDatabase();
		return user;
	}
}
