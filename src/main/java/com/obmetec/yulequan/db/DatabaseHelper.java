/*
 * Opens the app's SQLite file at schema version 1 and builds its seven tables by running each
 * DAO's create statement in onCreate, while onUpgrade reruns those same statements.
 */
package com.obmetec.yulequan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	private DatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * The constructor is private, so every helper comes from here, always with the same file name,
	 * version 1 and no cursor factory.
	 */
	public static DatabaseHelper create(Context context) {
		return new DatabaseHelper(context, "wohong_yulequan.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(StarDao.getCreateTableSql());
		db.execSQL(CategoryRefreshDao.createTableSql());
		db.execSQL(NewsDao.createTableSql());
		db.execSQL(CollectDao.createTableSql());
		db.execSQL(UserDao.getCreateTableSql());
		db.execSQL(ColumnDao.createTableSql());
		db.execSQL(FilterDao.createTableSql());
	}

	// All tables are created with IF NOT EXISTS, so rerunning onCreate only adds missing ones
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}
}
