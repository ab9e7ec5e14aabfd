/*
 * Opens the SDK comment editor for the bound topic id on tap, passing 0 and null as the remaining
 * arguments; the id is fixed when the listener is created.
 */
package com.sohu.cyan.android.sdk.ui.comment;

import android.view.View;

import com.sohu.cyan.android.sdk.api.CyanSdk;

class WriteCommentClickListener implements View.OnClickListener {
    final long topicId;
    final WriteCommentButton owner;

    WriteCommentClickListener(WriteCommentButton writeCommentButton, long topicId) {
        this.owner = writeCommentButton;
        this.topicId = topicId;
    }

    @Override
    public void onClick(View view) {
        CyanSdk.getInstance(this.owner.getContext()).editComment(this.owner.getContext(), this.topicId, 0L, null);
    }
}
