package com.sohu.cyan.android.sdk.api;

import com.sohu.cyan.android.sdk.exception.CyanException;

/**
 * Stand-in for the Changyan (Cyan) comment SDK's account callback (see {@link CyanSdk}).
 */
public interface CallBack {
    void success();

    void error(CyanException e);
}
