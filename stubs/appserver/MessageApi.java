package appserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The news area's requests over seed/message.json: {@code m=getArticle} (a column's articles by
 * page, newest first, with the column's slides on page 1), {@code m=getContent} (one article with
 * its related articles; every read counts) and {@code m=getSearch} (a keyword over news, pictures,
 * people and programmes, by page). Article times are given in the seed as an age in minutes and
 * answered as seconds since the epoch.
 */
public final class MessageApi {
    public static final int PAGE_SIZE = 10;

    /** The articles of the seed, each with its read count as it goes up. */
    public final List<JSONObject> articles = new ArrayList<JSONObject>();
    /** A test sets this to make the server fail the next answers (status 0). */
    public int status = 1;

    private final AppServer server;
    private final JSONObject movieSeed = AppServer.seed("movie.json");
    private final long start = System.currentTimeMillis() / 1000;

    MessageApi(AppServer server) {
        this.server = server;
        JSONArray seed = AppServer.seed("message.json").optJSONArray("articles");
        for (int i = 0; i < seed.length(); i++) {
            articles.add(seed.optJSONObject(i));
        }
        server.on("getArticle", (form, files) -> getArticle(form));
        server.on("getContent", (form, files) -> getContent(form));
        server.on("getSearch", (form, files) -> getSearch(form));
    }

    /** The article with this id, or null. */
    public JSONObject article(String id) {
        for (JSONObject a : articles) {
            if (a.optString("id").equals(id)) {
                return a;
            }
        }
        return null;
    }

    /** An article's time, in seconds. */
    public long inputtime(JSONObject a) {
        return start - a.optLong("age") * 60;
    }

    private JSONObject listItem(JSONObject a) throws Exception {
        return new JSONObject().put("id", a.getString("id")).put("title", a.getString("title"))
                .put("inputtime", inputtime(a)).put("hits", a.getInt("hits"))
                .put("thumb", AppServer.image("news_" + a.getString("id")))
                .put("imgcount", a.getInt("imgcount"));
    }

