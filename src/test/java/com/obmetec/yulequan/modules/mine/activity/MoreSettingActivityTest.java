/*
 * Tests MoreSettingActivity and the feedback and about screens it opens. setUp writes a 4096-byte
 * file into the image cache directory before building the activity, so the cache size starts at a
 * known value. Results of the update check and sharing are chosen through
 * UmengUpdateAgent.setLatestVersion and ShareSDK.testOutcome, and tearDown resets both. Work that
 * replies later (update check, feedback submit, share) is finished by idling the main looper
 * before toasts and dialogs are checked.
 */
package com.obmetec.yulequan.modules.mine.activity;

import static com.obmetec.yulequan.modules.mine.MineTestSupport.nextStarted;
import static com.obmetec.yulequan.modules.mine.MineTestSupport.text;
import static com.obmetec.yulequan.modules.mine.MineTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;

import com.alrinor.library.imageloader.CacheFiles;
import com.alrinor.library.widgets.LoadingDialog;
import com.obmetec.yulequan.AppTestSupport;
import com.obmetec.yulequan.R;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Reply;
import com.umeng.update.UmengUpdateAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import appserver.AppServer;
import cn.sharesdk.framework.ShareSDK;

@RunWith(RobolectricTestRunner.class)
public class MoreSettingActivityTest {
    private MoreSettingActivity activity;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        FileOutputStream cached = new FileOutputStream(new File(CacheFiles.getCacheDir(
                org.robolectric.RuntimeEnvironment.getApplication()), "cached.jpg"));
        // 4096 bytes shows as 4.0K (4096 / 1024 with one decimal).
        cached.write(new byte[4096]);
        cached.close();
        activity = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        ShareSDK.testOutcome = ShareSDK.COMPLETE;
        UmengUpdateAgent.setLatestVersion(null);
        AppServer.stop();
    }

    @Test
    public void showsAndClearsTheCacheAndShowsTheVersion() {
        assertEquals("更多设置", text(activity, R.id.f_more_sett_title));
        assertEquals("4.0K", text(activity, R.id.cacheSize));
        assertEquals("1.0", text(activity, R.id.version));
        activity.findViewById(R.id.clearCache).performClick();
        // Clearing empties the cache directory, so the size reads 0.0K.
        assertEquals("0.0K", text(activity, R.id.cacheSize));
        activity.findViewById(R.id.f_more_sett_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void checksForANewVersion() {
        // A latest version equal to the running 1.0 gives the up-to-date toast and no dialog.
        UmengUpdateAgent.setLatestVersion("1.0");
        activity.findViewById(R.id.checkUpdate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已经是最新版本^_^", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        // A higher version, 1.2.1, opens a dialog that names it.
        UmengUpdateAgent.setLatestVersion("1.2.1");
        activity.findViewById(R.id.checkUpdate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("最新版本：1.2.1", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void sendsFeedbackAndKeepsTheReply() {
        activity.findViewById(R.id.feedback).performClick();
        assertEquals(FBCustomActivity.class.getName(), nextStarted());
        // nextStarted only records the intent, so FBCustomActivity is built separately here.
        FBCustomActivity feedback = Robolectric.buildActivity(FBCustomActivity.class).setup().get();
        assertEquals("意见反馈", text(feedback, R.id.f_more_sett_title));
        type(feedback, R.id.f_fb_custom_content, "希望多些电影资讯");
        feedback.findViewById(R.id.f_fb_call_custom_button).performClick();
        // With no contact entered the submit is refused with a toast.
        assertEquals("内容和联系方式不为空!", ShadowToast.getTextOfLatestToast());

        type(feedback, R.id.f_fb_custom_input, "qq 10001");
        feedback.findViewById(R.id.f_fb_call_custom_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // After success the content field is emptied, and the stored reply joins content and
        // contact as content（联系：contact）.
        assertEquals("", text(feedback, R.id.f_fb_custom_content));
        List<Reply> replies = new FeedbackAgent(feedback).getDefaultConversation().getReplyList();
        assertEquals("希望多些电影资讯（联系：qq 10001）", replies.get(replies.size() - 1).content);
    }

    @Test
    public void sharesTheAppAndOpensAbout() {
        ShareSDK.testOutcome = ShareSDK.ERROR;
        activity.findViewById(R.id.share).performClick();
        // The loading dialog shows on the click, before the looper runs the share callback, and is
        // dismissed once sharing fails.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertFalse(loading.isShowing());

        activity.findViewById(R.id.aboutUs).performClick();
        assertEquals(AboutAppActivity.class.getName(), nextStarted());
        // AboutAppActivity is built separately to check its title and that its close button
        // finishes it.
        AboutAppActivity about = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
        assertEquals("关于娱乐圈", text(about, R.id.f_more_sett_title));
        about.findViewById(R.id.f_more_sett_close).performClick();
        assertTrue(about.isFinishing());
    }
}
