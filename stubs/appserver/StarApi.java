package appserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The star area's requests over the seed stars (seed/star.json): {@code m=getStar} one page of the
 * stars that match the seven filter keys (the value "null" matches all), with the detail sub-tabs on
 * page 1; {@code m=filterMenu} the seven option groups; {@code m=getStarshow} a star's profile
 * (subnavid 1), news (2: the articles of MessageApi that name the star) or picture sets (3: sets of
 * PictureApi listed for the star), the lists paged; {@code m=getStarfilm} a star's works of one type
 * (navid 1 films, 2 TV series, 3 variety shows: the movies of MovieApi that cast the star), paged,
 * with their total.
 */
public final class StarApi {
    static final int PAGE_SIZE = 12;
    /** Small, so that the few news and picture sets of a star span pages. */
    static final int LIST_PAGE_SIZE = 2;
    static final int WORKS_PAGE_SIZE = 6;
    /** The seven filter keys, in the order of the filter popup's groups. */
    static final String[] FILTER_KEYS = { "catid", "sex", "professional", "blood", "constellation", "birthday",
            "directory" };

    private final AppServer server;
    private final JSONObject seed = AppServer.seed("star.json");
    /**
     * The stars in seed order; each has the filter keys' values, its profile and the ids of its picture
     * sets (PictureApi's).
     */
    public final List<JSONObject> stars = new ArrayList<JSONObject>();
    /** A test sets this to make the server refuse the star requests. */
    public int status = 1;

    StarApi(AppServer server) {
        this.server = server;
        try {
            JSONArray list = seed.getJSONArray("stars");
            for (int i = 0; i < list.length(); i++) {
                stars.add(list.getJSONObject(i));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        server.on("getStar", (form, files) -> starList(form));
        server.on("filterMenu", (form, files) -> filterMenu());
        server.on("getStarshow", (form, files) -> starShow(form));
        server.on("getStarfilm", (form, files) -> starFilms(form));
    }

    /** The star with this id, or null. */
    public JSONObject star(String id) throws JSONException {
        for (JSONObject star : stars) {
            if (star.getString("id").equals(id)) {
                return star;
            }
        }
        return null;
    }

    private JSONObject starList(Map<String, String> form) throws Exception {
        if (status != 1) {
            return AppServer.status(status);
        }
        List<JSONObject> matching = new ArrayList<JSONObject>();
        for (JSONObject star : stars) {
            if (matches(star, form)) {
                matching.add(star);
            }
        }
        int page = page(form.get("page"));
        if (matching.isEmpty()) {
            return AppServer.status(2);
        }
        JSONArray rows = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < matching.size() && i < page * PAGE_SIZE; i++) {
            JSONObject star = matching.get(i);
            rows.put(new JSONObject().put("id", star.getString("id")).put("title", star.getString("title"))
                    .put("thumb", thumb(star)));
        }
        JSONObject answer = AppServer.status(1).put("totalpage", pages(matching.size(), PAGE_SIZE))
                .put("starlist", rows);
        if (page == 1) {
            answer.put("subnav", new JSONArray(seed.getJSONArray("subnav").toString()));
        }
        return answer;
    }

    /** Whether the star has every filter value given; "null" or no value for a key matches all. */
    private static boolean matches(JSONObject star, Map<String, String> form) throws JSONException {
        for (String key : FILTER_KEYS) {
            String wanted = form.get(key);
            if (wanted == null || wanted.equals("null")) {
                continue;
            }
            String value = star.getString(key);
            if (key.equals("birthday")) {
                // the decade of the birth year: "80" for 1980-1989
                value = value.substring(2, 3) + "0";
            }
            if (!value.equals(wanted)) {
                return false;
            }
        }
        return true;
    }

    private JSONObject filterMenu() throws Exception {
        if (status != 1) {
            return AppServer.status(status);
        }
        JSONObject answer = AppServer.status(1);
        JSONObject groups = seed.getJSONObject("filters");
        for (String key : FILTER_KEYS) {
            JSONArray options = new JSONArray(groups.getJSONArray(key).toString());
            for (int i = 0; i < options.length(); i++) {
                options.getJSONObject(i).put("parameter", key);
            }
            answer.put(key, options);
        }
        return answer;
    }

    private JSONObject starShow(Map<String, String> form) throws Exception {
        JSONObject star = star(form.get("id"));
        String subnav = String.valueOf(form.get("subnavid"));
        if (status != 1 || star == null) {
            return AppServer.status(status != 1 ? status : 2);
        }
        if (subnav.equals("1")) {
            return AppServer.status(1).put("starshow", new JSONObject().put("id", star.getString("id"))
                    .put("title", star.getString("title")).put("thumb", thumb(star))
                    .put("professional", star.getString("profession")).put("content", star.getString("content")));
        }
        List<JSONObject> rows = new ArrayList<JSONObject>();
        String key;
        if (subnav.equals("2")) {
            key = "newsdata";
            String name = star.getString("title");
            List<JSONObject> articles = new ArrayList<JSONObject>(server.message.articles);
            // newest first, as the news columns list them
            articles.sort((x, y) -> Long.compare(x.optLong("age"), y.optLong("age")));
            for (JSONObject a : articles) {
                if ((a.optString("title") + a.optString("description") + a.optString("content")).contains(name)) {
                    rows.add(new JSONObject().put("id", a.getString("id")).put("title", a.getString("title"))
                            .put("inputtime", server.message.inputtime(a)).put("hits", a.getInt("hits"))
                            .put("thumb", AppServer.image("news_" + a.getString("id")))
                            .put("imgcount", a.getInt("imgcount")));
                }
            }
        } else if (subnav.equals("3")) {
            key = "picturedata";
            JSONArray ids = star.getJSONArray("pictures");
            for (int i = 0; i < ids.length(); i++) {
                rows.add(server.picture.row(server.picture.sets.get(ids.getString(i))));
            }
        } else {
            return AppServer.status(0);
        }
        return paged(rows, page(form.get("page")), LIST_PAGE_SIZE, key);
    }

    private JSONObject starFilms(Map<String, String> form) throws Exception {
        JSONObject star = star(form.get("id"));
        if (status != 1 || star == null) {
            return AppServer.status(status != 1 ? status : 2);
        }
        int type = Arrays.asList("1", "2", "3").indexOf(form.get("navid"));
        if (type < 0) {
            return AppServer.status(0);
        }
        List<JSONObject> rows = server.movie.works(star.getString("id"), MovieApi.TYPES[type]);
        return paged(rows, page(form.get("page")), WORKS_PAGE_SIZE, "filmworks").put("total", rows.size());
    }

    /** One page of the rows under the key, with the page count; no rows at all is status 2. */
    private static JSONObject paged(List<JSONObject> rows, int page, int size, String key) throws Exception {
        if (rows.isEmpty()) {
            return AppServer.status(2);
        }
        JSONArray array = new JSONArray();
        for (int i = (page - 1) * size; i >= 0 && i < rows.size() && i < page * size; i++) {
            array.put(rows.get(i));
        }
        return AppServer.status(1).put("totalpage", pages(rows.size(), size)).put(key, array);
    }

    private static String thumb(JSONObject star) throws JSONException {
        return AppServer.image("star" + star.getString("id"));
    }

    private static int pages(int count, int size) {
        return (count + size - 1) / size;
    }

    private static int page(String page) {
        try {
            return page == null ? 1 : Integer.parseInt(page);
        } catch (NumberFormatException e) {
            return 1;
        }
    }
}
