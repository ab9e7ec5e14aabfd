package appserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The movie area's requests over the seed films, TV series, variety shows and anime
 * (seed/movie.json): {@code m=getFilm} one page of a film column (catid 56 all four kinds, 54 films,
 * 55 TV series, 57 variety shows, 58 anime) in four sections, narrowed by the filter keys catid (a
 * column or one of its genres), filmarea, filmtime and filmstatus ("0", "null" or none match all);
 * {@code m=filterMenufilm} a column's four option groups; {@code m=getFilmshow} the detail tabs of a
 * movie's kind; {@code m=getFilminfo} what one detail tab shows (navid), or with {@code number} the
 * plot of one episode; {@code m=getFilmrole} a role with its actor and the actor's films.
 */
public final class MovieApi {
    static final int PAGE_SIZE = 6;
    /** The kinds in section order, with their list keys and columns. */
    static final String[] TYPES = { "film", "tv", "variety", "anime" };
    static final String[] DATA_KEYS = { "filmdata", "tvdata", "varietydata", "animedata" };
    static final String[] COLUMNS = { "54", "55", "57", "58" };
    static final String ALL_COLUMN = "56";

    private final AppServer server;
    private final JSONObject seed = AppServer.seed("movie.json");
    /** The movies in seed order, each with its kind, column, genre, cast (roles) and plays by source. */
    public final List<JSONObject> films = new ArrayList<JSONObject>();
    /** A test sets this to make the server refuse the movie requests. */
    public int status = 1;

