package com.sohu.cyan.android.sdk.entity;

/**
 * Stand-in for the Changyan (Cyan) comment SDK's account of the app's own user, given to
 * {@link com.sohu.cyan.android.sdk.api.CyanSdk#setAccountInfo}: the app's user id, nickname and
 * avatar URL.
 */
public class AccountInfo {
    public String isv_refer_id;
    public String nickname;
    public String img_url;
}
