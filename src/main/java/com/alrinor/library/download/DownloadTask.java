/*
 * Downloads one APK into the app's cache directory on a worker thread and reports progress,
 * failure and completion through a status-bar notification. run builds the output file and shows
 * the progress notification, then downloads through FileDownloader and posts code 10 or 11 to its
 * handler. Progress arrives as code 12 messages via TaskProgressListener. Because the handler is
 * created with the task, in the service those updates run on the main thread while run stays on
 * the pool thread. On success the notification becomes a tap-to-install entry and the installer is
 * also opened directly; finally the callback is told the task ended.
 */
package com.alrinor.library.download;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.RemoteViews;

import com.alrinor.library.R;
import com.alrinor.library.d.AppInfo;
import com.alrinor.library.d.FileDownloader;
import com.alrinor.library.d.StorageUtil;

import java.io.File;
import java.io.IOException;

@SuppressLint("HandlerLeak")
public class DownloadTask implements Runnable {
    /**
     * The handler is bound to the looper of the thread that constructs the task; constructing it
     * on a thread without a looper throws.
     */
    Handler handler = new DownloadHandler(this);
    private Context context;
    private String appName;
    private String downloadUrl;
    private File outputFile;
    private DownloadCallback listener;
    /**
     * Every update reuses this id, so each one replaces the same notification entry instead of
     * adding a new one.
     */
    private int notificationId;

    public DownloadTask(Context context,
            int notificationId,
            String appName, String downloadUrl) {
        this.context = context;
        this.notificationId = notificationId;
        this.appName = appName;
        this.downloadUrl = downloadUrl;
    }

    private Notification notification;
    private NotificationManager notificationManager;

    // 显示下载进度
    private void showNotification() {
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification();
        // Auto-cancel removes the entry once the user taps it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.icon = R.drawable.icon_download;
        notification.tickerText = appName + "开始下载";
        String appPackage = AppInfo.getAppPackageName(context);
        // 通知栏显示所用到的Intent
        Intent launchIntent =
                context.getPackageManager().getLaunchIntentForPackage(appPackage);
        // Tapping the progress notification opens this app's launcher activity.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, launchIntent, 0);
        notification.contentIntent = contentIntent;
        // 设置下载过程中，状态栏的布局及显示内容
        notification.contentView = new RemoteViews(context.getPackageName(),
                R.layout.layout_notification);
        // Progress is shown as a percentage, so the bar's maximum is 100.
        notification.contentView.setProgressBar(R.id.progressBar, 100, 0, false);
        notification.contentView.setTextViewText(R.id.title, appName + " 正在下载 0%");
        notification.contentView.setImageViewResource(R.id.icon, R.drawable.ic_launcher);
        // This must run before updateProgress, showFailure or showComplete, which all use the
        // notification and manager set here.
        notificationManager.notify(notificationId, notification);
    }

    void updateProgress(int progress) {
        // Expects progress in 0..100 to match the bar maximum, and runs on the handler's thread
        // for code 12.
        notification.contentView.setProgressBar(R.id.progressBar, 100, progress, false);
        notification.contentView.setTextViewText(R.id.title,
                appName + " 正在下载" + progress + "%");
        notification.contentView.setImageViewResource(R.id.icon, R.drawable.ic_launcher);
        notificationManager.notify(notificationId, notification);
    }
    
    private void installApk(Context context, File file) {
        if (file.exists()) {  
            Intent intent = new Intent(Intent.ACTION_VIEW);  
            // Needed because the context here is the service, not an activity, and starting an
            // activity from it requires a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String  type = "application/vnd.android.package-archive";  
            String  path = "file://" + file.toString();  
            intent.setDataAndType(Uri.parse(path), type);
            context.startActivity(intent);  
        }
    }

    final void showFailure() {
        notification.icon = R.drawable.ic_launcher;
        // setLatestEventInfo replaces the custom progress layout with a standard title-and-text
        // view that has no tap action.
        notification.setLatestEventInfo(context, appName, "下载失败。", null);
        notificationManager.notify(notificationId, notification);
    }

    final void showComplete() {
        // 下载完成后，点击安装
        Uri uri = Uri.fromFile(outputFile); // 获取文件的Uri
        Intent intentInstall = new Intent(Intent.ACTION_VIEW); // 用于打开文件
        // 设置intent的data和Type属性。
        intentInstall.setDataAndType(uri,
                "application/vnd.android.package-archive");
        // PendingIntent一般用于延期执行的Intent，其目标组件想要被激活则需要调用者使用其send()方法
        PendingIntent installPendingIntent = PendingIntent.getActivity(context, 0,
                intentInstall, 0);

        notification.icon = R.drawable.ic_launcher;
        notification.defaults = Notification.DEFAULT_SOUND;// 声音默认
        notification.setLatestEventInfo(context, appName, "下载完成,点击安装。",
                installPendingIntent);// 设置点击通知时的跳转
        notificationManager.notify(notificationId, notification);
        // The installer is also opened right away, while the notification stays so the user can
        // install later by tapping it.
        installApk(context, outputFile);
    }

    public void setCallback(DownloadCallback listener) {
        this.listener = listener;
    }

    /**
     * Compares canonical paths, so ".." segments and links are resolved first. With cache /data/c,
     * an appName of ../x gives /data/x.apk, which fails the prefix /data/c/.
     */
    private static boolean isInside(File baseDir, File file) {
        try {
            String base = (baseDir != null ? baseDir : new File("")).getCanonicalPath();
            String path = file.getCanonicalPath();
            // Adding the separator stops a sibling such as /cache2/x from matching the base
            // /cache.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.startsWith(prefix);
        } catch (IOException e) {
            // Any resolution error counts as outside, which leads run to report failure.
            return false;
        }
    }

    @Override
    public void run() {
        long result = 0;
        File cacheDir = StorageUtil.getCacheDir(this.context);
        outputFile = new File(cacheDir, appName + ".apk");

        showNotification();

        // Only a path that stays inside the cache directory is written; otherwise result stays 0
        // and failure is reported.
        if (isInside(cacheDir, outputFile)) {
            if (!outputFile.exists()) {
                try {
                    // If creating the file fails, the error is only printed and the download is
                    // still attempted.
                    outputFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                // This call blocks the pool thread, and its progress callbacks post code 12
                // messages while it runs.
                result = FileDownloader.download(downloadUrl,
                        outputFile, new TaskProgressListener(this));
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        // Only a positive return counts as success; zero, a negative value or an exception all
        // lead to code 11.
        if (result > 0) {
            handler.sendEmptyMessage(10);// 下载成功
        } else {
            handler.sendEmptyMessage(11);// 下载失败
        }

        if (listener != null) {
            // Runs on the pool thread after the final message is queued; the service uses it to
            // count down and stop when no task remains.
            listener.onTaskFinished();
        }
    }
}