    MovieApi(AppServer server) {
        this.server = server;
        try {
            JSONArray list = seed.getJSONArray("films");
            for (int i = 0; i < list.length(); i++) {
                films.add(list.getJSONObject(i));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        server.on("getFilm", (form, files) -> filmList(form));
        server.on("filterMenufilm", (form, files) -> filterMenu(form));
        server.on("getFilmshow", (form, files) -> filmShow(form));
        server.on("getFilminfo", (form, files) -> filmInfo(form));
        server.on("getFilmrole", (form, files) -> filmRole(form));
    }

    /** The movie with this id, or null. */
    public JSONObject film(String id) throws JSONException {
        for (JSONObject film : films) {
            if (film.getString("id").equals(id)) {
                return film;
            }
        }
        return null;
    }

    /**
     * A star's works of one kind ("film", "tv", "variety", "anime"): the movies whose cast has the
     * star, as list items.
     */
    public List<JSONObject> works(String starId, String type) throws JSONException {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject film : films) {
            if (film.getString("type").equals(type) && hasStar(film, "starid", starId)) {
                rows.add(item(film));
            }
        }
        return rows;
    }

    /** A movie as a list item: id, title, thumb, filmtip, clarity. */
    public JSONObject item(JSONObject film) throws JSONException {
        return new JSONObject().put("id", film.getString("id")).put("title", film.getString("title"))
                .put("thumb", AppServer.image("film" + film.getString("id")))
                .put("filmtip", film.getString("filmtip")).put("clarity", film.getInt("clarity"));
    }

    private JSONObject filmList(Map<String, String> form) throws Exception {
        if (status != 1) {
            return AppServer.status(status);
        }
        String catid = form.get("catid");
        String genre = null;
        String column = catid;
        if (!ALL_COLUMN.equals(catid) && columnIndex(catid) < 0) {
            // a genre of one column
            genre = catid;
            column = columnOfGenre(genre);
        }
        if (column == null) {
            return AppServer.status(2);
        }
        int page = page(form.get("page"));
        JSONObject answer = AppServer.status(1);
        int total = 0;
        int totalPages = 0;
        for (int t = 0; t < TYPES.length; t++) {
            List<JSONObject> matching = new ArrayList<JSONObject>();
            for (JSONObject film : films) {
                if (film.getString("type").equals(TYPES[t])
                        && (ALL_COLUMN.equals(column) || film.getString("catid").equals(column))
                        && (genre == null || film.getString("genre").equals(genre))
                        && matches(film.getString("area"), form.get("filmarea"))
                        && matches(film.getString("year"), form.get("filmtime"))
                        && matches(film.getString("status"), form.get("filmstatus"))) {
                    matching.add(film);
                }
            }
            JSONArray rows = new JSONArray();
            for (int i = (page - 1) * PAGE_SIZE; i < matching.size() && i < page * PAGE_SIZE; i++) {
                rows.put(item(matching.get(i)));
            }
            answer.put(DATA_KEYS[t], rows);
            total += rows.length();
            totalPages = Math.max(totalPages, (matching.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        }
        if (total == 0) {
            return AppServer.status(2);
        }
        return answer.put("totalpage", totalPages);
    }

    private static boolean matches(String value, String wanted) {
        return wanted == null || wanted.equals("null") || wanted.equals("0") || wanted.equals(value);
    }

    private JSONObject filterMenu(Map<String, String> form) throws Exception {
        if (status != 1) {
            return AppServer.status(status);
        }
        String column = form.get("filmtype");
        JSONArray genres = new JSONArray().put(option(column, "全部", "catid"));
        JSONObject byColumn = seed.getJSONObject("genres");
        for (String c : COLUMNS) {
            if (c.equals(column) || ALL_COLUMN.equals(column)) {
                JSONArray list = byColumn.getJSONArray(c);
                for (int i = 0; i < list.length(); i++) {
                    genres.put(option(list.getJSONObject(i).getString("catid"),
                            list.getJSONObject(i).getString("catname"), "catid"));
                }
            }
        }
        return AppServer.status(1).put("catid", genres).put("filmarea", options("areas", "filmarea"))
                .put("filmtime", options("years", "filmtime")).put("filmstatus", options("statuses", "filmstatus"));
    }

    /** A seed option group, after an option "全部" (value "0", matching all). */
    private JSONArray options(String group, String parameter) throws JSONException {
        JSONArray options = new JSONArray().put(option("0", "全部", parameter));
        JSONArray list = seed.getJSONArray(group);
        for (int i = 0; i < list.length(); i++) {
            options.put(option(list.getJSONObject(i).getString("catid"), list.getJSONObject(i).getString("catname"),
                    parameter));
        }
        return options;
    }

    private static JSONObject option(String value, String label, String parameter) throws JSONException {
        return new JSONObject().put("catid", value).put("catname", label).put("parameter", parameter);
    }

    private JSONObject filmShow(Map<String, String> form) throws Exception {
        JSONObject film = film(form.get("id"));
        if (status != 1 || film == null) {
            return AppServer.status(0);
        }
        return AppServer.status(1).put("filmnav",
                new JSONArray(seed.getJSONObject("navs").getJSONArray(film.getString("type")).toString()));
    }

    private JSONObject filmInfo(Map<String, String> form) throws Exception {
        if (status != 1) {
            return AppServer.status(status);
        }
        JSONObject film = film(form.get("id"));
        String navid = form.get("navid");
        if (film == null || navid == null) {
            return AppServer.status(2);
        }
        if (form.containsKey("number")) {
            return plot(film, Integer.parseInt(form.get("number")));
        }
        if (navid.endsWith("1")) {
            return AppServer.status(1).put("filmshow", filmShowOf(film));
        }
        switch (navid) {
        case "12":
        case "22":
        case "32":
        case "42":
            return AppServer.status(1).put("filmplay", plays(film));
        case "13":
        case "25":
        case "33":
        case "43":
            return AppServer.status(1).put("recommen", recommend(film));
        case "24":
            JSONArray actors = new JSONArray();
            JSONArray cast = film.getJSONArray("cast");
            for (int i = 0; i < cast.length(); i++) {
                JSONObject role = cast.getJSONObject(i);
                actors.put(new JSONObject().put("starid", role.getString("starid"))
                        .put("starname", role.getString("starname")).put("role", role.getString("role"))
                        .put("id", role.getString("id")));
            }
            return AppServer.status(1).put("actorinfo", actors);
        default:
            // the plot tab: how many episodes the first source has
            JSONArray sources = film.getJSONArray("plays");
            if (sources.length() == 0 || !sources.getJSONObject(0).has("episodes")) {
                return AppServer.status(2);
            }
            return AppServer.status(1).put("count", sources.getJSONObject(0).getInt("episodes"));
        }
    }

    private JSONObject filmShowOf(JSONObject film) throws JSONException {
        JSONObject show = new JSONObject().put("id", film.getString("id")).put("title", film.getString("title"))
                .put("thumb", AppServer.image("film" + film.getString("id")))
                .put("filmtip", film.getString("filmtip")).put("inputtime", film.getLong("inputtime"))
                .put("filmtype", label("genres", film.getString("genre")))
                .put("filmarea", label("areas", film.getString("area"))).put("filmtime", film.getString("year"))
                .put("starring", starring(film)).put("filmlanguage", film.getString("language"))
                .put("director", film.getString("director")).put("content", film.getString("content"));
        JSONArray sources = film.getJSONArray("plays");
        if (sources.length() == 0) {
            return show.put("sourceid", "").put("name", "").put("sourceidlogo", "").put("url", "");
        }
        String sourceId = sources.getJSONObject(0).getString("sourceid");
        return show.put("sourceid", sourceId).put("name", sourceName(sourceId))
                .put("sourceidlogo", AppServer.image("source" + sourceId)).put("url", playUrl(film, sourceId));
    }

    /** The plays of each source: a film's one url, the episode urls, or the periods with their urls. */
    private JSONArray plays(JSONObject film) throws JSONException {
        JSONArray plays = new JSONArray();
        JSONArray sources = film.getJSONArray("plays");
        for (int i = 0; i < sources.length(); i++) {
            JSONObject source = sources.getJSONObject(i);
            String sourceId = source.getString("sourceid");
            JSONObject play = new JSONObject().put("thumb", AppServer.image("source" + sourceId))
                    .put("name", sourceName(sourceId)).put("sourceid", sourceId);
            if (source.has("episodes")) {
                JSONArray urls = new JSONArray();
                for (int n = 1; n <= source.getInt("episodes"); n++) {
                    urls.put(playUrl(film, sourceId) + "/" + n);
                }
                play.put("url", urls);
            } else if (source.has("periods")) {
                JSONArray periods = new JSONArray();
                JSONArray names = source.getJSONArray("periods");
                for (int n = 0; n < names.length(); n++) {
                    periods.put(new JSONObject().put("period", names.getString(n))
                            .put("url", playUrl(film, sourceId) + "/" + (n + 1)));
                }
                play.put("url", periods);
            } else {
                play.put("url", playUrl(film, sourceId));
            }
            plays.put(play);
        }
        return plays;
    }

    private static String playUrl(JSONObject film, String sourceId) throws JSONException {
        return AppServer.ROOT + "play/" + film.getString("id") + "/" + sourceId;
    }

    /** Movies of the same kind and genre; for films and TV series also of the director and the cast. */
    private JSONObject recommend(JSONObject film) throws JSONException {
        JSONArray sameType = new JSONArray();
        JSONArray sameDirector = new JSONArray();
        JSONArray sameStarring = new JSONArray();
        for (JSONObject other : films) {
            if (other == film || !other.getString("type").equals(film.getString("type"))) {
                continue;
            }
            if (other.getString("genre").equals(film.getString("genre"))) {
                sameType.put(item(other));
            }
            if (other.getString("director").equals(film.getString("director"))) {
                sameDirector.put(item(other));
            }
            JSONArray cast = film.getJSONArray("cast");
            for (int i = 0; i < cast.length(); i++) {
                if (hasStar(other, "starname", cast.getJSONObject(i).getString("starname"))) {
                    sameStarring.put(item(other));
                    break;
                }
            }
        }
        return new JSONObject().put("type", sameType).put("director", sameDirector).put("starring", sameStarring);
    }

    private JSONObject plot(JSONObject film, int number) throws Exception {
        if (!film.has("plots") || number < 1 || number > film.getJSONArray("plots").length()) {
            return AppServer.status(2);
        }
        return AppServer.status(1).put("poltinfo", new JSONObject().put("number", String.valueOf(number))
                .put("content", film.getJSONArray("plots").getString(number - 1)));
    }

    private JSONObject filmRole(Map<String, String> form) throws Exception {
        if (status != 1) {
            return AppServer.status(status);
        }
        String roleId = form.get("id");
        for (JSONObject film : films) {
            JSONArray cast = film.getJSONArray("cast");
            for (int i = 0; i < cast.length(); i++) {
                JSONObject role = cast.getJSONObject(i);
                if (role.getString("id").equals(roleId)) {
                    return roleAnswer(role);
                }
            }
        }
        return AppServer.status(2);
    }

    private JSONObject roleAnswer(JSONObject role) throws Exception {
        String starId = role.getString("starid");
        JSONObject star = starId.equals("0") ? null : server.star.star(starId);
        JSONObject actor = new JSONObject().put("starid", starId).put("starname", role.getString("starname"))
                .put("role", role.getString("role")).put("thumb", AppServer.image("role" + role.getString("id")))
                .put("description", role.getString("description"));
        if (star == null) {
            actor.put("starthumb", "").put("stardescription", "").put("professional", "");
        } else {
            actor.put("starthumb", AppServer.image("star" + starId))
                    .put("stardescription", star.getString("content").replaceAll("<[^>]*>", ""))
                    .put("professional", star.getString("profession"));
        }
        // the actor's films, the latest first
        List<JSONObject> near = new ArrayList<JSONObject>();
        for (JSONObject film : films) {
            if (hasStar(film, "starname", role.getString("starname"))) {
                int at = 0;
                while (at < near.size() && near.get(at).getString("year").compareTo(film.getString("year")) >= 0) {
                    at++;
                }
                near.add(at, film);
            }
        }
        JSONArray nearfilm = new JSONArray();
        for (JSONObject film : near) {
            nearfilm.put(new JSONObject().put("title", film.getString("title")).put("filmtime", film.getString("year")));
        }
        return AppServer.status(1).put("actor", actor).put("nearfilm", nearfilm);
    }

    private static boolean hasStar(JSONObject film, String key, String value) throws JSONException {
        JSONArray cast = film.getJSONArray("cast");
        for (int i = 0; i < cast.length(); i++) {
            if (cast.getJSONObject(i).getString(key).equals(value)) {
                return true;
            }
        }
        return false;
    }

    private String starring(JSONObject film) throws JSONException {
        StringBuilder names = new StringBuilder();
        JSONArray cast = film.getJSONArray("cast");
        for (int i = 0; i < cast.length(); i++) {
            names.append(i == 0 ? "" : " ").append(cast.getJSONObject(i).getString("starname"));
        }
        return names.toString();
    }

    private String sourceName(String sourceId) throws JSONException {
        JSONArray sources = seed.getJSONArray("sources");
        for (int i = 0; i < sources.length(); i++) {
            if (sources.getJSONObject(i).getString("sourceid").equals(sourceId)) {
                return sources.getJSONObject(i).getString("name");
            }
        }
        return "";
    }

    /** The label of a genre (of any column), an area, a year or a status. */
    private String label(String group, String value) throws JSONException {
        List<JSONArray> lists = new ArrayList<JSONArray>();
        if (group.equals("genres")) {
            for (String c : COLUMNS) {
                lists.add(seed.getJSONObject("genres").getJSONArray(c));
            }
        } else {
            lists.add(seed.getJSONArray(group));
        }
        for (JSONArray list : lists) {
            for (int i = 0; i < list.length(); i++) {
                if (list.getJSONObject(i).getString("catid").equals(value)) {
                    return list.getJSONObject(i).getString("catname");
                }
            }
        }
        return "";
    }

    private static int columnIndex(String catid) {
        for (int i = 0; i < COLUMNS.length; i++) {
            if (COLUMNS[i].equals(catid)) {
                return i;
            }
        }
        return -1;
    }

    private String columnOfGenre(String genre) throws JSONException {
        for (String c : COLUMNS) {
            JSONArray list = seed.getJSONObject("genres").getJSONArray(c);
            for (int i = 0; i < list.length(); i++) {
                if (list.getJSONObject(i).getString("catid").equals(genre)) {
                    return c;
                }
            }
        }
        return null;
    }

    private static int page(String page) {
        try {
            return Math.max(1, Integer.parseInt(page));
        } catch (NumberFormatException e) {
            return 1;
        }
    }
}
