package com.obmetec.yulequan.modules.message.widgets;

/**
 * Receives trimmed, non-empty comment text from CommentInputPopup.
 */
public interface CommentSubmitListener {

    /**
     * replyId is the reply target id, or zero for a new comment.
     */
    public void onSubmit(String message, long replyId);
}
