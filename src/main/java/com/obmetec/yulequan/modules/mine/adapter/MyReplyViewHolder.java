/*
 * Caches the title, original-comment and reply views of one reply row; the holder is stored as the
 * row's tag.
 */
package com.obmetec.yulequan.modules.mine.adapter;

import android.widget.TextView;

class MyReplyViewHolder {
    MyReplyViewHolder(MyReplyAdapter adapter) {
        this.adapter = adapter;
    }

    TextView titleView;

    TextView contentView;

    TextView replyView;

    final MyReplyAdapter adapter;
}
