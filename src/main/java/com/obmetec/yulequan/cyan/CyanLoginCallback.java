/*
 * Receives the result of the account login started by loginUser and only writes a log line either
 * way.
 */
package com.obmetec.yulequan.cyan;

import android.util.Log;

import com.sohu.cyan.android.sdk.api.CallBack;
import com.sohu.cyan.android.sdk.exception.CyanException;

class CyanLoginCallback implements CallBack {
    @Override
    public void error(CyanException e) {
        Log.e("CyanLogin", "畅言登录失败");
    }

    @Override
    public void success() {
        Log.e("CyanLogin", "畅言登录成功");
    }
}
