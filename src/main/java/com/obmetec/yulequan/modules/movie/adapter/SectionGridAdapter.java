/*
 * Groups movies into sections by type, with one row per section, and each row is a grid of posters
 * driven by a MoviePosterAdapter kept in the row's holder. setSections loads page 1 fresh and
 * merges later pages into the matching sections, which are found by the type of each section's
 * first movie, so every section needs at least one movie. Rows take their titles from that type,
 * and taps on posters go through SectionItemClickListener.
 */
package com.obmetec.yulequan.modules.movie.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrinor.library.d.DensityUtil;
import com.alrinor.library.widgets.CJGridView;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.modules.movie.entities.Movie;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SectionGridAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	
	/**
	 * Titles are picked by the type of the row's movies, since empty sections are left out.
	 */
	private final String[] sectionTitles = {"电影", "电视剧", "综艺", "动漫"};
	/**
	 * Parallel to sectionTitles: the type at index i names the title at index i, so
	 * "MOVIE_TYPE_TV" maps to 电视剧.
	 */
	private final List<String> sectionTypes = Arrays.asList("MOVIE_TYPE_FILM", "MOVIE_TYPE_TV", "MOVIE_TYPE_VARIETY", "MOVIE_TYPE_ANIME");
	private int page;
	private ArrayList<ArrayList<Movie>> sections;
	
	public SectionGridAdapter(Context context) {
	    this.context = context;
		this.sections = new ArrayList<ArrayList<Movie>>();
		this.inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Page 1 replaces the sections, a later page adds to them.
	 */
	public void setSections(ArrayList<ArrayList<Movie>> sections, int page) {
		this.page = page;
		if (page == 1) {
		this.sections.clear();
		this.sections.addAll(sections);
		} else {
			// A later page adds each section's posters to the section of the same type.
			for (ArrayList<Movie> added : sections) {
				// The first movie's type stands for the whole section, so each added section must
				// hold at least one movie.
				ArrayList<Movie> section = sectionOf(added.get(0).type);
				if (section == null) {
					// A type not seen on earlier pages becomes a new row at the end.
					this.sections.add(added);
				} else {
					section.addAll(added);
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Searches the rows in order and returns the first one whose first movie has the given type,
	 * or null if none matches.
	 */
	private ArrayList<Movie> sectionOf(String type) {
		for (ArrayList<Movie> section : this.sections) {
			if (section.get(0).type.equals(type)) {
				return section;
			}
		}
		return null;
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
		SectionViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.grid_movie_section_item, parent, false);
			holder = new SectionViewHolder();
			holder.grid = (CJGridView) convertView.findViewById(R.id.movie_grid);
			holder.titleView = (TextView) convertView.findViewById(R.id.section_title);
			holder.posterAdapter = new MoviePosterAdapter(context);
			holder.grid.setAdapter(holder.posterAdapter);
			convertView.setTag(holder);
		} else {
			holder =  (SectionViewHolder) convertView.getTag();
		}
		
		ArrayList<Movie> list = (ArrayList<Movie>) getItem(position);
		// With two or more sections, each row is titled by its type; a single section gets no
		// title text, only a 15dp transparent strip above its grid.
		if (sections.size() > 1) {
			holder.posterAdapter.setMovies(list);
			holder.titleView.setText(sectionTitles[sectionTypes.indexOf(list.get(0).type)]);
			holder.titleView.setVisibility(View.VISIBLE);
		} else {
			holder.titleView.setHeight(DensityUtil.dpToPx(this.context, 15));
			
			holder.titleView.setBackgroundColor(Color.TRANSPARENT);
			holder.titleView.setVisibility(View.VISIBLE);
			// the sections hold every page loaded, so a redraw shows each poster once
			holder.posterAdapter.setMovies(list);
		}
		
		// Set again on every bind, which replaces the listener a recycled row had before.
		holder.grid.setOnItemClickListener(new SectionItemClickListener(this));

		return convertView;
	}
}
