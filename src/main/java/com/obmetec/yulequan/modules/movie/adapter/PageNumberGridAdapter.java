/*
 * Pages numbered buttons the same way as PageNumberAdapter, but counts from a list of movies
 * instead of a total. getItem returns the Movie at the absolute index page*30+position, so the
 * list passed to setMoviesPage must also hold every earlier page.
 */
package com.obmetec.yulequan.modules.movie.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrinor.library.d.DensityUtil;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.modules.movie.entities.Movie;

import java.util.ArrayList;

public class PageNumberGridAdapter extends BaseAdapter {

	private Context context;
	
	private ArrayList<Movie> movies;
	private int page;
	
	public PageNumberGridAdapter(Context context) {
		this.context = context;
		this.movies = new ArrayList<Movie>();
	}
	
	public void setMoviesPage(ArrayList<Movie> list, int page) {
		this.page = page;
		this.movies.clear();
		this.movies.addAll(list);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// at most 30 numbers per page
		return movies.size() >= (page + 1) * 30 ? 30 : movies.size() - page * 30;
	}

	@Override
	public Object getItem(int position) {
		// Page 1, position 3 reads the movie at index 33, and its button is labelled 34.
		return movies.get(page * 30 + position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call builds a fresh view; convertView is ignored.
		TextView tv = new TextView(context);
		int padding = DensityUtil.dpToPx(context, 10);
		tv.setPadding(padding, padding, padding, padding);
		tv.setGravity(Gravity.CENTER);
		tv.setSingleLine();
		tv.setEllipsize(TextUtils.TruncateAt.END);
		tv.setBackgroundResource(R.drawable.movie_number_bg);
		tv.setTextColor(Color.parseColor("#333333"));
		tv.setText(String.valueOf(page * 30 + position + 1));
		return tv;
	}

}
