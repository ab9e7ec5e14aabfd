package appserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The user area's requests over the accounts of seed/user.json and those registered since:
 * {@code m=login}, {@code m=sms} (a new code for a phone number, kept here and not answered: the
 * phone alone gets it), {@code m=register} and {@code m=searchpassword} (a new password), both
 * with the code the user typed in from the phone,
 * {@code m=updatepassword}, {@code m=update} (nickname and avatar), {@code m=listFavorite} (a user's
 * favourites by page, newest first), {@code m=addFavorite} (adds the item, or removes it when already
 * there) and {@code m=offline} (the news columns' slides and first page, with the articles' text).
 */
public final class UserApi {
    public static final int PAGE_SIZE = 10;

    /** Accounts by username (the phone number): userid, username, password, nickname, usericon, email. */
    public final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
    /** The last code sent to each phone number. */
    public final Map<String, String> codes = new HashMap<String, String>();
    /** Each user's favourites, newest first: id, title, inputtime, views, thumb, description, type. */
    public final Map<String, List<JSONObject>> favorites = new HashMap<String, List<JSONObject>>();
    /** The avatars uploaded, by userid. */
    public final Map<String, byte[]> avatars = new HashMap<String, byte[]>();

    private final AppServer server;
    private final Random random = new Random();
    private int nextUserId = 1000;

    UserApi(AppServer server) {
        this.server = server;
        JSONArray seed = AppServer.seed("user.json").optJSONArray("users");
        for (int i = 0; i < seed.length(); i++) {
            JSONObject user = seed.optJSONObject(i);
            users.put(user.optString("username"), user);
        }
        server.on("login", (form, files) -> login(form));
        server.on("sms", (form, files) -> sms(form));
        server.on("register", (form, files) -> register(form, files));
        server.on("searchpassword", (form, files) -> searchPassword(form));
        server.on("updatepassword", (form, files) -> updatePassword(form));
        server.on("update", (form, files) -> update(form, files));
        server.on("listFavorite", (form, files) -> listFavorite(form));
        server.on("addFavorite", (form, files) -> addFavorite(form));
        server.on("offline", (form, files) -> offline());
    }

    private static JSONObject answer(int status, String msg) throws Exception {
        return AppServer.status(status).put("msg", msg);
    }

    private static JSONObject data(JSONObject user) throws Exception {
        String usericon = user.has("usericon") ? user.getString("usericon")
                : AppServer.image("avatar_" + user.getString("userid"));
        return new JSONObject().put("username", user.getString("username"))
                .put("nickname", user.getString("nickname")).put("usericon", usericon)
                .put("userid", user.getString("userid")).put("email", user.getString("email"));
    }

    private JSONObject login(Map<String, String> form) throws Exception {
        JSONObject user = users.get(form.get("username"));
        if (user == null) {
            return answer(0, "用户不存在");
        }
        if (!user.getString("password").equals(form.get("password"))) {
            return answer(0, "密码错误");
        }
        return answer(1, "登录成功").put("data", data(user));
    }

