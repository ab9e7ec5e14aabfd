/*
 * FragmentActivity base class with a smaller request API. Each download wraps the progress value
 * and this activity's dispatcher in a new RequestResult and sends it through DownloadApplication.
 * URL root, auth key and maxProgress are never set here, so requests use RequestResult's defaults
 * for them.
 */
package com.alrinor.library.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alrinor.library.c.RequestResult;
import com.alrinor.library.c.ResultDispatcher;
import com.alrinor.library.c.ResultListener;
import com.alrinor.library.d.Logger;

import java.util.HashMap;

public abstract class BaseFragmentActivity extends FragmentActivity implements ResultListener {
    protected ResultDispatcher dispatcher;

    public void download(HashMap<String, String> requestParams, int progress,
            boolean forceReload) {
        RequestResult result = new RequestResult();
        result.setProgress(progress);
        result.setDispatcher(dispatcher);
        DownloadApplication app = (DownloadApplication) getApplication();
        app.download(requestParams, result, forceReload);
    }
    
    public void download(HashMap<String, String> requestParams, boolean forceReload) {
        download(requestParams, 0, forceReload);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dispatcher is created before any request so results can find their way back. It is
        // cancelled and cleared in onDestroy, after which dispatchResult discards late results.
        dispatcher = new ResultDispatcher();
        dispatcher.setListener(this);
    }

    @Override
    protected void onDestroy() {
        if (dispatcher != null) {
            dispatcher.cancel();
            dispatcher = null;
        }
        Logger.log("activity destroyed");
        super.onDestroy();
    }    
}
