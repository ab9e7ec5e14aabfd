/*
 * Feeds a grid of movie posters. addMovies appends a newly loaded page to the list, setMovies
 * replaces the list, and both refresh the grid. getView reuses recycled cells through a
 * PosterViewHolder kept as the view's tag, then fills the badge, the poster image and two labels
 * from the Movie at that position.
 */
package com.obmetec.yulequan.modules.movie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.library.imageloader.ImageLoader;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.modules.message.share.FormatUtils;
import com.obmetec.yulequan.modules.movie.entities.Movie;

import java.util.ArrayList;

public class MoviePosterAdapter extends BaseAdapter {

	private Context context;
	
	private ArrayList<Movie> movies;
	
	public MoviePosterAdapter(Context context) {
		this.context = context;
		this.movies = new ArrayList<Movie>();
	}
	
	public void addMovies(ArrayList<Movie> list) {
		movies.addAll(list); 
		notifyDataSetChanged();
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
		
		PosterViewHolder holder = null;
		// Only a newly inflated cell looks up its child views; a recycled cell already carries its
		// holder as its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_movie_poster_item, parent, false);
			holder = new PosterViewHolder();
			holder.badgeView = (ImageView) convertView.findViewById(R.id.badge);
			holder.posterView = (ImageView) convertView.findViewById(R.id.poster);
			holder.nameView = (TextView) convertView.findViewById(R.id.movie_name);
			holder.shortNameView = (TextView) convertView.findViewById(R.id.movie_short_name);
			convertView.setTag(holder);
		} else {
			holder =  (PosterViewHolder) convertView.getTag();
		}
		// Visibility is set in both branches because a recycled cell may still show the badge of
		// its previous movie.
		if (movie.clarity > 0) {
			holder.badgeView.setVisibility(View.VISIBLE);
		} else {
			holder.badgeView.setVisibility(View.GONE);
		}
		// When images may not be loaded, the placeholder is set directly, which also replaces a
		// recycled cell's old poster.
		if (FormatUtils.canLoadImages(this.context)) {
			ImageLoader.getInstance().displayImage(movie.thumb, holder.posterView, R.drawable.loading);
		} else{
			holder.posterView.setImageResource(R.drawable.loading);
		}
		
		holder.nameView.setText(movie.tip);
		// Titles longer than seven characters are cut to their first six, so a title of exactly
		// seven characters shows whole.
		if (movie.title.length() > 7) {
			holder.shortNameView.setText(movie.title.substring(0, 6));
		} else {
			holder.shortNameView.setText(movie.title);
		}
		
		return convertView;
	}

}
