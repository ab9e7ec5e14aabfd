/*
 * Holds a filter group row's title and tag container, so StarFilterAdapter can reuse the row
 * through its view tag.
 */
package com.obmetec.yulequan.modules.star.adapter;

import android.widget.TextView;

import com.obmetec.yulequan.modules.movie.widgets.FlowLayout;

class FilterViewHolder {
	TextView title;
	FlowLayout flowLayout;
	final StarFilterAdapter adapter;

	FilterViewHolder(StarFilterAdapter adapter) {
		this.adapter = adapter;
	}
}
