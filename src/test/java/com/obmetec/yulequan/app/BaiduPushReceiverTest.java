/*
 * Tests the push receiver and the push screens. It sends broadcasts with the push SDK's action and
 * extras to the app's own package, then reads which activity, service or dialog they produced.
 * Notification clicks are routed by the type field of the JSON custom content: 1 opens a picture
 * set, 2 an article, 3 a web page, and 4 starts a download. Bad data must start nothing. Binding
 * happens at launch and is undone by the switch on the Mine tab, and the binding is read back from
 * the baidu_push shared preferences. Each test resets singletons and starts the server.
 */
package com.obmetec.yulequan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alrinor.library.download.DownloadService;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.obmetec.yulequan.AppTestSupport;
import com.obmetec.yulequan.HomeActivity;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.modules.message.activity.MsgsDetailActivity;
import com.obmetec.yulequan.modules.message.entities.Msg;
import com.obmetec.yulequan.modules.picture.activity.PicturesDetailActivity;
import com.telrono.libbaidupush.PushPrefs;
import com.telrono.libbaidupush.PushWebActivity;
import com.telrono.libbaidupush.dialog.TipDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class BaiduPushReceiverTest {
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        AppServer.stop();
    }

    /**
     * setPackage limits the broadcast to this app's receivers. The idle runs their onReceive on
     * the main looper before returning. title and custom may be null, as the bad-data test sends.
     */
    private void push(String action, String title, String custom) {
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_TITLE, title)
                .putExtra(PushMessageReceiver.EXTRA_CUSTOM_CONTENT, custom));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A click on a push notification; what it starts after its 500 ms delay. */
    private Intent click(String title, String data) {
        // Advancing 500 ms of looper time runs the receiver's delayed start. The result is null
        // when nothing was started, and reading it consumes it, so each click sees only its own
        // activity.
        push(PushMessageReceiver.ACTION_NOTIFICATION_CLICK, title, data);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Runs the whole launcher path every time. Repeated calls in one test therefore start the app
     * again with the push preferences the previous launch left behind.
     */
    private HomeActivity launch() {
        Intent home = AppTestSupport.launch();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        AppTestSupport.settle();
        return activity;
    }

    private String channelId() {
        // Mode 0 is MODE_PRIVATE. A null result means no binding is stored, either because none
        // was made or because unbinding removed the key.
        return app.getSharedPreferences("baidu_push", 0).getString("channelid", null);
    }

    @Test
    public void pushStartsAtLaunchWhenOnAndUnboundStoresTheBindingAndTheSwitchOffUnbinds() {
        PushPrefs prefs = PushPrefs.getInstance(app);
        // Push is wanted and not yet bound after the reset, so this first launch binds and stores
        // a channel id.
        launch();
        assertTrue(prefs.isPushBinded());
        String channelId = channelId();
        assertNotNull(channelId);

        HomeActivity home = launch();
        // The second launch finds the app already bound, so the stored channel id must be
        // unchanged.
        assertEquals("bound already: no new binding", channelId, channelId());

        ((RadioGroup) home.findViewById(R.id.main_bottom_radio_group)).check(R.id.main_bottom_radio_mine);
        AppTestSupport.settle();
        CompoundButton pushSwitch = (CompoundButton) home.findViewById(R.id.btn_push);
        assertTrue(pushSwitch.isChecked());
        // The switch starts checked; clicking toggles it off. Its handler clears the need-push
        // flag and the binding, and removes the stored channel id.
        pushSwitch.performClick();
        AppTestSupport.settle();
        assertFalse(prefs.isNeedPush());
        assertFalse(prefs.isPushBinded());
        assertNull(channelId());

        launch();
        assertFalse("push off: not started", prefs.isPushBinded());
    }

    @Test
    public void notificationClickOpensThePictureSetTheArticleOrTheWebPageOrDownloadsTheApp() {
        // Type 1 opens PicturesDetailActivity. The aid becomes the id of the Msg put under the
        // picture extra.
        Intent picture = click("新图", "{\"type\":1,\"content\":\"看图\",\"aid\":\"31\"}");
        assertEquals(PicturesDetailActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals("31", ((Msg) picture.getParcelableExtra("picture")).id);

        // Type 2 opens MsgsDetailActivity, with the Msg under the msg extra.
        Intent article = click("新闻", "{\"type\":2,\"content\":\"看文\",\"aid\":\"12\"}");
        assertEquals(MsgsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("12", ((Msg) article.getParcelableExtra("msg")).id);

        String page = AppServer.ROOT + "img/page.jpg";
        // For type 3 the content is a URL, which PushWebActivity loads in its WebView.
        Intent web = click("活动", "{\"type\":3,\"content\":\"" + page + "\"}");
        PushWebActivity activity = Robolectric.buildActivity(PushWebActivity.class, web).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
        ProgressBar progress = (ProgressBar) activity.findViewById(R.id.pb_webview);
        // Progress is fed straight to the page's chrome client. At 40 the bar shows that value; at
        // 100 it is gone.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(40, progress.getProgress());
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, progress.getVisibility());
        // a page asking for the location is not given it unasked
        Boolean[] granted = {null};
        // The one-element array lets the lambda record the answer. The assertion passes whether
        // the callback was never called (null) or was called with false.
        shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt(page,
                (origin, allow, retain) -> granted[0] = allow);
        assertFalse(Boolean.TRUE.equals(granted[0]));
        activity.findViewById(R.id.nav_left).performClick();
        assertTrue(activity.isFinishing());

        String apk = AppServer.ROOT + "img/app.jpg";
        // Type 4 starts no activity. It starts DownloadService, with the notification title as
        // appname and the content as appurl.
        assertNull(click("娱乐圈新版", "{\"type\":4,\"content\":\"" + apk + "\"}"));
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals("娱乐圈新版", download.getStringExtra("appname"));
        assertEquals(apk, download.getStringExtra("appurl"));
    }

    @Test
    public void notificationClickWithEmptyOrBadDataDoesNothing() {
        // In order, the cases are: no data, empty, not JSON, type 2 without an aid, a type that is
        // a string, and an unknown type 9. None may start an activity or a service. The data
        // string is the assertion message so a failure names its case.
        for (String data : new String[] {null, "", "不是json", "{\"type\":2,\"content\":\"x\"}",
                "{\"type\":\"新闻\",\"content\":\"x\"}", "{\"type\":9,\"content\":\"x\"}"}) {
            assertNull(data, click("t", data));
            assertNull(data, shadowOf(app).getNextStartedService());
        }
    }

    @Test
    public void passThroughMessageShowsTheTipDialogAndItsButtonClosesIt() throws Exception {
        // A pass-through message carries its text in the custom-content extra and has no title.
        push(PushMessageReceiver.ACTION_MESSAGE, null, "今晚八点直播");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TipDialog);
        assertTrue(dialog.isShowing());
        // The dialog title is fixed text, and the pushed text becomes the message body.
        assertEquals("来自娱乐圈的消息", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("今晚八点直播", ((TextView) dialog.findViewById(R.id.dialog_msg)).getText().toString());
        // a system alert window: the app may open one as it asks for SYSTEM_ALERT_WINDOW and targets
        // an SDK before O, where apps lost that window type
        assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, dialog.getWindow().getAttributes().type);
        // The manifest must both request the alert-window permission and target an SDK below O,
        // which the system-alert window type above relies on.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        assertTrue(Arrays.asList(info.requestedPermissions).contains(Manifest.permission.SYSTEM_ALERT_WINDOW));
        assertTrue(info.applicationInfo.targetSdkVersion < Build.VERSION_CODES.O);
        // Back does not dismiss the dialog; only its button does.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_btn).performClick();
        assertFalse(dialog.isShowing());
    }
}
