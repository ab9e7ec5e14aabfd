/*
 * Handles a comment submission's outcome: success shows a toast, failure only writes a log line.
 */
package com.obmetec.yulequan.cyan;

import android.util.Log;

import com.alrinor.library.widgets.ToastUtil;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;

class SubmitListener implements CyanRequestListener {
    public void onSubmitted(SubmitResp submitResp) {
        ToastUtil.show("发表成功");
    }

    @Override
    public void onRequestFailed(CyanException exception) {
        Log.e("CyanLogin", "畅言发表评论失败");
    }

    @Override
    public void onRequestSucceeded(Object response) {
        // The SDK passes an untyped response, which is cast to SubmitResp before reaching
        // onSubmitted.
        this.onSubmitted((SubmitResp) response);
    }
}
