/*
 * Keeps one refresh timestamp per category id in TCategoryRefreshTime, so callers can tell when a
 * category was last refreshed and whether that was too long ago. The three synchronized methods
 * lock on the class, so within this class no read runs while updateRefreshTime sits between its
 * existence check and its write.
 */
package com.obmetec.yulequan.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class CategoryRefreshDao {

    public static String createTableSql(){
        return "CREATE TABLE IF NOT EXISTS TCategoryRefreshTime (catid TEXT, refreshTime INTEGER DEFAULT 0)";
    }

    public synchronized static long getRefreshTime(String catid) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor c = db.query("TCategoryRefreshTime", null, "catid = ?",
                new String[] { catid }, null, null, null);
        // Stays 0 when the category has no row, so a category that was never refreshed reads as
        // refreshed at epoch time.
        long time = 0;
        if (c.moveToNext()) {
            time = c.getLong(c.getColumnIndex("refreshTime"));
        }
        c.close();
        DatabaseManager.getInstance().closeDatabase();
        return time;

    }

    public synchronized static void updateRefreshTime(String catid) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor c = db.query("TCategoryRefreshTime", null, "catid = ?",
                new String[] { catid }, null, null, null);
        boolean exist = false;
        if (c.moveToNext()) {
            exist = true;
        }
        c.close();

        // Stores the current wall-clock time in milliseconds. The existence check picks update or
        // insert, so repeated calls do not add rows for the same catid in a table with no unique
        // key.
        ContentValues values = buildRefreshValues(catid,
                System.currentTimeMillis());
        if (exist) {
            db.update("TCategoryRefreshTime", values, "catid = ?",
                    new String[] { catid });
        } else {
            db.insert("TCategoryRefreshTime", null, values);
        }

        DatabaseManager.getInstance().closeDatabase();
    }

    public static ContentValues buildRefreshValues(String catid, long time) {
        ContentValues values = new ContentValues();
        values.put("catid", catid);
        values.put("refreshTime", time);
        return values;
    }

    public synchronized static boolean isRefreshExpired(String catid,
                                                        int limitHours) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor c = db.query("TCategoryRefreshTime", null, "catid = ?",
                new String[] { catid }, null, null, null);
        long time = 0;
        if (c.moveToNext()) {
            time = c.getLong(c.getColumnIndex("refreshTime"));
        }
        c.close();
        long now = System.currentTimeMillis();
        // Counts whole hours, cut down by integer division. A refresh 3 h 30 min ago gives
        // 12,600,000 ms, then 12,600 s, then 210 min, then 3 h: expired for limitHours 3 but not
        // for 4. With no row, time is 0, so the hours are huge and the category reads as expired.
        boolean expired = (((now - time) / 1000 / 60 / 60) >= limitHours);
        DatabaseManager.getInstance().closeDatabase();
        return expired;
    }

}
