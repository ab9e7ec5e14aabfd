/*
 * Caches each app module's category list in Tcolumnlist as module, catid and catname rows, and
 * reads them back as Msg objects that carry only those three fields. insertIfAbsent adds a row
 * only when no row has the same catid and catname. Each query method loads the whole table and
 * keeps the rows whose module text matches. The four fixed-module queries filter on MODULE_MSG,
 * MODULE_PICTURE, MODULE_FILM and MODULE_STAR, the same way queryByModule filters on its argument.
 */
package com.obmetec.yulequan.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obmetec.yulequan.modules.message.entities.Msg;

import java.util.ArrayList;

/**
 * 栏目数据表DAO类
 *
 */
public class ColumnDao {

    /**
     * 建表
     */
    public static String createTableSql() {
        // kid is only a surrogate key; the schema does not stop duplicate categories,
        // insertIfAbsent does.
        return "CREATE TABLE IF NOT EXISTS Tcolumnlist (kid INTEGER PRIMARY KEY AUTOINCREMENT,module TEXT,catid TEXT, catname TEXT)";
    }

    /**
     * 按模块查询栏目
     */
    public static ArrayList<Msg> queryByModule(String module) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // Reads every row and filters by module in Java, so the cost grows with the whole table,
        // not only with the module asked for.
        Cursor c = db.query("Tcolumnlist", null, null, null, null, null, null);
        ArrayList<Msg> msgCatList = new ArrayList<Msg>();
        while (c.moveToNext()) {
            // The stored module is the receiver of equals, so a null module argument matches
            // nothing, and the comparison is case-sensitive.
            if (c.getString(c.getColumnIndex("module")).equals(module)) {
                Msg msg = new Msg();
                msg.module = c.getString(c.getColumnIndex("module"));
                msg.catid = c.getString(c.getColumnIndex("catid"));
                msg.catname = c.getString(c.getColumnIndex("catname"));
                msgCatList.add(msg);
            }
        }
        c.close();
        DatabaseManager.getInstance().closeDatabase();
        return msgCatList;
    }

    /**
     * 保存栏目
     */
    public static void insertIfAbsent(Msg msg) {
        // The duplicate check ignores module, so a catid and catname pair already saved under one
        // module is not stored again under another. exists opens and closes the database by
        // itself, before this method opens it again for the insert.
        if (!exists(msg.catid, msg.catname)) {
            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
            ContentValues values = new ContentValues();
            values.put("module", msg.module);
            values.put("catid", msg.catid);
            values.put("catname", msg.catname);
            db.insert("Tcolumnlist", null, values);
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * 检查栏目是否已存在
     */
    public static boolean exists(String catid, String catname) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // Both values go through String.valueOf, so a null catid or catname is sent as the text
        // "null" instead of SQL NULL. Both must match exactly.
        Cursor c = db.rawQuery("select * from Tcolumnlist where catid = ? and catname = ?", new String[]{String.valueOf(catid), String.valueOf(catname)});
        boolean exists = c.getCount() > 0;
        c.close();
        DatabaseManager.getInstance().closeDatabase();
        return exists;
    }

    /**
     * 查询消息栏目
     */
    public static ArrayList<Msg> queryMessageColumns() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor c = db.query("Tcolumnlist", null, null, null, null, null, null);
        // Returns an empty list, not null, when no row carries MODULE_MSG; the picture, film and
        // star queries below behave the same way.
        ArrayList<Msg> msgCatList = new ArrayList<Msg>();
        while (c.moveToNext()) {
            if (c.getString(c.getColumnIndex("module")).equals("MODULE_MSG")) {
                Msg msg = new Msg();
                msg.module = c.getString(c.getColumnIndex("module"));
                msg.catid = c.getString(c.getColumnIndex("catid"));
                msg.catname = c.getString(c.getColumnIndex("catname"));
                msgCatList.add(msg);
            }
        }
        c.close();
        DatabaseManager.getInstance().closeDatabase();
        return msgCatList;
    }

    /**
     * 查询图片栏目
     */
    public static ArrayList<Msg> queryPictureColumns() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor c = db.query("Tcolumnlist", null, null, null, null, null, null);
        ArrayList<Msg> imgCatList = new ArrayList<Msg>();
        while (c.moveToNext()) {
            if (c.getString(c.getColumnIndex("module")).equals("MODULE_PICTURE")) {
                Msg msg = new Msg();
                msg.module = c.getString(c.getColumnIndex("module"));
                msg.catid = c.getString(c.getColumnIndex("catid"));
                msg.catname = c.getString(c.getColumnIndex("catname"));
                imgCatList.add(msg);
            }
        }
        c.close();
        DatabaseManager.getInstance().closeDatabase();
        return imgCatList;
    }

    /**
     * 查询影视栏目
     */
    public static ArrayList<Msg> queryFilmColumns() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor c = db.query("Tcolumnlist", null, null, null, null, null, null);
        ArrayList<Msg> filmCatList = new ArrayList<Msg>();
        while (c.moveToNext()) {
            if (c.getString(c.getColumnIndex("module")).equals("MODULE_FILM")) {
                Msg msg = new Msg();
                msg.module = c.getString(c.getColumnIndex("module"));
                msg.catid = c.getString(c.getColumnIndex("catid"));
                msg.catname = c.getString(c.getColumnIndex("catname"));
                filmCatList.add(msg);
            }
        }
        c.close();
        DatabaseManager.getInstance().closeDatabase();
        return filmCatList;
    }

    /**
     * 查询明星栏目
     */
    public static ArrayList<Msg> queryStarColumns() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor c = db.query("Tcolumnlist", null, null, null, null, null, null);
        ArrayList<Msg> starCatList = new ArrayList<Msg>();
        while (c.moveToNext()) {
            if (c.getString(c.getColumnIndex("module")).equals("MODULE_STAR")) {
                Msg msg = new Msg();
                msg.module = c.getString(c.getColumnIndex("module"));
                msg.catid = c.getString(c.getColumnIndex("catid"));
                msg.catname = c.getString(c.getColumnIndex("catname"));
                starCatList.add(msg);
            }
        }
        c.close();
        DatabaseManager.getInstance().closeDatabase();
        return starCatList;
    }

}
