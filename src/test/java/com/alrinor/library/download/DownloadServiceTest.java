/*
 * Tests DownloadService against a local AppServer, with external storage reported as mounted. A
 * started download writes the file into the external cache and reports progress in a single
 * notification. It then shows a completed or failed text and, on success, starts the package
 * installer. The download helper waits for the service to stop itself but leaves queued
 * main-looper tasks unrun, so each test can step through the notification updates.
 */
package com.alrinor.library.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alrinor.library.R;
import com.obmetec.yulequan.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        AppServer.stop();
    }

    /** Runs the service for one download until its task has finished; the main looper is left to run. */
    private DownloadService download(String name, String url) {
        Intent intent = new Intent(app, DownloadService.class).putExtra("appname", name).putExtra("appurl", url);
        ServiceController<DownloadService> controller = Robolectric.buildService(DownloadService.class, intent).create();
        DownloadService service = controller.startCommand(0, 1).get();
        long end = System.currentTimeMillis() + 10000;
        // The loop waits in real time, so work outside the paused main looper can finish. The
        // 10-second limit makes a hung download fail the assertion below instead of hanging the
        // test.
        while (!shadowOf(service).isStoppedBySelf() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
        return service;
    }

    private Notification notification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each check expects exactly one notification, so the progress, completed and failed
        // states must all update the same one.
        assertEquals(1, shadowOf(manager).size());
        return shadowOf(manager).getAllNotifications().get(0);
    }

    @Test
    public void downloadsTheFileWithProgressInTheNotificationThenOpensTheInstaller() {
        download("娱乐圈", AppServer.image("app"));
        // Before the main looper runs, the notification still shows the starting text at 0%.
        // runOneTask then applies the first queued update, 10%. The two titles differ in spacing
        // and are matched exactly as written.
        View progressView = notification().contentView.apply(app, new FrameLayout(app));
        assertEquals("娱乐圈 正在下载 0%", ((TextView) progressView.findViewById(R.id.title)).getText().toString());
        shadowOf(Looper.getMainLooper()).runOneTask();
        View shown = notification().contentView.apply(app, new FrameLayout(app));
        assertEquals(10, ((ProgressBar) shown.findViewById(R.id.progressBar)).getProgress());
        assertEquals("娱乐圈 正在下载10%", ((TextView) shown.findViewById(R.id.title)).getText().toString());
        // idle runs the remaining queued updates, which end in the completed text and the
        // installer start.
        shadowOf(Looper.getMainLooper()).idle();

        // The file is named after the appname extra plus .apk, inside the external cache
        // directory.
        File file = new File(app.getExternalCacheDir(), "娱乐圈.apk");
        assertTrue(file.length() > 0);
        assertEquals("下载完成,点击安装。", text(notification()));
        // The install intent is ACTION_VIEW on the downloaded file's path with the Android package
        // MIME type.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(file.getPath(), install.getData().getPath());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aMissingFileIsReportedAsFailedAndWithoutStorageNothingIsDownloaded() {
        // A url the server has no file for ends with the failed text and no activity start.
        download("娱乐圈", AppServer.ROOT + "app/missing.apk");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("下载失败。", text(notification()));
        assertNull(shadowOf(app).getNextStartedActivity());

        // With storage reported removed, the service is started without waiting for it. After
        // cancelAll and a full looper run, no notification exists, so this start posted none.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        Intent intent = new Intent(app, DownloadService.class).putExtra("appname", "娱乐圈")
                .putExtra("appurl", AppServer.image("app"));
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(manager).size());
    }

    /**
     * The asserted texts are read from the EXTRA_TEXT entry of the notification's extras.
     */
    private static String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }
}
