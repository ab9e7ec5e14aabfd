package com.sohu.cyan.android.sdk.ui.comment;

import android.content.Context;
import android.widget.TextView;

/**
 * Stand-in for the Changyan (Cyan) comment SDK's comment count of its toolbar: a text view under
 * the id (9001) that the toolbar's TopicLoadListener looks up.
 */
public class CommentCountView extends TextView {
    public CommentCountView(Context context) {
        super(context);
        setId(9001);
    }
}
