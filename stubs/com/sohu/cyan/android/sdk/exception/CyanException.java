package com.sohu.cyan.android.sdk.exception;

/**
 * Stand-in for the Changyan (Cyan) comment SDK's error (the SDK is not on Maven Central): a failed
 * call, with the reason in {@link #errorMessage}.
 */
public class CyanException extends Exception {
    public String errorMessage;

    public CyanException(String errorMessage) {
        super(errorMessage);
        this.errorMessage = errorMessage;
    }
}
