/*
 * Keeps the star list in table Tstars, with columns aid, title and iconUrl. saveStarsAsync hands
 * the list to a new thread, which calls saveStarsSync to rewrite the table inside one transaction.
 * queryAll reads every row back. Each public path opens the shared connection through
 * DatabaseManager and closes it when done.
 */
package com.obmetec.yulequan.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alrinor.library.d.Logger;
import com.obmetec.yulequan.modules.star.entities.Star;

import java.util.ArrayList;

public class StarDao {

	private static ContentValues toContentValues(Star star) {
		ContentValues values = new ContentValues();
		values.put("aid", star.id);
		values.put("title", star.title);
		values.put("iconUrl", star.thumb);
		return values;
	}

	/**
	 * Columns are looked up by name, so this works whatever order the query returns them in.
	 */
	private static Star readFromCursor(Star star, Cursor cursor) {
		star.id = cursor.getString(cursor.getColumnIndex("aid"));
		star.title = cursor.getString(cursor.getColumnIndex("title"));
		star.thumb = cursor.getString(cursor.getColumnIndex("iconUrl"));
		return star;
	}
	
	public static String getCreateTableSql(){
		return "CREATE TABLE IF NOT EXISTS Tstars (aid TEXT, title TEXT,iconUrl TEXT)";
	}
	
	/**
	 * Updates the row with this aid if one is found and inserts otherwise. Because saveStarsSync
	 * empties the table first, a row only exists when the same aid came earlier in the list, so a
	 * later duplicate overwrites the earlier one.
	 */
	private static void upsertStar(SQLiteDatabase db, Star star){
		
		String selection = "aid = ?";
		String[] selectArgs = new String[]{star.id};
		Cursor c = db.query("Tstars", null, selection, selectArgs, null, null, null);
		
		boolean exists = c.moveToNext();
		c.close();
		
		ContentValues values = toContentValues(star);
		if(exists){
			db.update("Tstars", values, selection, selectArgs);
		}else{
			db.insert("Tstars", null, values);
		}
	}
	
	public static void saveStarsAsync(ArrayList<Star> stars){
		Thread thread = new Thread(new StarSaveRunnable(stars));
		thread.start();
	}
	
	public static ArrayList<Star> queryAll(){
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		Cursor c = db.query("Tstars", null, null, null, null, null, null);
		ArrayList<Star> stars = new ArrayList<Star>();
		while(c.moveToNext()){
			stars.add(readFromCursor(new Star(), c));
		}
		c.close();
		DatabaseManager.getInstance().closeDatabase();
		return stars;
	}
	
	// Replaces the whole table with the given list; an empty or null list leaves it untouched
	static synchronized void saveStarsSync(ArrayList<Star> stars){
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		
		if(stars != null && stars.size() > 0){
			db.beginTransaction();
			db.delete("Tstars", null, null);
			
			for(Star star : stars){
				upsertStar(db, star);
				Logger.log("正在保存数据到DB：" + star.id);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		DatabaseManager.getInstance().closeDatabase();
	}
}
