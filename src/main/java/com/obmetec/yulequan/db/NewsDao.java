/*
 * Caches news articles in Tnews, matching rows by aid and catid and marking them with two flags:
 * isSlide for carousel items and isOffLine for offline copies. saveNewsAsync and
 * saveOfflineNewsAsync start threads running NewsSaveTask or OfflineSaveTask, which call the
 * synchronized batch methods. Each batch deletes the category's rows of one kind, then updates or
 * inserts each Msg. Normal saves write only summary columns, while offline saves also write detail
 * columns. Reads return a category's newest ten list items, its newest five carousel items, or one
 * article by aid.
 */
package com.obmetec.yulequan.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alrinor.library.d.Logger;
import com.obmetec.yulequan.modules.message.entities.Msg;

import java.util.ArrayList;

public class NewsDao {

    public static String createTableSql() {
        // isSlide and isOffLine default to 0, so a row inserted without them is an online list
        // item.
        return "CREATE TABLE IF NOT EXISTS Tnews (aid TEXT, catid TEXT, title TEXT, summary TEXT, iconUrl TEXT, "
                + "source TEXT, publishTime INTEGER, shareUrl TEXT, readcount INTEGER, body TEXT,"
                + "news_pic TEXT,aboutmsglist TEXT,picturelist TEXT,type INTEGER,iconcount INTEGER,isSlide INTEGER DEFAULT 0, "
                + "isOffLine INTEGER DEFAULT 0)";
    }

    public static Msg getNews(String aid) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor c = db.rawQuery("SELECT * FROM Tnews WHERE aid=?",
                new String[]{aid});

        // Returns an empty Msg, not null, when no row has this aid. If the aid is stored under
        // several categories, only the first row found is read.
        Msg msg = new Msg();
        if (c.moveToNext()) {
            msg = fillFromCursor(msg, c);
        }
        c.close();
        DatabaseManager.getInstance().closeDatabase();

