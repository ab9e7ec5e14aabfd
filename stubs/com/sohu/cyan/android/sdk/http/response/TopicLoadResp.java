package com.sohu.cyan.android.sdk.http.response;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.ArrayList;

/**
 * Stand-in for the Changyan (Cyan) comment SDK's answer to loadTopic: the topic's id, its first
 * page of comments (newest first), the number of pages and of comments.
 */
public class TopicLoadResp {
    public long topic_id;
    public int total_page_no;
    public int cmt_sum;
    public ArrayList<Comment> comments;
}
