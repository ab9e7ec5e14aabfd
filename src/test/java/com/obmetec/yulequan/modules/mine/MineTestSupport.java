package com.obmetec.yulequan.modules.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.obmetec.yulequan.AppTestSupport;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.app.RKApplication;
import com.obmetec.yulequan.modules.mine.entities.User;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;

/** What the mine area's tests share: a logged-in user, a host for fragments, the screen's texts. */
public final class MineTestSupport {

    /**
     * Only static helpers, so no instances are made.
     */
    private MineTestSupport() {
    }

    public static RKApplication app() {
        // The cast requires the test application to be an RKApplication.
        return (RKApplication) RuntimeEnvironment.getApplication();
    }

    /** The first seed account of the stand-in server, logged in as LogonActivity does it. */
    public static User loginSeedUser() {
        User user = new User();
        user.userId = "101";
        user.username = "13800000001";
        user.nickname = "娱乐达人";
        user.email = "13800000001@qq.com";
        user.loginType = "手机登录";
        user.avatarUrl = AppServer.image("avatar_101");
        app().setCurrentUser(user);
        return user;
    }

    /** Puts the fragment in a plain activity and lets its first requests come back. */
    public static <F extends Fragment> F host(F fragment) {
        // A bare FragmentActivity hosts the fragment in android.R.id.content, without the app's
        // own screens.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // Runs the commit now, so the fragment's view exists before its requests are settled.
        activity.getSupportFragmentManager().executePendingTransactions();
        AppTestSupport.settle();
        return fragment;
    }

    /** Favourites of a user on the server, as m=addFavorite keeps them, newest first. */
    public static void serverFavorites(AppServer server, String userid, int count) throws Exception {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; i < count; i++) {
            // Cycles through the server's articles. An empty article list throws
            // ArithmeticException on the modulo.
            JSONObject a = server.message.articles.get(i % server.message.articles.size());
            // Even indexes are news entries that reuse an article id; odd ones are pictures with
            // id "2001". For example, count 3 gives news, picture, news.
            boolean news = i % 2 == 0;
            list.add(new JSONObject().put("id", news ? a.getString("id") : "2001").put("title", "收藏" + i)
                    .put("inputtime", 1400000000L + i).put("views", i).put("thumb", AppServer.image("fav" + i))
                    .put("description", "第" + i + "条").put("type", news ? "资讯" : "图库"));
        }
        server.user.favorites.put(userid, list);
    }

    /** What the stand-in server answers a form POST (fields already URL-encoded), as anyone may send it. */
    public static JSONObject post(String form) throws Exception {
        // Sends no session or cookie, so the server sees the request as it would from anyone.
        HttpURLConnection http = (HttpURLConnection) new URL(AppServer.ROOT).openConnection();
        // setDoOutput makes the request a POST with a body.
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws IOException here on error statuses of 400 or above, so such an
        // answer fails the calling test.
        try (InputStream in = http.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Types the text into the input popup on screen (page jump, nickname) and sends it. */
    public static void submitPopup(String text) {
        // Takes the app's latest popup window. If none was shown, this throws
        // NullPointerException.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) popup.findViewById(R.id.input_field)).setText(text);
        popup.findViewById(R.id.send_button).performClick();
    }

    /** The class name of the activity the app started last, or null. */
    public static String nextStarted() {
        // Taking the intent removes it, so a second call returns null unless another activity was
        // started in between.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }
}
