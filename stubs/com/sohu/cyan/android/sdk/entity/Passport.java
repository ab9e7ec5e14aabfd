package com.sohu.cyan.android.sdk.entity;

/**
 * Stand-in for the Changyan (Cyan) comment SDK's author of a comment.
 */
public class Passport {
    public String nickname;
    public String img_url;
}
