/*
 * Service that runs app downloads in the background. When external storage is mounted, each start
 * command that carries an intent creates a DownloadTask from the appname and appurl extras and
 * runs it on a cached thread pool. A count of running tasks goes up when a task starts and down in
 * onTaskFinished. The service stops itself when the count reaches zero.
 */
package com.alrinor.library.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alrinor.library.d.StorageUtil;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台下载服务
 */
public class DownloadService extends Service implements DownloadCallback {
    private ExecutorService executor;
    private int runningCount;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        executor = Executors.newCachedThreadPool();
    }

    @Override
    public void onDestroy() {
        if (executor != null) {
            executor.shutdown();
        }

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (StorageUtil.isExternalStorageMounted() && intent != null) {
            String appName = intent.getStringExtra("appname");
            String appUrl = intent.getStringExtra("appurl");
            DownloadTask task = new DownloadTask(
                    this, randomId(), appName, appUrl);
            task.setCallback(this);
            // Guarded by the same monitor as the synchronized onTaskFinished, which is called from
            // pool threads.
            synchronized (this) { runningCount++; }
            executor.execute(task);
        }

        // If the process is killed, the system does not recreate the service to redo lost
        // downloads.
        return Service.START_NOT_STICKY;
    }

    private int randomId() {
        Random random = new Random();
        // Gives a notification id in 0..1263: nextInt returns at most 9999, and 9999 * 12 / 95 =
        // 1263 in integer division.
        return random.nextInt(10000) * 12 / 95;
    }

    @Override
    public synchronized void onTaskFinished() {
        runningCount--;
        if (runningCount == 0) {
            stopSelf();
        }
    }
}
