package com.sohu.cyan.android.sdk.http.response;

/**
 * Stand-in for the Changyan (Cyan) comment SDK's answer to submitComment; callers read nothing from
 * it but its arrival.
 */
public class SubmitResp {
}
