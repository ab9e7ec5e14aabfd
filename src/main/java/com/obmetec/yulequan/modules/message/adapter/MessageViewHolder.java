/*
 * Caches one message row's views. avatar is filled only for the recommended layout and stays null
 * otherwise.
 */
package com.obmetec.yulequan.modules.message.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MessageViewHolder {
	final MessageListAdapter adapter;
	ImageView avatar;
	TextView titleView;
	TextView timeView;
	TextView countView;

	MessageViewHolder(MessageListAdapter adapter) {
		this.adapter = adapter;
	}
}
