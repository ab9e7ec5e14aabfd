/*
 * Stores one row of filter option texts per module in Tfilter and turns each text back into a list
 * of Filter options through FilterParser.parse. insertIfAbsent writes a row only when the module
 * has none, so the first options saved stay in place. Both query methods return a list of lists in
 * which position, not a label, tells which filter each inner list belongs to.
 */
package com.obmetec.yulequan.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obmetec.yulequan.modules.movie.entities.Filter;
import com.obmetec.yulequan.modules.star.parser.FilterParser;

import java.util.ArrayList;

public class FilterDao {

    public static String createTableSql(){
        return "CREATE TABLE IF NOT EXISTS Tfilter (kid INTEGER PRIMARY KEY AUTOINCREMENT,module TEXT,type TEXT, area TEXT, sex TEXT, profession TEXT, blood TEXT, constellation TEXT,age TEXT,alphabet TEXT,state TEXT)";
    }

    public static void insertIfAbsent(Filter filter) {
        // A later call for the same module is ignored, even when its options differ.
        if (!exists(filter.module)) {
            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
            ContentValues values = new ContentValues();
            values.put("module", filter.module);
            values.put("type", filter.type);
            values.put("area", filter.area);
            values.put("sex", filter.sex);
            values.put("profession", filter.profession);
            values.put("blood", filter.blood);
            values.put("constellation", filter.constellation);
            values.put("age", filter.age);
            values.put("alphabet", filter.alphabet);
            values.put("state", filter.state);
            db.insert("Tfilter", null, values);
            DatabaseManager.getInstance().closeDatabase();
        }

    }

    public static boolean exists(String module) {

        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor c = db.rawQuery(
                "select * from Tfilter where module = ?",
                new String[]{String.valueOf(module)});
        boolean exist = false;
        // Any row with this module counts. The module is bound as text, so a null module is sent
        // as "null".
        if (c.getCount() > 0) {
            exist = true;
        }
        c.close();
        DatabaseManager.getInstance().closeDatabase();
        return exist;
    }

    public static ArrayList<ArrayList<Filter>> queryMessageFilters() {
        ArrayList<ArrayList<Filter>> items = new ArrayList<ArrayList<Filter>>();
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // Uses the fixed module MODULE_MSG and reads seven columns in a fixed order: area, sex,
        // profession, blood, constellation, age, alphabet. The type and state columns are not read
        // here.
        Cursor c = db.query("Tfilter", null, "module = ?", new String[]{"MODULE_MSG"}, null, null, null);
        // Each matching row appends seven lists. With the single row that insertIfAbsent allows,
        // the result has seven entries, or none when the module has no row.
        while (c.moveToNext()) {
            items.add(FilterParser.parse(c.getString(c.getColumnIndex("area"))));
            items.add(FilterParser.parse(c.getString(c.getColumnIndex("sex"))));
            items.add(FilterParser.parse(c.getString(c.getColumnIndex("profession"))));
            items.add(FilterParser.parse(c.getString(c.getColumnIndex("blood"))));
            items.add(FilterParser.parse(c.getString(c.getColumnIndex("constellation"))));
            items.add(FilterParser.parse(c.getString(c.getColumnIndex("age"))));
            items.add(FilterParser.parse(c.getString(c.getColumnIndex("alphabet"))));
        }
        c.close();
        DatabaseManager.getInstance().closeDatabase();
        return items;
    }

    public static ArrayList<ArrayList<Filter>> queryFiltersByModule(String module) {
        ArrayList<ArrayList<Filter>> items = new ArrayList<ArrayList<Filter>>();
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor c = db.query("Tfilter", null, "module = ?", new String[]{module}, null, null, null);
        // Each row appends type, area and age, then state unless the module is "57". That gives
        // four lists, or three for that module, and callers index them by this order.
        while (c.moveToNext()) {
            items.add(FilterParser.parse(c.getString(c.getColumnIndex("type"))));
            items.add(FilterParser.parse(c.getString(c.getColumnIndex("area"))));
            items.add(FilterParser.parse(c.getString(c.getColumnIndex("age"))));
            // module "57" has no state filter
            if (!module.equals("57")) {
                items.add(FilterParser.parse(c.getString(c.getColumnIndex("state"))));
            }
        }
        c.close();
        DatabaseManager.getInstance().closeDatabase();
        return items;
    }

}
