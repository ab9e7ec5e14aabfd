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

/**
 * Outer list adapter; each row holds a nested poster grid for one section.
 */
public class SectionGridAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	
	/**
	 * Titles are picked by row position, so with more than one section there may be at most four.
	 */
	private final String[] sectionTitles = {"电影", "电视剧", "综艺", "动漫"};
	private int mode;
	private ArrayList<ArrayList<Movie>> sections;
	
	public SectionGridAdapter(Context context) {
	    this.context = context;
		this.sections = new ArrayList<ArrayList<Movie>>();
		this.inflater = LayoutInflater.from(context);
	}
	
	/**
	 * The mode only matters when there is a single section.
	 */
	public void setSections(ArrayList<ArrayList<Movie>> sections, int mode) {
		this.mode = mode;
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
		SectionViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.grid_movie_section_item, parent, false);
			holder = new SectionViewHolder();
			holder.grid = (CJGridView) convertView.findViewById(R.id.movie_grid);
			holder.titleView = (TextView) convertView.findViewById(R.id.section_title);
			// Each recycled row keeps its own poster adapter, so it is created once with the row.
			holder.posterAdapter = new MoviePosterAdapter(context);
			holder.grid.setAdapter(holder.posterAdapter);
			convertView.setTag(holder);
		} else {
			holder =  (SectionViewHolder) convertView.getTag();
		}
		
		ArrayList<Movie> list = (ArrayList<Movie>) getItem(position);
		// With several sections each row replaces its posters, so recycling a row never mixes
		// sections.
		if (sections.size() > 1) {
			holder.posterAdapter.setMovies(list);
			holder.titleView.setText(sectionTitles[position]);
			holder.titleView.setVisibility(View.VISIBLE);
		} else {
			// A single section shows a 15dp transparent title bar as spacing instead of a title.
			holder.titleView.setHeight(DensityUtil.dipToPx(this.context, 15));
			
			holder.titleView.setBackgroundColor(Color.parseColor("#00000000"));
			holder.titleView.setVisibility(View.VISIBLE);
			// mode 1 replaces the list, other modes append to it
			if (this.mode == 1) {
			    holder.posterAdapter.setMovies(list);
			} else {
                holder.posterAdapter.addMovies(list);
            }
		}
		
		// A new listener is set on each bind; it reads the tapped item from the grid's own
		// adapter.
		holder.grid.setOnItemClickListener(new SectionItemClickListener(this));

		return convertView;
	}
}
