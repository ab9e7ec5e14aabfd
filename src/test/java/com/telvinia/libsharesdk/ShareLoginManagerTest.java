/*
 * Robolectric tests of ShareLoginManager sign-in for QQ, Wechat and Weibo. The static
 * ShareSDK.testOutcome field, set by the tests, selects whether a sign-in completes, is cancelled
 * or fails. Every callback appends a word to heard, so one string checks both the order and the
 * number of outcomes. Results arrive through the main looper, so each sign-in is followed by idle
 * before anything is asserted.
 */
package com.telvinia.libsharesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

/** Third-party sign-in as LogonActivity and MineFragment use it. */
@RunWith(RobolectricTestRunner.class)
public class ShareLoginManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Collects one word per callback, in call order, for example "cancel error ".
     */
    private final StringBuilder heard = new StringBuilder();
    /**
     * The last ShareUserInfo passed to onSuccess.
     */
    private ShareUserInfo user;

    private final ShareLoginCallback callback = new ShareLoginCallback() {
        public void onSuccess(ShareUserInfo info) {
            user = info;
            heard.append("success ");
        }

        public void onCancel() {
            heard.append("cancel ");
        }

        public void onError() {
            heard.append("error ");
        }
    };

    @After
    public void tearDown() {
        // testOutcome is static, so it is reset to COMPLETE here; otherwise a failing outcome
        // would carry into the next test.
        ShareSDK.testOutcome = ShareSDK.COMPLETE;
    }

    /**
     * Each sign-in uses a new manager wired to the same callback.
     */
    private ShareLoginManager manager() {
        ShareLoginManager manager = new ShareLoginManager();
        manager.setCallback(callback);
        return manager;
    }

    @Test
    public void signsInWithThePlatformsUserKeepsTheAccountAndSignsOut() {
        manager().loginQq(context);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("success ", heard.toString());
        assertEquals("QQ", user.platformName);
        assertNotNull(user.userId);
        assertNotNull(user.token);
        assertEquals("QQ用户", user.nickname);
        String first = user.userId;

        // signed in already: the stored account answers
        manager().loginQq(context);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(first, user.userId);

        manager().loginWechat(context);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wechat", user.platformName);
        manager().loginWeibo(context);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("SinaWeibo", user.platformName);

        // Removing the QQ account leaves the Wechat account signed in, as the following validity
        // checks show.
        manager().removeAccount(context, "QQ登录");
        assertFalse(new QQ(context).isValid());
        assertTrue(new cn.sharesdk.wechat.friends.Wechat(context).isValid());
    }

    @Test
    public void aCancelledOrFailedSignInSaysSo() {
        ShareSDK.testOutcome = ShareSDK.CANCEL;
        manager().loginQq(context);
        shadowOf(Looper.getMainLooper()).idle();
        ShareSDK.testOutcome = ShareSDK.ERROR;
        manager().loginWeibo(context);
        shadowOf(Looper.getMainLooper()).idle();
        // One cancel and then one error are each reported once and in that order. No QQ account is
        // left behind after the cancelled sign-in.
        assertEquals("cancel error ", heard.toString());
        assertFalse(new QQ(context).isValid());
    }
}
