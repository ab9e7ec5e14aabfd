package com.sohu.cyan.android.sdk.entity;

/**
 * Stand-in for the Changyan (Cyan) comment SDK's login token: the SDK holds one while a user is
 * logged in.
 */
public class AccessToken {
    public String access_token;
}
