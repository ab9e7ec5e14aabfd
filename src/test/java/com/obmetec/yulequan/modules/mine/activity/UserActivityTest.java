/*
 * Checks the profile screen against the local server. A nickname change and a camera avatar stay
 * local until the screen closes, and are then sent. A refused change leaves the logged-in user's
 * nickname as it was. MediaScan is registered under the media store authority, so the platform's
 * scan call answers with a file URI for the path it is given.
 */
package com.obmetec.yulequan.modules.mine.activity;

import static com.obmetec.yulequan.modules.mine.MineTestSupport.app;
import static com.obmetec.yulequan.modules.mine.MineTestSupport.loginSeedUser;
import static com.obmetec.yulequan.modules.mine.MineTestSupport.submitPopup;
import static com.obmetec.yulequan.modules.mine.MineTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;

import com.alrinor.library.d.FileUtil;
import com.alrinor.library.imageloader.CacheFiles;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppServer.stop();
    }

    /** The media store's file scan, which the platform asks for the camera's output file. */
    public static class MediaScan extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        public boolean onCreate() {
            return true;
        }

        /**
         * The remaining operations are not used by these tests and answer null or zero.
         */
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void savesTheNewNicknameAndTheCameraAvatarToTheServer() throws Exception {
        // External storage must be mounted, and the scan provider registered, before the screen
        // starts the camera flow.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
        User user = loginSeedUser();
        // Adds a version query to the avatar URL; the cache check below uses this exact URL.
        user.avatarUrl = AppServer.image("avatar_101") + "?v=2";
        UserActivity activity = Robolectric.buildActivity(UserActivity.class).setup().get();
        assertEquals("娱乐达人", text(activity, R.id.text_nickname));

        activity.findViewById(R.id.button_edit_nickname).performClick();
        submitPopup("小娱");
        // The new nickname shows at once; the server only receives it when the screen closes.
        assertEquals("小娱", text(activity, R.id.text_nickname));

        activity.findViewById(R.id.image_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.avatar_camera).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries no data, and the screen moves on to the crop step.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The crop output file must exist before the crop result arrives, because the screen reads
        // it from there.
        FileUtil.saveBitmap(activity, Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888), "tempCropPhoto.jpg", null, false);
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // the new picture is cached under the old avatar URL, where the image loader looks for it
        assertTrue(new File(CacheFiles.getCachePath(user.avatarUrl, activity)).exists());

        // Closing sends the nickname and the avatar; settle waits for both answers.
        activity.findViewById(R.id.button_close).performClick();
        AppTestSupport.settle();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals("小娱", app().getCurrentUser().nickname);
        // The server keys users by the seed phone and avatars by user id 101.
        assertEquals("小娱", server.user.users.get("13800000001").getString("nickname"));
        assertNotNull(server.user.avatars.get("101"));
    }

    @Test
    public void keepsTheNicknameWhenTheServerRefusesTheChange() {
        User user = loginSeedUser();
        // Changing the username to a phone the server does not hold makes the server refuse the
        // update.
        user.username = "13800009999";
        UserActivity activity = Robolectric.buildActivity(UserActivity.class).setup().get();
        activity.findViewById(R.id.button_edit_nickname).performClick();
        submitPopup("小娱");
        // Back sends the change just as the close button does. On failure the screen still
        // finishes, but the user keeps the old nickname.
        activity.onBackPressed();
        AppTestSupport.settle();
        assertEquals("修改失败", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals("娱乐达人", app().getCurrentUser().nickname);
    }
}
