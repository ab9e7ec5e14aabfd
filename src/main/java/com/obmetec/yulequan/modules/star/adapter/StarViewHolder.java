/*
 * Holds a star row's name and poster views, kept in the row's tag by StarAdapter.
 */
package com.obmetec.yulequan.modules.star.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class StarViewHolder {
	TextView nameView;
	ImageView imageView;
	final StarAdapter adapter;

	StarViewHolder(StarAdapter adapter) {
		this.adapter = adapter;
	}
}
