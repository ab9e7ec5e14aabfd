package com.obmetec.yulequan.modules.message.adapter;

import android.content.Intent;
import android.view.View;

import com.alrinor.library.widgets.ToastUtil;
import com.obmetec.yulequan.modules.message.entities.Search;
import com.obmetec.yulequan.modules.movie.activity.MovieWebActivity;

/**
 * Click handler for the play button of one search row; it opens the item's url in
 * MovieWebActivity.
 */
class SearchClickListener implements View.OnClickListener{
	final SearchResultAdapter adapter;
	private final Search search;
	SearchClickListener(SearchResultAdapter adapter, Search item) {
		this.adapter = adapter;
		this.search = item;
	}
	@Override
	public void onClick(View v) {
		// An empty url shows a toast instead of opening a page; url must not be null.
		if (search.url.equals("")) {
			ToastUtil.show("播放源未找到");
		} else {
			Intent intent = new Intent(adapter.context, MovieWebActivity.class);
			intent.putExtra("url", search.url);
			intent.putExtra("moviename", search.title);
			adapter.context.startActivity(intent);
		}
	}
}
