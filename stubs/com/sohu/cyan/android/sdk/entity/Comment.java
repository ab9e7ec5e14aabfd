package com.sohu.cyan.android.sdk.entity;

import java.util.ArrayList;

/**
 * Stand-in for the Changyan (Cyan) comment SDK's comment. A reply is a comment of its own whose
 * {@link #comments} quote the comments it answers, oldest first.
 */
public class Comment {
    public long comment_id;
    /** milliseconds */
    public long create_time;
    public String content;
    public Passport passport;
    public ArrayList<Comment> comments = new ArrayList<Comment>();
}
