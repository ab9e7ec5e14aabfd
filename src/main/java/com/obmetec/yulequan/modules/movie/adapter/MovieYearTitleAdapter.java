/*
 * Lists movies as plain text lines of release time and title: a filmTime of 2010 and a title of X
 * give "2010年《X》 ". setMovies replaces the list and refreshes the view.
 */
package com.obmetec.yulequan.modules.movie.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrinor.library.d.DensityUtil;
import com.obmetec.yulequan.modules.movie.entities.Movie;

import java.util.ArrayList;

public class MovieYearTitleAdapter extends BaseAdapter {

	private Context context;
	
	private ArrayList<Movie> movies;
	
	public MovieYearTitleAdapter(Context context) {
		this.context = context;
		this.movies = new ArrayList<Movie>();
	}
	
	public void setMovies(ArrayList<Movie> list) {
		movies.clear();
		movies.addAll(list); 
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
		
		// A new TextView is built on every call and convertView is never reused, so no state
		// carries over between rows.
		TextView tv = new TextView(context);
		int padding = DensityUtil.dpToPx(context, 5);
		// Only the top and right sides get 5dp; the left and bottom stay at zero.
		tv.setPadding(0, padding, padding, 0);
		tv.setTextColor(Color.parseColor("#333333"));
		tv.setText(movie.filmTime + "年《" + movie.title + "》 ");
		
		return tv;
	}

}
