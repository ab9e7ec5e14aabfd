/*
 * Holds one row's views so a recycled row skips findViewById; type 0 rows leave icon null and type
 * 1 rows leave subtitle null.
 */
package com.obmetec.yulequan.modules.mine.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MessageViewHolder {
    MessageViewHolder(MessageAdapter adapter) {
        this.adapter = adapter;
    }

    final MessageAdapter adapter;

    TextView title;

    TextView subtitle;

    TextView count;

    TextView source;

    TextView deleteButton;

    ImageView icon;
}
