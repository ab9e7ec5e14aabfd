package com.sohu.cyan.android.sdk.http;

import com.sohu.cyan.android.sdk.exception.CyanException;

/**
 * Stand-in for the Changyan (Cyan) comment SDK's request callback (see
 * {@link com.sohu.cyan.android.sdk.api.CyanSdk}); it is called on the main thread.
 */
public interface CyanRequestListener<T> {
    void onRequestSucceeded(T response);

    void onRequestFailed(CyanException e);
}
