package com.sohu.cyan.android.sdk.http.response;

import com.sohu.cyan.android.sdk.entity.ReplyRcvComment;

import java.util.ArrayList;

/**
 * Stand-in for the Changyan (Cyan) comment SDK's answer to getUserNewReply: one page of the replies
 * to the user's comments, newest first, and how many there are in all.
 */
public class UserReplyResp {
    public int total_number;
    public ArrayList<ReplyRcvComment> replies;
}
