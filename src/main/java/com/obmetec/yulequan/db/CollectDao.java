/*
 * Stores a user's favourited articles in Tcollect, one row per aid and userid pair. It copies the
 * display fields of a Msg so the favourites list can be shown without loading the article.
 * saveCollect checks for the pair and updates or inserts, while isCollected and deleteCollect work
 * on the same pair. Every method opens the database through DatabaseManager and closes it before
 * returning.
 */
package com.obmetec.yulequan.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obmetec.yulequan.modules.message.entities.Msg;

import java.util.ArrayList;

/**
 * 收藏数据表DAO
 *
 */
public class CollectDao {

    /**
     * 建表
     */
    public static String createTableSql() {
        return "CREATE TABLE IF NOT EXISTS Tcollect (aid TEXT, userid TEXT,type TEXT, title TEXT,description TEXT, iconUrl TEXT,replycount INTEGER,publistime INTEGER)";

    }

    /**
     * 根据当前用户id查收藏表
     */
    public static ArrayList<Msg> queryByUser(String userid) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // Returns at most ten favourites because of LIMIT 0,10. String.valueOf sends a null userid
        // as the text "null" instead of binding SQL NULL.
        Cursor c = db.rawQuery("select * from Tcollect where userid = ? LIMIT 0,10", new String[]{String.valueOf(userid)});
        ArrayList<Msg> collectedNewsList = new ArrayList<Msg>();
        while (c.moveToNext()) {
            Msg msg = new Msg();
            // Maps columns back onto Msg as the reverse of buildCollectValues: type to module,
            // description to summary, publistime to inputTime and iconUrl to imageUrl.
            msg.id = c.getString(c.getColumnIndex("aid"));
            msg.module = c.getString(c.getColumnIndex("type"));
            msg.title = c.getString(c.getColumnIndex("title"));
            msg.summary = c.getString(c.getColumnIndex("description"));
            msg.inputTime = c.getLong(c.getColumnIndex("publistime"));
            msg.replyCount = c.getInt(c.getColumnIndex("replycount"));
            msg.imageUrl = c.getString(c.getColumnIndex("iconUrl"));
            collectedNewsList.add(msg);
        }
        c.close();
        DatabaseManager.getInstance().closeDatabase();
        return collectedNewsList;
    }

    /**
     * 保存收藏
     */
    public static void saveCollect(Msg msg, String userid) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor c = db.rawQuery("select * from Tcollect where aid = ? and userid = ?", new String[]{String.valueOf(msg.id), String.valueOf(userid)});
        boolean exists;
        // Existence is by the aid and userid pair, so the same article favourited by two users
        // gives two rows.
        if (c.getCount() > 0) {
            exists = true;
        } else {
            exists = false;
        }
        c.close();
        ContentValues values = buildCollectValues(msg, userid);
        if (exists) {
            // Favouriting the same article again updates its row instead of inserting, which
            // refreshes its title, counts and other copied fields.
            db.update("Tcollect", values, "aid=? and userid = ?", new String[]{msg.id, userid});
        } else {
            db.insert("Tcollect", null, values);
        }
        DatabaseManager.getInstance().closeDatabase();

    }

    /**
     * 检查当前资讯是否已经收藏
     */
    public static boolean isCollected(String aid, String userid) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor c = db.rawQuery("select * from Tcollect where aid = ? and userid = ?", new String[]{String.valueOf(aid), String.valueOf(userid)});
        boolean collected = c.getCount() > 0;
        c.close();
        DatabaseManager.getInstance().closeDatabase();
        return collected;
    }

    /**
     * The userid comes from the argument, not from Msg, so the row belongs to whichever user the
     * caller names.
     */
    private static ContentValues buildCollectValues(Msg msg, String userid) {
        ContentValues values = new ContentValues();
        values.put("aid", msg.id);
        values.put("userid", userid);
        values.put("type", msg.module);
        values.put("title", msg.title);
        values.put("description", msg.summary);
        values.put("replycount", msg.replyCount);
        values.put("iconUrl", msg.imageUrl);
        values.put("publistime", msg.inputTime);
        return values;
    }

    /**
     * 删除收藏
     */
    public static void deleteCollect(String aid, String userid) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // Deletes only this user's row for the article; when nothing matches, nothing changes.
        db.delete("Tcollect", "aid = ? and userid = ?", new String[]{aid, userid});
        DatabaseManager.getInstance().closeDatabase();
    }

}
