package com.sohu.cyan.android.sdk.entity;

/**
 * Stand-in for the Changyan (Cyan) comment SDK's entry of "my comments": a comment the logged-in
 * user wrote and the topic it is in.
 */
public class ReplySendComment {
    public String topic_source_id;
    public String topic_title;
    public String topic_url;
    public String content;
    /** milliseconds */
    public long create_time;
}
