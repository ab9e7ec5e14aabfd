package com.sohu.cyan.android.sdk.http.response;

/**
 * Stand-in for the Changyan (Cyan) comment SDK's answer to getAnonymousUserInfo.
 */
public class UserInfoResp {
    public String nickname;
}
