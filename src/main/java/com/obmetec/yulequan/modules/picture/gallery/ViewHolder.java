/*
 * Keeps the three row views found in createView, so bindView can fill them without looking them up
 * again.
 */
package com.obmetec.yulequan.modules.picture.gallery;

import android.widget.ImageView;
import android.widget.TextView;

// 列表项容器
class ViewHolder {
	final MessageImageAdapter adapter;
	ImageView imageView;
	TextView titleView;
	TextView countView;

	ViewHolder(MessageImageAdapter adapter) {
		this.adapter = adapter;
	}
}
