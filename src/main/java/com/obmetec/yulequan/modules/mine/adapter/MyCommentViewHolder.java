/*
 * Caches the title and content views of one comment row; the holder is stored as the row's tag.
 */
package com.obmetec.yulequan.modules.mine.adapter;

import android.widget.TextView;

class MyCommentViewHolder {



    MyCommentViewHolder(MyCommentAdapter adapter) {
        this.adapter = adapter;
    }

    TextView titleView;

    TextView contentView;

    final MyCommentAdapter adapter;
}
