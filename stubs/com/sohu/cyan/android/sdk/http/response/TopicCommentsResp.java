package com.sohu.cyan.android.sdk.http.response;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.ArrayList;

/**
 * Stand-in for the Changyan (Cyan) comment SDK's answer to getTopicComments: one page of comments.
 */
public class TopicCommentsResp {
    public ArrayList<Comment> comments;
}
