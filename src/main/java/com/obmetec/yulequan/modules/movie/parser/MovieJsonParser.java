package com.obmetec.yulequan.modules.movie.parser;

import com.obmetec.yulequan.modules.message.entities.Msg;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each parser returns the items read before the first JSON error, so a malformed entry truncates
 * the list instead of failing.
 */
public class MovieJsonParser {
    public static ArrayList<Msg> parseNavItems(String str) {
        ArrayList<Msg> list = new ArrayList();
        // Navigation tabs come from built-in JSON chosen by movie type, not from the network.
        String json = navJsonFor(str);
        try {
            JSONArray jSONArray = new JSONArray(json);
            for (int i = 0; i < jSONArray.length(); i++) {
                Msg msg = new Msg();
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                // getString turns numeric navid values into strings, for example 11 becomes "11".
                msg.catid = jSONObject.getString("navid");
                msg.catname = jSONObject.getString("navname");
                list.add(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static ArrayList<Msg> parseSearchItems(String str) {
        ArrayList<Msg> list = new ArrayList();
        try {
            JSONArray jSONArray = new JSONArray(str);
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                Msg msg = new Msg();
                msg.id = jSONObject.getString("id");
                msg.title = jSONObject.getString("title");
                list.add(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static ArrayList<Msg> parseBannerItems(String str) {
        ArrayList<Msg> list = new ArrayList();
        try {
            JSONArray jSONArray = new JSONArray(str);
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                Msg msg = new Msg();
                msg.imageUrl = jSONObject.getString("url");
                msg.summary = jSONObject.getString("alt");
                list.add(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static ArrayList<Msg> parseSubNavItems(String str) {
        ArrayList<Msg> list = new ArrayList();
        try {
            JSONArray jSONArray = new JSONArray(str);
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                Msg msg = new Msg();
                // Sub-nav items are always tagged with the star module, whatever the input.
                msg.module = "MODULE_STAR";
                msg.catid = jSONObject.getString("subnavid");
                msg.catname = jSONObject.getString("subnavname");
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
    private static String navJsonFor(String str) {
        // Only TV gets five tabs; the other types get three.
        return "MOVIE_TYPE_FILM".equals(str) ? "[{'navid':11,'navname':'简介'},{'navid':12,'navname':'播放'},{'navid':13,'navname':'推荐'}]" : "MOVIE_TYPE_ANIME".equals(str) ? "[{'navid':31,'navname':'简介'},{'navid':32,'navname':'播放'},{'navid':33,'navname':'推荐'}]" : "MOVIE_TYPE_TV".equals(str) ? "[{'navid':21,'navname':'简介'},{'navid':22,'navname':'播放'},{'navid':23,'navname':'剧情'},{'navid':24,'navname':'演员表'},{'navid':25,'navname':'推荐'}]" : "[{'navid':41,'navname':'简介'},{'navid':42,'navname':'播放'},{'navid':43,'navname':'推荐'}]";
    }
}
