/*
 * Fragment version of the activity base class. Each download call builds a RequestResult that
 * carries this fragment's dispatcher and passes it to DownloadApplication. The dispatcher lives
 * from onCreate to onDestroy. Only the parameter-map overloads are offered, without file uploads.
 */
package com.alrinor.library.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alrinor.library.c.RequestResult;
import com.alrinor.library.c.ResultDispatcher;
import com.alrinor.library.c.ResultListener;
import com.alrinor.library.d.Logger;

import java.util.HashMap;

public abstract class BaseFragment extends Fragment implements ResultListener {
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
        RequestResult result = new RequestResult();
        result.setProgress(progress);
        result.setMaxProgress(maxProgress);
        result.setDispatcher(dispatcher);
        result.urlRoot = urlRoot;
        result.authKey = authKey;
        // The application is reached through the host activity, so requests may only be started
        // while the fragment is attached; otherwise getActivity() returns null.
        DownloadApplication app =
                (DownloadApplication) this.getActivity().getApplication();
        app.download(requestParams, result, forceReload);
    }

    public void download(HashMap<String, String> requestParams, int progress,
            boolean forceReload) {
        // Defaults are maxProgress 0 and no URL root, prompt or auth key.
        download(requestParams, progress, 0, null, null, null, forceReload);
    }
    
    public void download(HashMap<String, String> requestParams, boolean forceReload) {
        download(requestParams, 0, forceReload);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dispatcher = new ResultDispatcher();
        dispatcher.setListener(this);
    }

    @Override
    public void onDestroy() {
        if (dispatcher != null) {
            // The dispatcher is cancelled on destroy, so results still in flight are dropped
            // rather than delivered to this fragment.
            dispatcher.cancel();
            dispatcher = null;
        }
        Logger.log("fragment destroyed");
        super.onDestroy();
    }
}
