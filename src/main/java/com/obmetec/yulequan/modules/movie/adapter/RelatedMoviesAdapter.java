/*
 * Lists sections of related movies. Each row is a titled grid of posters fed by its own
 * MoviePosterAdapter, which is kept in the row's holder. setSections replaces the sections and
 * records the movie type that chooses the set of titles. Taps on posters go through
 * RelatedItemClickListener, which reads this adapter's context and listener.
 */
package com.obmetec.yulequan.modules.movie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrinor.library.widgets.CJGridView;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.modules.movie.entities.Movie;

import java.util.ArrayList;

public class RelatedMoviesAdapter extends BaseAdapter {


	/**
	 * Indexed by row position, so sections must come in this order: same type, same director, same
	 * lead actor.
	 */
	private final String[] filmTitles = {"同类型电影", "同导演电影", "同主演电影"};
	private final String[] tvTitles = {"同类型电视剧", "同导演电视剧", "同主演电视剧"};
	Context context;
	LayoutInflater inflater;
	/**
	 * Optional; while it is null, a tap opens the detail screen without any callback.
	 */
	RelatedListener listener;
	private String type;
	private ArrayList<ArrayList<Movie>> sections;
	
	public RelatedMoviesAdapter(Context context) {
	    this.context = context;
		this.sections = new ArrayList<ArrayList<Movie>>();
		this.inflater = LayoutInflater.from(context);
	}
	
	public void setListener(RelatedListener listener) {
		this.listener = listener;
	}
	public void setSections(ArrayList<ArrayList<Movie>> sections, String type) {
		this.type  = type;
		this.sections.clear();
		this.sections.addAll(sections);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return sections.size();
	}

	@Override
	public Object getItem(int position) {
		return sections.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ArrayList<Movie> list = (ArrayList<Movie>) getItem(position);
		
		RelatedSectionViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.grid_movie_section_item, parent, false);
			holder = new RelatedSectionViewHolder();
			holder.grid = (CJGridView) convertView.findViewById(R.id.movie_grid);
			holder.titleView = (TextView) convertView.findViewById(R.id.section_title);
			holder.posterAdapter = new MoviePosterAdapter(context);
			holder.grid.setAdapter(holder.posterAdapter);
			convertView.setTag(holder);
		} else {
			holder =  (RelatedSectionViewHolder) convertView.getTag();
		}
		// Titles are set only when there are two or more sections, and in that case the row
		// position must be below three to fit the title arrays.
		if (sections.size() > 1) {
			// "MOVIE_TYPE_FILM" selects the film titles; any other type selects the TV titles.
			if (this.type.equals("MOVIE_TYPE_FILM")) {
				holder.titleView.setText(filmTitles[position]);
			} else {
				holder.titleView.setText(tvTitles[position]);
			}
			holder.posterAdapter.setMovies(list);
			holder.titleView.setVisibility(View.VISIBLE);
		} else {
			// A single section replaces too, so binding the row again shows each movie once.
			holder.posterAdapter.setMovies(list);
		}
		
		// Set again on every bind; each listener reads context and listener from this adapter at
		// tap time, so a later setListener call applies to the taps that follow.
		holder.grid.setOnItemClickListener(new RelatedItemClickListener(this));
		
		return convertView;
	}
}
