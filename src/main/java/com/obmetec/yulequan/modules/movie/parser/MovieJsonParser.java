/*
 * Turns JSON arrays into lists of Msg for the movie screens: nav tabs for a title's type, search
 * hits, banners and sub-navigation items. Each parser reads one array and fills different Msg
 * fields. A JSONException is printed and the items parsed before it are returned, so bad input
 * yields a short or empty list rather than an exception.
 */
package com.obmetec.yulequan.modules.movie.parser;

import com.obmetec.yulequan.modules.message.entities.Msg;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovieJsonParser {
    /**
     * Takes a type, not JSON: the array comes from navJsonFor, and getString returns the numeric
     * navid values as text, e.g. "21".
     */
    public static ArrayList<Msg> parseNavItems(String type) {
        ArrayList<Msg> list = new ArrayList<Msg>();
        String json = navJsonFor(type);
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                Msg msg = new Msg();
                JSONObject item = array.getJSONObject(i);
                msg.catid = item.getString("navid");
                msg.catname = item.getString("navname");
                list.add(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Keeps only the id and title of each hit.
     */
    public static ArrayList<Msg> parseSearchItems(String json) {
        ArrayList<Msg> list = new ArrayList<Msg>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                Msg msg = new Msg();
                msg.id = item.getString("id");
                msg.title = item.getString("title");
                list.add(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static ArrayList<Msg> parseBannerItems(String json) {
        ArrayList<Msg> list = new ArrayList<Msg>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                Msg msg = new Msg();
                // url goes into imageUrl and alt into summary.
                msg.imageUrl = item.getString("url");
                msg.summary = item.getString("alt");
                list.add(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static ArrayList<Msg> parseSubNavItems(String json) {
        ArrayList<Msg> list = new ArrayList<Msg>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                Msg msg = new Msg();
                // Every sub-nav item is tagged MODULE_STAR, whatever the input.
                msg.module = "MODULE_STAR";
                msg.catid = item.getString("subnavid");
                msg.catname = item.getString("subnavname");
                list.add(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Any type other than film, anime or TV, null included, falls through to the 41–43 set.
     */
    private static String navJsonFor(String type) {
        // The literals use single quotes, which the org.json parser accepts; TV gets five entries
        // (21 to 25), the other types three.
        return "MOVIE_TYPE_FILM".equals(type) ? "[{'navid':11,'navname':'简介'},{'navid':12,'navname':'播放'},{'navid':13,'navname':'推荐'}]" : "MOVIE_TYPE_ANIME".equals(type) ? "[{'navid':31,'navname':'简介'},{'navid':32,'navname':'播放'},{'navid':33,'navname':'推荐'}]" : "MOVIE_TYPE_TV".equals(type) ? "[{'navid':21,'navname':'简介'},{'navid':22,'navname':'播放'},{'navid':23,'navname':'剧情'},{'navid':24,'navname':'演员表'},{'navid':25,'navname':'推荐'}]" : "[{'navid':41,'navname':'简介'},{'navid':42,'navname':'播放'},{'navid':43,'navname':'推荐'}]";
    }
}
