/*
 * Robolectric test of WXEntryActivity driven by intents carrying WechatHandlerActivity command
 * extras. The get-message command must start SplashActivity and finish the entry activity. The
 * show-message command must show its EXTRA_EXT_INFO string as a toast.
 */
package com.obmetec.yulequan.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.obmetec.yulequan.setting.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void aMessageRequestFromWechatOpensTheAppAndAShownMessageToastsItsAppData() {
        Application app = RuntimeEnvironment.getApplication();
        Intent get = new Intent(app, WXEntryActivity.class)
                .putExtra(WechatHandlerActivity.EXTRA_COMMAND, WechatHandlerActivity.COMMAND_GET_MESSAGE);
        // setup runs create, start and resume, so the command is handled and finish is called
        // before the checks that follow.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, get).setup().get();
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), launched.getComponent().getClassName());
        assertTrue(entry.isFinishing());

        Intent show = new Intent(app, WXEntryActivity.class)
                .putExtra(WechatHandlerActivity.EXTRA_COMMAND, WechatHandlerActivity.COMMAND_SHOW_MESSAGE)
                .putExtra(WechatHandlerActivity.EXTRA_EXT_INFO, "news_12");
        Robolectric.buildActivity(WXEntryActivity.class, show).setup();
        // The toast text must equal the extra info exactly, with nothing added.
        assertEquals("news_12", ShadowToast.getTextOfLatestToast());
    }
}
