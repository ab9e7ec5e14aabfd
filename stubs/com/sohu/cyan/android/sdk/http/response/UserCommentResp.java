package com.sohu.cyan.android.sdk.http.response;

import com.sohu.cyan.android.sdk.entity.ReplySendComment;

import java.util.ArrayList;

/**
 * Stand-in for the Changyan (Cyan) comment SDK's answer to getUserComments: one page of the user's
 * comments (newest first) and how many there are in all.
 */
public class UserCommentResp {
    public int total_number;
    public ArrayList<ReplySendComment> comments;
}
