/*
 * Lists movies as single-line rows that show each movie's period, or a fallback text given by the
 * caller when the period is empty. setMovies stores the fallback text, replaces the adapter's own
 * list contents with the given movies, and notifies the list view.
 */
package com.obmetec.yulequan.modules.movie.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils.TruncateAt;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrinor.library.d.DensityUtil;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.modules.movie.entities.Movie;

import java.util.ArrayList;

public class MovieTitleAdapter extends BaseAdapter {
	private ArrayList<Movie> movies;
	private Context context;
	private String emptyText;

	public MovieTitleAdapter(Context context) {
		this.context = context;
		movies = new ArrayList<Movie>();
	}

	/**
	 * The movies are copied into the adapter's own list, so later changes to the caller's list are
	 * not seen until setMovies is called again.
	 */
	public void setMovies(ArrayList<Movie> movies, String emptyText) {
		this.emptyText = emptyText;
		this.movies.clear();
		this.movies.addAll(movies);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return movies.size();
	}
	
	@Override
	public Object getItem(int position) {
		return movies.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Movie movie = (Movie) getItem(position);
		// A new TextView is built on every call and convertView is never reused. Each row is
		// padded by 10dp on all sides and ends in an ellipsis when it is too long.
		TextView textView = new TextView(context);
		int padding = DensityUtil.dpToPx(context, 10);
		textView.setPadding(padding, padding, padding, padding);
		textView.setSingleLine();
		textView.setEllipsize(TruncateAt.END);
		textView.setBackgroundResource(R.drawable.common_popup_selector);
		textView.setTextColor(Color.parseColor("#333333"));
		// items without a title show the fallback text
		if (movie.period.equals("")) {
			textView.setText(emptyText);
		} else {
			textView.setText(movie.period);
		}
		return textView;
	}
}
