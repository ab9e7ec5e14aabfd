/*
 * Gives activities a way to start network requests and get their results back through a
 * ResultDispatcher owned by the activity. Each download overload fills a new RequestResult with
 * progress values, URL root, auth key and this activity's dispatcher, then hands it to
 * DownloadApplication. The dispatcher is created in onCreate with this activity as its listener,
 * and it is cancelled in onDestroy. DownloadApplication.dispatchResult drops results for a
 * cancelled dispatcher, so nothing is delivered after destruction. Subclasses receive results
 * through the ResultListener methods they implement.
 */
package com.alrinor.library.base;

import android.app.Activity;
import android.os.Bundle;

import com.alrinor.library.c.RequestResult;
import com.alrinor.library.c.ResultDispatcher;
import com.alrinor.library.c.ResultListener;
import com.alrinor.library.d.Logger;

import java.util.HashMap;

public abstract class BaseActivity extends Activity implements ResultListener {
    protected ResultDispatcher dispatcher;

    /**
     * 执行网络请求
     * 
     * @param promptMsg
     *            未使用
     */
    public void download(HashMap<String, String> requestParams,
            int progress, int maxProgress,
            String urlRoot,  String promptMsg,
            String authKey, boolean forceReload) {
        // Each call gets its own RequestResult, so every request carries its own settings and
        // dispatcher reference.
        RequestResult result = new RequestResult();
        result.setProgress(progress);
        result.setMaxProgress(maxProgress);
        // Before onCreate or after onDestroy this is null, and the result is then discarded
        // instead of delivered.
        result.setDispatcher(dispatcher);
        result.urlRoot = urlRoot;
        result.authKey = authKey;
        // The cast throws ClassCastException unless the manifest's application class is
        // DownloadApplication or a subclass of it.
        DownloadApplication app = (DownloadApplication) getApplication();
        app.download(requestParams, result, forceReload);
    }

    public void download(HashMap<String, String> requestParams, int progress,
            boolean forceReload) {
        // Shorthand with maxProgress 0 and no URL root, prompt or auth key.
        download(requestParams, progress, 0, null, null, null, forceReload);
    }

    /**
     * 执行网络请求
     * 
     * @param promptMsg
     *            未使用
     */
    public void download(HashMap<String, String> stringParams,
            HashMap<String, String> files, int progress, String urlRoot,
            String promptMsg, String authKey,
            boolean forceReload) {
        // Unlike the single-map overload, this one does not set maxProgress, so it keeps
        // RequestResult's default.
        RequestResult result = new RequestResult();
        result.setProgress(progress);
        result.setDispatcher(dispatcher);
        result.urlRoot = urlRoot;
        result.authKey = authKey;
        DownloadApplication app = (DownloadApplication) getApplication();
        app.download(stringParams, files, result, forceReload);
    }

    public void download(HashMap<String, String> stringParams,
            HashMap<String, String> files, int progress, boolean forceReload) {
        download(stringParams, files, progress, null, null, null, forceReload);
    }
    
    public void download(HashMap<String, String> stringParams, HashMap<String, String> files, boolean forceReload) {
        download(stringParams, files, 0, forceReload);
    }
    
    public void download(HashMap<String, String> requestParams, boolean forceReload) {
        download(requestParams, 0, forceReload);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must exist before any download call, so that the result can carry it back to this
        // activity.
        dispatcher = new ResultDispatcher();
        dispatcher.setListener(this);
    }

    @Override
    protected void onDestroy() {
        if (dispatcher != null) {
            // Cancelling before the reference is dropped makes dispatchResult skip requests still
            // in flight, so no callback reaches a destroyed activity.
            dispatcher.cancel();
            dispatcher = null;
        }
       Logger.log("activity destroyed");
        super.onDestroy();
    }    
}
