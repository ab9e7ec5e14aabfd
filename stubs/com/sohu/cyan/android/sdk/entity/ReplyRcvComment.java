package com.sohu.cyan.android.sdk.entity;

/**
 * Stand-in for the Changyan (Cyan) comment SDK's entry of "replies to me": another user's reply
 * ({@link #content}, by {@link #passport}) to the logged-in user's comment
 * ({@link #replied_content}), and the topic they are in.
 */
public class ReplyRcvComment {
    public String topic_source_id;
    public String topic_title;
    public String topic_url;
    public String content;
    /** milliseconds */
    public long create_time;
    public String replied_content;
    public Passport passport;
}
