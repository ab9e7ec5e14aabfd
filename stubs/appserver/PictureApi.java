package appserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The picture area's requests over the seed picture sets (seed/picture.json, in the menu's picture
 * columns 11 and 12): {@code m=getPicture} answers one page of a column's sets, {@code m=getPictureshow}
 * one set's photos with their captions.
 */
public final class PictureApi {
    static final int PAGE_SIZE = 10;

    /**
     * The sets by id, in seed order. Each holds id, catid, title, description, thumb (the URL of its
     * first photo) and images [{url, alt}]. Other areas (favourites, star pages) read them here.
     */
    public final Map<String, JSONObject> sets = new LinkedHashMap<String, JSONObject>();
    /** A test sets this to make the server refuse the picture requests. */
    public int status = 1;

    PictureApi(AppServer server) {
        try {
            JSONArray seed = AppServer.seed("picture.json").getJSONArray("sets");
            for (int i = 0; i < seed.length(); i++) {
                JSONObject set = seed.getJSONObject(i);
                JSONArray images = new JSONArray();
                JSONArray names = set.getJSONArray("images");
                for (int j = 0; j < names.length(); j++) {
                    JSONObject image = names.getJSONObject(j);
                    images.put(new JSONObject().put("url", AppServer.image(image.getString("name")))
                            .put("alt", image.getString("alt")));
                }
                set.put("images", images);
                set.put("thumb", images.length() > 0 ? images.getJSONObject(0).getString("url") : "");
                sets.put(set.getString("id"), set);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        server.on("getPicture", (form, files) -> column(form.get("catid"), page(form.get("page"))));
        server.on("getPictureshow", (form, files) -> show(form.get("id")));
    }

    /** The sets of one column, newest (last in the seed) first. */
    public List<JSONObject> column(String catid) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject set : sets.values()) {
            if (set.optString("catid").equals(catid)) {
                list.add(0, set);
            }
        }
        return list;
    }

    /** A set as a list row: id, title, thumb, imgcount, picturenum (both the number of its photos). */
    public JSONObject row(JSONObject set) throws JSONException {
        int count = set.getJSONArray("images").length();
        return new JSONObject().put("id", set.getString("id")).put("title", set.getString("title"))
                .put("thumb", set.getString("thumb")).put("imgcount", count).put("picturenum", count);
    }

    private JSONObject column(String catid, int page) throws Exception {
        List<JSONObject> list = column(catid);
        if (status != 1 || list.isEmpty()) {
            return AppServer.status(status != 1 ? status : 2);
        }
        // A page past the last one is an empty page, not "no data", so the list on screen stays.
        JSONArray rows = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < list.size() && i < page * PAGE_SIZE; i++) {
            rows.put(row(list.get(i)));
        }
        return AppServer.status(1).put("totalpage", (list.size() + PAGE_SIZE - 1) / PAGE_SIZE)
                .put("picturelist", rows);
    }

    private JSONObject show(String id) throws Exception {
        JSONObject set = id == null ? null : sets.get(id);
        if (status != 1 || set == null) {
            return AppServer.status(status != 1 ? status : 2);
        }
        return AppServer.status(1).put("pictureshow", new JSONObject().put("title", set.getString("title"))
                .put("url", AppServer.ROOT + "picture/" + id + ".html")
                .put("picturelist", new JSONArray(set.getJSONArray("images").toString())));
    }

    private static int page(String page) {
        try {
            return page == null ? 1 : Integer.parseInt(page);
        } catch (NumberFormatException e) {
            return 1;
        }
    }
}
