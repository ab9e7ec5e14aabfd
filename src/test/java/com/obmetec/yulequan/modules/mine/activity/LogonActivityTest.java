/*
 * Tests LogonActivity's password login and its QQ, WeChat and Weibo logins against the test
 * server. login types the account and password and taps the login button; loginWith taps one
 * third-party button, whose result is chosen in advance through ShareSDK.testOutcome. A successful
 * login finishes the activity, sets the application's current user and stores that user in
 * UserDao, while a refused or empty entry keeps the activity open and shows a toast. tearDown sets
 * testOutcome back to COMPLETE so one test's outcome does not reach the next.
 */
package com.obmetec.yulequan.modules.mine.activity;

import static com.obmetec.yulequan.modules.mine.MineTestSupport.app;
import static com.obmetec.yulequan.modules.mine.MineTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obmetec.yulequan.AppTestSupport;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.db.UserDao;
import com.obmetec.yulequan.modules.mine.entities.User;
import com.obmetec.yulequan.setting.UserPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import cn.sharesdk.framework.ShareSDK;

@RunWith(RobolectricTestRunner.class)
public class LogonActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        ShareSDK.testOutcome = ShareSDK.COMPLETE;
        AppServer.stop();
    }

    private LogonActivity login(String account, String password) {
        LogonActivity activity = Robolectric.buildActivity(LogonActivity.class).setup().get();
        type(activity, R.id.f_more_sett_account_input, account);
        type(activity, R.id.f_more_sett_login_password_input, password);
        activity.findViewById(R.id.f_more_sett_loginbutton).performClick();
        // Lets the login request and its reply finish before the caller checks toasts and state.
        AppTestSupport.settle();
        return activity;
    }

    @Test
    public void logsInWithAccountAndPasswordAndKeepsTheUserForAutoLogin() {
        // Each empty field gets its own toast: an empty account first, then an empty password.
        login("", "123456");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        login("13800000001", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        LogonActivity refused = login("13800000001", "654321");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(refused.isFinishing());
        // A wrong password leaves no current user.
        assertNull(app().getCurrentUser());

        // The spaces around the account are dropped, as this login still succeeds as user 101.
        LogonActivity activity = login(" 13800000001 ", "123456");
        assertTrue(activity.isFinishing());
        User user = app().getCurrentUser();
        assertEquals("101", user.userId);
        assertEquals("娱乐达人", user.nickname);
        assertEquals("手机登录", user.loginType);
        // A successful login also turns on auto-login and stores the user id in UserPreferences.
        UserPreferences prefs = UserPreferences.create(activity);
        assertTrue(prefs.isAutoLogin());
        assertEquals("101", prefs.getUserId());
        User stored = UserDao.loadUser("101");
        assertEquals("13800000001", stored.username);
        assertEquals(user.avatarUrl, stored.avatarUrl);
    }

    private LogonActivity loginWith(int button) {
        LogonActivity activity = Robolectric.buildActivity(LogonActivity.class).setup().get();
        activity.findViewById(button).performClick();
        AppTestSupport.settle();
        return activity;
    }

    @Test
    public void logsInWithQqWechatAndWeiboOrSaysCancelledOrFailed() {
        // CANCEL and ERROR each give their own toast and keep the activity open.
        ShareSDK.testOutcome = ShareSDK.CANCEL;
        assertFalse(loginWith(R.id.f_more_sett_qq_login).isFinishing());
        assertEquals("取消授权", ShadowToast.getTextOfLatestToast());
        ShareSDK.testOutcome = ShareSDK.ERROR;
        assertFalse(loginWith(R.id.f_more_sett_wechat_login).isFinishing());
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        assertNull(app().getCurrentUser());

        ShareSDK.testOutcome = ShareSDK.COMPLETE;
        int[] buttons = { R.id.f_more_sett_qq_login, R.id.f_more_sett_wechat_login, R.id.f_more_sett_sina_weibo_login };
        String[] types = { "QQ登录", "微信登录", "新浪微博登录" };
        for (int i = 0; i < buttons.length; i++) {
            // Cleared each round so the checks read the user of this login, not the one before.
            app().setCurrentUser(null);
            assertTrue(loginWith(buttons[i]).isFinishing());
            User user = app().getCurrentUser();
            assertEquals(types[i], user.loginType);
            assertEquals(user.userId, UserDao.loadUser(user.userId).userId);
            // Third-party users get a nickname ending in 用户 and are stored under their own user
            // id.
            assertTrue(user.nickname.endsWith("用户"));
        }
    }
}
