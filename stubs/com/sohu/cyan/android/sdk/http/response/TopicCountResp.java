package com.sohu.cyan.android.sdk.http.response;

/**
 * Stand-in for the Changyan (Cyan) comment SDK's answer to getCommentCount.
 */
public class TopicCountResp {
    public int count;
}