        return msg;
    }

    public static void updateNews(Msg msg) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // The update values leave out catid, so this updates the article under every category that
        // holds its aid without moving any row. body is written only when content is non-null.
        ContentValues values = buildNewsUpdateValues(msg);
        db.update("Tnews", values, "aid = ?", new String[]{msg.id});
        DatabaseManager.getInstance().closeDatabase();
    }

    public static boolean hasNews(String catid) {
        boolean result = false;
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor c = db.query("Tnews", null, "catid = ?", new String[]{catid}, null, null, null);
        // True when at least one row of the category exists, whatever its flags.
        result = c.moveToNext();
        c.close();
        DatabaseManager.getInstance().closeDatabase();
        return result;
    }

    public static boolean hasBody(String aid) {
        boolean result = false;
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // Only rows with a stored body count, so an article saved with just its summary gives
        // false.
        Cursor c = db.rawQuery("SELECT * FROM Tnews WHERE aid=? and body is not null ", new String[]{aid});
        result = c.moveToNext();
        c.close();
        DatabaseManager.getInstance().closeDatabase();
        return result;
    }

    public static boolean hasPictures(String aid) {
        boolean result = false;
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor c = db.query("Tnews", null, "aid = ? and picturelist is not null", new String[]{aid}, null, null, null);
        result = c.moveToNext();
        c.close();
        DatabaseManager.getInstance().closeDatabase();
        return result;
    }

    /**
     * Fills the given Msg in place and returns the same object. It reads the same set of columns
     * that buildNewsValues writes.
     */
    private static Msg fillFromCursor(Msg msg, Cursor c) {
        msg.id = c.getString(c.getColumnIndex("aid"));
        msg.catid = c.getString(c.getColumnIndex("catid"));
        msg.title = c.getString(c.getColumnIndex("title"));
        msg.summary = c.getString(c.getColumnIndex("summary"));
        msg.imageUrl = c.getString(c.getColumnIndex("iconUrl"));
        msg.source = c.getString(c.getColumnIndex("source"));
        msg.inputTime = c.getLong(c.getColumnIndex("publishTime"));
        msg.url = c.getString(c.getColumnIndex("shareUrl"));
        msg.aboutMsgList = c.getString(c.getColumnIndex("aboutmsglist"));
        msg.newsPic = c.getString(c.getColumnIndex("news_pic"));
        msg.views = c.getInt(c.getColumnIndex("readcount"));
        msg.type = c.getString(c.getColumnIndex("type"));
        msg.iconCount = c.getInt(c.getColumnIndex("iconcount"));
        msg.content = c.getString(c.getColumnIndex("body"));
        msg.pictureList = c.getString(c.getColumnIndex("picturelist"));
        return msg;
    }

    public static ArrayList<Msg> queryLatestNews(String catid) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // isSlide<>1 takes offline list rows as well as online ones, newest first by publishTime,
        // at most ten.
        Cursor c = db.rawQuery(
                "SELECT * FROM Tnews WHERE catid=? AND isSlide<>1 ORDER BY publishTime DESC LIMIT 0,10",
                new String[]{catid});

        ArrayList<Msg> newsList = new ArrayList<Msg>();
        while (c.moveToNext()) {
            Msg msg = new Msg();
            msg = fillFromCursor(msg, c);
            newsList.add(msg);
        }
        c.close();
        DatabaseManager.getInstance().closeDatabase();
        return newsList;
    }

    public static ArrayList<Msg> querySlideNews(String catid) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // Carousel rows only, whether saved online or offline, newest first, at most five.
        Cursor c = db.rawQuery(
                "SELECT * FROM Tnews WHERE catid=? AND isSlide=1 ORDER BY publishTime DESC LIMIT 0,5",
                new String[]{catid});

        ArrayList<Msg> newsList = new ArrayList<Msg>();
        while (c.moveToNext()) {
            Msg msg = new Msg();
            msg = fillFromCursor(msg, c);

            newsList.add(msg);
        }
        c.close();
        DatabaseManager.getInstance().closeDatabase();
        return newsList;
    }

    public static void saveNewsAsync(ArrayList<Msg> newsList,
                                     ArrayList<Msg> slideNewsList, final String catid) {
        // Returns at once. The lists are passed by reference and read later on the new thread.
        new Thread(new NewsSaveTask(newsList, slideNewsList, catid)).start();
    }

    /**
     * static synchronized locks on NewsDao.class, so this method and saveOfflineNewsBatch never
     * run at the same time, even when several save threads start together.
     */
    static synchronized void saveNewsBatch(ArrayList<Msg> newsList,
                                           ArrayList<Msg> slideNewsList, final String catid) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // 保存普通新闻

        if (newsList != null && newsList.size() > 0) {
            // Deletes only the online list rows of catid, so offline copies and carousel rows
            // survive. A null or empty list skips both the delete and the save, which leaves the
            // old rows in place.
            db.delete("Tnews", "catid=? AND isSlide<>1 AND isOffLine<>1",
                    new String[]{catid});
            // 保存新闻概览
            for (Msg msg : newsList) {
                // Each Msg is matched and stored under its own msg.catid; the catid argument only
                // scopes the delete.
                upsertNews(db, msg, false, false);
                Logger.log("正在保存数据到DB：" + catid);
            }

        }

        // 保存轮播新闻
        if (slideNewsList != null && slideNewsList.size() > 0) {
            // 清空列表重新插入
            db.delete("Tnews", "catid=? AND isSlide=1 AND isOffLine<>1",
                    new String[]{catid});
            // 保存轮播图
            for (Msg msg : slideNewsList) {
                // Passing isSlide true gives new and updated rows isSlide=1, which keeps them out
                // of queryLatestNews.
                upsertNews(db, msg, true, false);
            }

        }

        DatabaseManager.getInstance().closeDatabase();
    }

    public static void saveOfflineNewsAsync(ArrayList<Msg> newsList,
                                            ArrayList<Msg> slideNewsList, final String catid) {
        new Thread(new OfflineSaveTask(newsList, slideNewsList, catid)).start();
    }

    static synchronized void saveOfflineNewsBatch(
            ArrayList<Msg> newsList, ArrayList<Msg> slideNewsList,
            final String catid) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // 保存普通新闻

        if (newsList != null && newsList.size() > 0) {
            // Deletes only the offline list rows of catid and leaves online rows for saveNewsBatch
            // to manage.
            db.delete("Tnews", "catid=? AND isSlide<>1 AND isOffLine=1",
                    new String[]{catid});

            // 保存新闻概览
            for (Msg msg : newsList) {
                // Offline rows store the full article, including body, picture list and related
                // list, through buildNewsValues.
                upsertOfflineNews(db, msg, false, true);
            }

        }

        // 保存轮播新闻
        if (slideNewsList != null && slideNewsList.size() > 0) {
            // 清空列表重新插入
            db.delete("Tnews", "catid=? AND isSlide=1 AND isOffLine=1",
                    new String[]{catid});

            // 保存轮播图
            for (Msg msg : slideNewsList) {
                upsertOfflineNews(db, msg, true, true);
            }

        }
        DatabaseManager.getInstance().closeDatabase();
    }

    private static void upsertNews(SQLiteDatabase db, Msg msg,
                                   boolean isSlide, boolean isOffline) {
        // The aid and catid match runs after the batch delete, so it finds rows that survived it,
        // such as an offline copy of the same article.
        Cursor c = db.query("Tnews", null, "aid = ? AND catid=?", new String[]{
                msg.id, msg.catid}, null, null, null);
        boolean exist = false;
        if (c.moveToNext()) {
            exist = true;
        }
        c.close();

        // Summary values leave out summary, source, shareUrl, body and the picture columns, so an
        // update keeps whatever detail an earlier offline save stored there.
        ContentValues values = buildSummaryValues(msg);
        // Flags are only ever set to 1 here, so updating an existing row with false flags keeps
        // its stored isSlide and isOffLine. For example, an article first saved offline and later
        // saved again in a normal list keeps isOffLine=1.
        if (isSlide) {
            values.put("isSlide", 1);
        }
        if (isOffline) {
            values.put("isOffLine", 1);
        }
        if (exist) {
            db.update("Tnews", values, "aid = ? AND catid=?", new String[]{
                    msg.id, msg.catid});
        } else {
            db.insert("Tnews", null, values);
        }
    }

    private static void upsertOfflineNews(SQLiteDatabase db, Msg msg,
                                          boolean isSlide, boolean isOffline) {
        Cursor c = db.query("Tnews", null, "aid = ? AND catid=?", new String[]{
                msg.id, msg.catid}, null, null, null);
        boolean exist = false;
        if (c.moveToNext()) {
            exist = true;
        }
        c.close();

        ContentValues values = buildNewsValues(msg);
        if (isSlide) {
            values.put("isSlide", 1);
        }
        if (isOffline) {
            values.put("isOffLine", 1);
        }
        if (exist) {
            db.update("Tnews", values, "aid = ? AND catid=?", new String[]{
                    msg.id, msg.catid});
        } else {
            db.insert("Tnews", null, values);
        }
    }

    private static ContentValues buildSummaryValues(Msg msg) {
        ContentValues values = new ContentValues();
        values.put("aid", msg.id);
        values.put("catid", msg.catid);
        values.put("title", msg.title);
        values.put("iconUrl", msg.imageUrl);
        values.put("publishTime", msg.inputTime);
        values.put("readcount", msg.views);
        values.put("type", msg.type);
        values.put("iconcount", msg.iconCount);
        return values;
    }

    private static ContentValues buildNewsValues(Msg msg) {
        ContentValues values = new ContentValues();

        values.put("aid", msg.id);
        values.put("catid", msg.catid);
        values.put("title", msg.title);
        values.put("summary", msg.summary);
        values.put("iconUrl", msg.imageUrl);
        values.put("source", msg.source);
        values.put("publishTime", msg.inputTime);
        values.put("aboutmsglist", msg.aboutMsgList);
        values.put("shareUrl", msg.url);
        values.put("readcount", msg.views);
        values.put("type", msg.type);
        values.put("iconcount", msg.iconCount);
        values.put("picturelist", msg.pictureList);
        values.put("news_pic", msg.newsPic);
        // 内容不为空才插入
        if (msg.content != null) {
            values.put("body", msg.content);
        }
        return values;
    }

    private static ContentValues buildNewsUpdateValues(Msg msg) {
        ContentValues values = new ContentValues();
        // catid is not included, so updateNews never changes which category a row belongs to.
        values.put("aid", msg.id);
        values.put("title", msg.title);
        values.put("summary", msg.summary);
        values.put("iconUrl", msg.imageUrl);
        values.put("source", msg.source);
        values.put("publishTime", msg.inputTime);
        values.put("aboutmsglist", msg.aboutMsgList);
        values.put("shareUrl", msg.url);
        values.put("readcount", msg.views);
        values.put("type", msg.type);
        values.put("iconcount", msg.iconCount);
        values.put("picturelist", msg.pictureList);
        values.put("news_pic", msg.newsPic);
        // 内容不为空才插入
        if (msg.content != null) {
            values.put("body", msg.content);
        }
        return values;
    }
}
