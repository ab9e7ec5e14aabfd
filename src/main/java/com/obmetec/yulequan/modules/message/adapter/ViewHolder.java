/*
 * Row views for SearchResultAdapter. Only the fields that the row's layout inflates are set; the
 * rest stay null. It also holds the adapter.
 */
package com.obmetec.yulequan.modules.message.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	final SearchResultAdapter adapter;
	ImageView icon;
	TextView title;
	TextView dateView;
	TextView countView;
	
	TextView descView;
	TextView extraView;
	
	TextView castView;
	TextView genreView;
	TextView playButton;
	ImageView playIcon;
	TextView summaryView;
	
	ViewHolder(SearchResultAdapter adapter) {
		this.adapter = adapter;
	}
}
