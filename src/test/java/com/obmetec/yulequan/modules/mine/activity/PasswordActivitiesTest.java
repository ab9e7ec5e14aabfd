/*
 * Checks the forgot-password and change-password screens against the local app server. Each test
 * reads the password from the server's user table to see whether a request really changed it.
 * Every test starts a fresh server and stops it afterwards. The phone is the seed account's, whose
 * stored password starts as 123456.
 */
package com.obmetec.yulequan.modules.mine.activity;

import static com.obmetec.yulequan.modules.mine.MineTestSupport.loginSeedUser;
import static com.obmetec.yulequan.modules.mine.MineTestSupport.post;
import static com.obmetec.yulequan.modules.mine.MineTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obmetec.yulequan.AppTestSupport;
import com.obmetec.yulequan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class PasswordActivitiesTest {
    /**
     * The seed account's phone, which is the key of both the server's user table and its SMS code
     * table.
     */
    private static final String PHONE = "13800000001";
    private AppServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppServer.stop();
    }

    private String serverPassword() throws Exception {
        // Reads the password as the server stores it, so the tests check the server side and not
        // just what the screen shows.
        return server.user.users.get(PHONE).getString("password");
    }

    @Test
    public void resetsAForgottenPasswordWithTheSmsCode() throws Exception {
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        // An eleven-digit number the screen does not accept leaves the code button disabled.
        type(activity, R.id.f_more_sett_phone_input, "12345678901");
        assertFalse(activity.findViewById(R.id.f_more_sett_codebutton).isEnabled());
        type(activity, R.id.f_more_sett_phone_input, PHONE);
        // anyone may ask for a code for this phone: the answer does not carry it
        assertFalse(post("m=sms&mobile=" + PHONE).has("auth"));
        // The screen's own code request; the code the server records is read back later from
        // server.user.codes.
        activity.findViewById(R.id.f_more_sett_codebutton).performClick();
        AppTestSupport.settle();
        assertEquals("验证码已发送至您的手机", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.f_more_sett_password_input, "newpass");
        // No code has been typed yet, so the screen refuses before any request is made.
        activity.findViewById(R.id.f_more_sett_chanbutton).performClick();
        assertEquals("请输入正确验证码", ShadowToast.getTextOfLatestToast());
        // a wrong code goes to the server, which refuses it and keeps the password
        type(activity, R.id.f_more_sett_code_input, "12ab");
        activity.findViewById(R.id.f_more_sett_chanbutton).performClick();
        // Waits for the server's answer before the toast is read.
        AppTestSupport.settle();
        assertEquals("找回密码失败", ShadowToast.getTextOfLatestToast());
        assertEquals("123456", serverPassword());
        assertFalse(activity.isFinishing());
        // The code the server issued for this phone, read straight from its table.
        type(activity, R.id.f_more_sett_code_input, server.user.codes.get(PHONE));
        // Even with the right code, a five-letter password is refused on the screen, before any
        // request.
        type(activity, R.id.f_more_sett_password_input, "short");
        activity.findViewById(R.id.f_more_sett_chanbutton).performClick();
        assertEquals("密码格式不对", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.f_more_sett_password_input, "newpass");
        activity.findViewById(R.id.f_more_sett_chanbutton).performClick();
        AppTestSupport.settle();
        assertEquals("成功找回密码", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals("newpass", serverPassword());
    }

    /**
     * Checks the local rules in order: a missing old password, then a new one that is too short,
     * each leaving the screen open. Then abcdefg, seven letters, is accepted and stored on the
     * server.
     */
    @Test
    public void changesThePasswordOfTheLoggedInUser() throws Exception {
        // Logs in the seed user, whose current password 123456 is typed below as the old one.
        loginSeedUser();
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(activity, R.id.f_more_sett_password_input, "abcdefg");
        activity.findViewById(R.id.f_more_sett_chanbutton).performClick();
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.f_more_sett_chan_input, "123456");
        type(activity, R.id.f_more_sett_password_input, "abc");
        activity.findViewById(R.id.f_more_sett_chanbutton).performClick();
        assertEquals("请输入长度大于6的新密码", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        type(activity, R.id.f_more_sett_password_input, "abcdefg");
        activity.findViewById(R.id.f_more_sett_chanbutton).performClick();
        AppTestSupport.settle();
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals("abcdefg", serverPassword());
    }
}