    private JSONObject getArticle(Map<String, String> form) throws Exception {
        if (status != 1) {
            return AppServer.status(status);
        }
        String catid = form.get("catid");
        int page = Integer.parseInt(form.get("page"));
        // the column's slides show in the banner, the other articles in the list
        List<JSONObject> column = new ArrayList<JSONObject>();
        List<JSONObject> slides = new ArrayList<JSONObject>();
        for (JSONObject a : articles) {
            if (a.getString("catid").equals(catid)) {
                (a.optBoolean("slide") ? slides : column).add(a);
            }
        }
        if (column.isEmpty() && slides.isEmpty()) {
            return AppServer.status(2);
        }
        column.sort((x, y) -> Long.compare(x.optLong("age"), y.optLong("age")));
        JSONArray newslist = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, column.size()); i++) {
            newslist.put(listItem(column.get(i)));
        }
        JSONObject answer = AppServer.status(1)
                .put("totalpage", (column.size() + PAGE_SIZE - 1) / PAGE_SIZE).put("newslist", newslist);
        if (page == 1) {
            JSONArray slidelist = new JSONArray();
            for (JSONObject a : slides) {
                slidelist.put(listItem(a));
            }
            answer.put("slidelist", slidelist);
        }
        return answer;
    }

    private JSONObject getContent(Map<String, String> form) throws Exception {
        if (status != 1) {
            return AppServer.status(status);
        }
        JSONObject a = article(form.get("id"));
        if (a == null) {
            return AppServer.status(2);
        }
        a.put("hits", a.getInt("hits") + 1);
        String id = a.getString("id");
        JSONObject content = new JSONObject().put("id", id).put("title", a.getString("title"))
                .put("thumb", AppServer.image("news_" + id)).put("inputtime", inputtime(a))
                .put("description", a.getString("description"))
                .put("content", a.getString("content").replace("%ROOT%", AppServer.ROOT))
                .put("views", a.getInt("hits")).put("from", a.getString("from"))
                .put("url", AppServer.ROOT + "news/" + id + ".html");
        // related: the next articles of the same column
        JSONArray about = new JSONArray();
        for (JSONObject other : articles) {
            if (about.length() < 3 && other != a && other.getString("catid").equals(a.getString("catid"))
                    && other.getLong("age") > a.getLong("age")) {
                about.put(new JSONObject().put("id", other.getString("id")).put("title", other.getString("title")));
            }
        }
        return AppServer.status(1).put("content", content).put("aboutcontent", about);
    }

    /**
     * The app URL-encodes the keyword before the form encoding, so it arrives encoded once more: it
     * is decoded here a second time.
     */
    private JSONObject getSearch(Map<String, String> form) throws Exception {
        if (status != 1) {
            return AppServer.status(status);
        }
        String q = URLDecoder.decode(form.get("q"), "UTF-8").trim();
        int page = Integer.parseInt(form.get("page"));
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject a : articles) {
            if (a.getString("title").contains(q)) {
                found.add(new JSONObject().put("typeid", "1").put("id", a.getString("id"))
                        .put("title", a.getString("title")).put("thumb", AppServer.image("news_" + a.getString("id")))
                        .put("views", a.getInt("hits")).put("updatetime", inputtime(a)));
            }
        }
        for (Map.Entry<String, List<JSONObject>> kind : others().entrySet()) {
            for (JSONObject item : kind.getValue()) {
                if (item.optString("title").contains(q)) {
                    found.add(searchItem(kind.getKey(), item));
                }
            }
        }
        if (found.isEmpty()) {
            return AppServer.status(2);
        }
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, found.size()); i++) {
            data.put(found.get(i));
        }
        return AppServer.status(1).put("totalpage", (found.size() + PAGE_SIZE - 1) / PAGE_SIZE).put("data", data);
    }

    /** Pictures ("3"), people ("53") and programmes ("54") of the other areas, as their Api classes hold them. */
    private Map<String, List<JSONObject>> others() {
        Map<String, List<JSONObject>> others = new LinkedHashMap<String, List<JSONObject>>();
        others.put("3", new ArrayList<JSONObject>(server.picture.sets.values()));
        others.put("53", server.star.stars);
        others.put("54", server.movie.films);
        return others;
    }

    private JSONObject searchItem(String typeid, JSONObject item) throws Exception {
        String id = item.getString("id");
        JSONObject found = new JSONObject().put("typeid", typeid).put("id", id).put("title", item.getString("title"));
        if (typeid.equals("54")) {
            return programme(server.movie.item(item).put("typeid", typeid), item);
        } else if (typeid.equals("3")) {
            found.put("thumb", item.getString("thumb"));
        } else {
            found.put("thumb", AppServer.image("star" + id)).put("professional", item.optString("profession"))
                    .put("alias", item.optString("alias"));
        }
        return found;
    }

    /** A programme: its kind, play link (its first source's) and cast, or for anime genre, year, area and language. */
    private JSONObject programme(JSONObject found, JSONObject film) throws Exception {
        JSONArray plays = film.getJSONArray("plays");
        String url = plays.length() == 0 ? ""
                : AppServer.ROOT + "play/" + film.getString("id") + "/" + plays.getJSONObject(0).getString("sourceid");
        found.put("type", film.getString("type")).put("url", url);
        if (film.getString("type").equals("anime")) {
            return found.put("filmtype", label(movieSeed.getJSONObject("genres").getJSONArray("58"), film.getString("genre")))
                    .put("filmtime", film.getString("year"))
                    .put("filmarea", label(movieSeed.getJSONArray("areas"), film.getString("area")))
                    .put("filmlanguage", film.getString("language"));
        }
        StringBuilder starring = new StringBuilder();
        JSONArray cast = film.getJSONArray("cast");
        for (int i = 0; i < cast.length(); i++) {
            starring.append(i == 0 ? "" : " ").append(cast.getJSONObject(i).getString("starname"));
        }
        return found.put("starring", starring.toString());
    }

    private static String label(JSONArray options, String value) throws Exception {
        for (int i = 0; i < options.length(); i++) {
            if (options.getJSONObject(i).getString("catid").equals(value)) {
                return options.getJSONObject(i).getString("catname");
            }
        }
        return "";
    }
}
