/*
 * Opens the SDK comment view for a stored source id and topic URL when the bar's button is tapped.
 * The bar's context is used both to obtain the SDK instance and as the launch context.
 */
package com.sohu.cyan.android.sdk.ui.comment;

import android.view.View;

import com.sohu.cyan.android.sdk.api.CyanSdk;

class ViewCommentClickListener implements View.OnClickListener {
    final ViewCommentBar owner;
    final String sourceId;
    final String topicUrl;

    ViewCommentClickListener(ViewCommentBar viewCommentBar, String sourceId, String topicUrl) {
        this.owner = viewCommentBar;
        this.sourceId = sourceId;
        this.topicUrl = topicUrl;
    }

    @Override
    public void onClick(View view) {
        CyanSdk.getInstance(this.owner.getContext()).viewComment(this.sourceId, this.topicUrl, this.owner.getContext());
    }
}