    private JSONObject sms(Map<String, String> form) throws Exception {
        String mobile = form.get("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return answer(0, "手机号码不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        return answer(1, "验证码已发送");
    }

    /** The app URL-encodes the nickname before the form encoding: it is decoded here once more. */
    private static String nickname(Map<String, String> form) throws Exception {
        return URLDecoder.decode(form.get("nickname"), "UTF-8").trim();
    }

    private JSONObject register(Map<String, String> form, Map<String, byte[]> files) throws Exception {
        String username = form.get("username");
        if (username == null || users.containsKey(username)) {
            return answer(0, "该手机号已注册");
        }
        String code = codes.get(form.get("mobile"));
        if (code == null || !code.equals(form.get("mobile_verify"))) {
            return answer(0, "验证码错误");
        }
        String password = form.get("password");
        if (password == null || password.length() < 6) {
            return answer(0, "密码不能少于6位");
        }
        JSONObject user = new JSONObject().put("userid", String.valueOf(nextUserId++))
                .put("username", username).put("password", password)
                .put("nickname", nickname(form)).put("email", form.get("email"));
        saveAvatar(user, files);
        users.put(username, user);
        codes.remove(form.get("mobile"));
        return answer(1, "注册成功").put("data", data(user));
    }

    private void saveAvatar(JSONObject user, Map<String, byte[]> files) throws Exception {
        byte[] avatar = files.get("usericon");
        if (avatar != null) {
            avatars.put(user.getString("userid"), avatar);
            user.put("usericon", AppServer.image("avatar_" + user.getString("userid") + "_" + avatars.size()));
        }
    }

    private JSONObject searchPassword(Map<String, String> form) throws Exception {
        JSONObject user = users.get(form.get("username"));
        String code = codes.get(form.get("username"));
        String password = form.get("newpassword");
        if (user == null) {
            return answer(0, "用户不存在");
        }
        if (code == null || !code.equals(form.get("mobile_verify"))) {
            return answer(0, "验证码错误");
        }
        if (password == null || password.length() < 6) {
            return answer(0, "密码不能少于6位");
        }
        user.put("password", password);
        codes.remove(form.get("username"));
        return answer(1, "密码已重置");
    }

    private JSONObject updatePassword(Map<String, String> form) throws Exception {
        JSONObject user = users.get(form.get("username"));
        String password = form.get("newpassword");
        if (user == null || !user.getString("password").equals(form.get("oldpassword"))) {
            return answer(0, "原密码错误");
        }
        if (password == null || password.length() < 6) {
            return answer(0, "密码不能少于6位");
        }
        user.put("password", password);
        return answer(1, "密码修改成功");
    }

    private JSONObject update(Map<String, String> form, Map<String, byte[]> files) throws Exception {
        JSONObject user = users.get(form.get("username"));
        if (user == null) {
            return answer(0, "用户不存在");
        }
        String nickname = nickname(form);
        if (nickname.isEmpty()) {
            return answer(0, "昵称不能为空");
        }
        user.put("nickname", nickname);
        saveAvatar(user, files);
        return answer(1, "修改成功").put("data", data(user));
    }

    private JSONObject listFavorite(Map<String, String> form) throws Exception {
        List<JSONObject> list = favorites.get(form.get("userid"));
        if (list == null || list.isEmpty()) {
            return answer(2, "暂无收藏");
        }
        int page = Integer.parseInt(form.get("page"));
        if (page < 1) {
            return answer(0, "页码从1开始");
        }
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, list.size()); i++) {
            data.put(list.get(i));
        }
        return answer(1, "").put("total", list.size()).put("pagesize", PAGE_SIZE)
                .put("totalpage", (list.size() + PAGE_SIZE - 1) / PAGE_SIZE).put("data", data);
    }

    /** "news_11" favourites an article of the news area, anything else a picture set. */
    private JSONObject addFavorite(Map<String, String> form) throws Exception {
        String userid = form.get("userid");
        String id = form.get("id");
        if (userid == null || userid.isEmpty()) {
            return answer(0, "请先登录");
        }
        List<JSONObject> list = favorites.get(userid);
        if (list == null) {
            list = new ArrayList<JSONObject>();
            favorites.put(userid, list);
        }
        boolean news = "news_11".equals(form.get("catid"));
        String type = news ? "资讯" : "图库";
        for (JSONObject item : list) {
            if (item.getString("id").equals(id) && item.getString("type").equals(type)) {
                list.remove(item);
                return answer(1, "取消收藏成功");
            }
        }
        JSONObject item = news ? newsItem(id) : pictureItem(id);
        if (item == null) {
            return answer(0, "收藏失败");
        }
        list.add(0, item.put("type", type));
        return answer(1, "收藏成功");
    }

    private JSONObject newsItem(String id) throws Exception {
        JSONObject a = server.message.article(id);
        return a == null ? null : new JSONObject().put("id", id).put("title", a.getString("title"))
                .put("inputtime", server.message.inputtime(a)).put("views", a.getInt("hits"))
                .put("thumb", AppServer.image("news_" + id)).put("description", a.getString("description"));
    }

    private JSONObject pictureItem(String id) throws Exception {
        JSONObject set = id == null ? null : server.picture.sets.get(id);
        return set == null ? null : new JSONObject().put("id", id).put("title", set.getString("title"))
                .put("inputtime", System.currentTimeMillis() / 1000).put("views", 0)
                .put("thumb", set.getString("thumb")).put("description", set.getString("description"));
    }

    /** One block per news column of the menu: its slides and its first page, each with the full text. */
    private JSONObject offline() throws Exception {
        JSONArray columns = server.menu.menu.getJSONArray("article");
        JSONArray blocks = new JSONArray();
        for (int c = 0; c < columns.length(); c++) {
            String catid = columns.getJSONObject(c).getString("catid");
            List<JSONObject> column = new ArrayList<JSONObject>();
            for (JSONObject a : server.message.articles) {
                if (a.getString("catid").equals(catid)) {
                    column.add(a);
                }
            }
            column.sort((x, y) -> Long.compare(x.optLong("age"), y.optLong("age")));
            JSONArray slide = new JSONArray();
            JSONArray list = new JSONArray();
            for (JSONObject a : column) {
                if (a.optBoolean("slide")) {
                    slide.put(offlineItem(a, column));
                }
                if (list.length() < PAGE_SIZE) {
                    list.put(offlineItem(a, column));
                }
            }
            blocks.put(new JSONObject().put("slide", slide).put("list", list));
        }
        return AppServer.status(1).put("article", blocks);
    }

    private JSONObject offlineItem(JSONObject a, List<JSONObject> column) throws Exception {
        String id = a.getString("id");
        JSONArray about = new JSONArray();
        for (JSONObject other : column) {
            if (about.length() < 3 && other.optLong("age") > a.optLong("age")) {
                about.put(new JSONObject().put("id", other.getString("id")).put("title", other.getString("title")));
            }
        }
        return new JSONObject().put("id", id).put("catid", a.getString("catid"))
                .put("title", a.getString("title")).put("thumb", AppServer.image("news_" + id))
                .put("inputtime", server.message.inputtime(a)).put("description", a.getString("description"))
                .put("content", a.getString("content").replace("%ROOT%", AppServer.ROOT))
                .put("views", a.getInt("hits")).put("from", a.getString("from"))
                .put("url", AppServer.ROOT + "news/" + id + ".html").put("imgcount", a.getInt("imgcount"))
                .put("aboutnews", about);
    }
}
