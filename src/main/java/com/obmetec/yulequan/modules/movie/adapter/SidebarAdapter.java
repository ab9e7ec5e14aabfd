/*
 * Lists movie sources as rows that each show a logo and a name, and highlights the row at the
 * selected position. setMovies replaces the list and setSelected moves the highlight; both refresh
 * the list. Rows are recycled through a SidebarViewHolder kept as the tag.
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
import com.obmetec.yulequan.modules.movie.entities.Movie;

import java.util.ArrayList;

public class SidebarAdapter extends BaseAdapter {

	private Context context;
	
	/**
	 * Starts at 0, so the first row is highlighted until setSelected is called; a position outside
	 * the list highlights no row.
	 */
	private int selected;
	
	private ArrayList<Movie> movies;
	
	public SidebarAdapter(Context context) {
		this.context = context;
		this.movies = new ArrayList<Movie>();
	}
	
	public void setSelected(int position) {
		this.selected = position;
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
		
		SidebarViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_movie_siderbar_item, parent, false);
			holder = new SidebarViewHolder();
			holder.background = convertView.findViewById(R.id.itemBg);
			holder.coverView = (ImageView) convertView.findViewById(R.id.cover);
			holder.titleView = (TextView) convertView.findViewById(R.id.sidebar_movie_name);
			convertView.setTag(holder);
		} else {
			holder =  (SidebarViewHolder) convertView.getTag();
		}
		
		// Both branches set a background because a recycled row may still carry the highlight of a
		// different position.
		if (position == selected) {
			holder.background.setBackgroundResource(R.drawable.rect_bg_light);
		} else {
			holder.background.setBackgroundResource(R.drawable.deep_bg_border);
		}
		
		// The logo and the label come from the Movie's source fields, not from its title or thumb.
		ImageLoader.getInstance().displayImage(movie.sourceLogo,  holder.coverView, R.drawable.item_movie_placeholder);
		
		holder.titleView.setText(movie.sourceName);
		return convertView;
	}

}
