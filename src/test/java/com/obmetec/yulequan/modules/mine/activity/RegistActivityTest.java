/*
 * Walks one registration from the login screen to a logged-in user. The steps are: phone and
 * agreement, SMS code with its countdown, password, an avatar picked from the gallery and cropped,
 * and a nickname. The local server records the last submitted form and the code it issued, so the
 * test can compare the code the screen sent and check the stored avatar and icon URL.
 * openActivities counts open screens by reading the application's private activity stack through
 * reflection.
 */
package com.obmetec.yulequan.modules.mine.activity;

import static com.obmetec.yulequan.modules.mine.MineTestSupport.app;
import static com.obmetec.yulequan.modules.mine.MineTestSupport.post;
import static com.obmetec.yulequan.modules.mine.MineTestSupport.text;
import static com.obmetec.yulequan.modules.mine.MineTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.alrinor.library.d.FileUtil;
import com.obmetec.yulequan.AppTestSupport;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.modules.mine.entities.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest {
    /**
     * Used both as the typed phone and as the key into the server's user and code tables.
     */
    private static final String PHONE = "13912345678";
    private AppServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppServer.stop();
    }

    private static int openActivities() throws Exception {
        // Reads a private field by reflection. Renaming activityStack in the application class
        // makes this throw NoSuchFieldException.
        Field stack = app().getClass().getDeclaredField("activityStack");
        stack.setAccessible(true);
        return ((List<?>) stack.get(app())).size();
    }

    @Test
    public void registersWithSmsCodePasswordAvatarAndNicknameAndLogsTheUserIn() throws Exception {
        LogonActivity logon = Robolectric.buildActivity(LogonActivity.class).setup().get();
        // The login screen's right-hand text starts registration. Its intent is used to build the
        // registration activity, so that activity gets the same extras.
        logon.findViewById(R.id.f_more_sett_right_text).performClick();
        Intent start = shadowOf(logon).getNextStartedActivity();
        RegistActivity activity = Robolectric.buildActivity(RegistActivity.class, start).setup().get();
        // Both the login screen and the registration screen are on the stack.
        assertEquals(2, openActivities());

        type(activity, R.id.prim_phone, PHONE);
        assertTrue(activity.findViewById(R.id.regist_agreelink).isEnabled());
        activity.findViewById(R.id.regist_agreelink).performClick();
        // Without the check box ticked, the link only shows a toast. After ticking it, the
        // agreement layout appears.
        assertEquals("协议未同意", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.regist_agreecheck).performClick();
        activity.findViewById(R.id.regist_agreelink).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.regist_agreemen_layout).getVisibility());

        // the code goes to the phone alone: the server's answer does not carry it
        assertFalse(post("m=sms&mobile=" + PHONE).has("auth"));
        activity.findViewById(R.id.send_confirm).performClick();
        AppTestSupport.settle();
        assertEquals("验证码已发送至您的手机", ShadowToast.getTextOfLatestToast());
        // At 1.5 seconds the button shows the countdown and is disabled. After a further 60
        // seconds the countdown has ended and the label is reset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(text(activity, R.id.send_confirm).endsWith("秒后重新获取"));
        assertFalse(activity.findViewById(R.id.send_confirm).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", text(activity, R.id.send_confirm));

        type(activity, R.id.prim_password, "123456");
        activity.findViewById(R.id.done_nextstep).performClick();
        // No code has been typed, so the next step is refused before any request.
        assertEquals("请输入正确验证码", ShadowToast.getTextOfLatestToast());
        // the code the phone got is typed in and goes with the registration, where the server checks it
        String code = server.user.codes.get(PHONE);
        type(activity, R.id.prim_confirm, code);
        // Five characters are refused as a password. Six are accepted, and the next layout
        // appears.
        type(activity, R.id.prim_password, "12345");
        activity.findViewById(R.id.done_nextstep).performClick();
        assertEquals("密码格式不对", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.prim_password, "123456");
        activity.findViewById(R.id.done_nextstep).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.regist_password_layout).getVisibility());

        // avatar from the gallery: the picked file goes through the crop screen into the cache file
        activity.findViewById(R.id.regist_user_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.avatar_gallery).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The picked image is saved under the name the returned file URI points to, so the screen
        // reads an existing file.
        FileUtil.saveBitmap(activity, Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888), "picked.jpg", null, false);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(new java.io.File(activity.getExternalCacheDir(), "picked.jpg"))));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result is read from tempCropPhoto.jpg, so that file must exist before the empty
        // crop result is delivered.
        FileUtil.saveBitmap(activity, Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888), "tempCropPhoto.jpg", null, false);
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());

        // A space, an ampersand and a percent sign in the nickname must reach both the server and
        // the user unchanged.
        type(activity, R.id.regist_nickname, "新朋友 & 100%");
        activity.findViewById(R.id.done_register).performClick();
        AppTestSupport.settle();

        // The last form the server received carries the code the phone got, so the code went along
        // with the registration.
        assertEquals(code, server.lastForm.get("mobile_verify"));
        User user = app().getCurrentUser();
        assertEquals(PHONE, user.username);
        assertEquals("新朋友 & 100%", user.nickname);
        assertNotNull(server.user.avatars.get(user.userId));
        assertEquals(user.avatarUrl, server.user.users.get(PHONE).getString("usericon"));
        assertTrue(activity.isFinishing());
        // The screen must finish with result code 116 after a successful registration.
        assertEquals(116, shadowOf(activity).getResultCode());
        // the registration screen left the stack once; the login screen is still on it
        assertEquals(1, openActivities());
    }
}
