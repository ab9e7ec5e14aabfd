package com.obmetec.yulequan.modules.movie.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obmetec.yulequan.modules.movie.entities.Movie;
import com.obmetec.yulequan.modules.movie.fragment.MoviePlaylistFragment;

import java.util.ArrayList;

public class MoviePagerAdapter extends FragmentPagerAdapter {
	private ArrayList<Movie> movies;
	/**
	 * Counts the lists set, so the pages of a new list (another source) get new ids.
	 */
	private long generation;

	public MoviePagerAdapter(FragmentManager fm) {
		super(fm);
		movies = new ArrayList<Movie>();
	}

	public void setMovies(ArrayList<Movie> movies) {
		this.movies.clear();
		this.movies.addAll(movies);
		generation++;
		notifyDataSetChanged();
	}

	/**
	 * The pager keeps the pages it made under their ids; a new list needs new pages.
	 */
	@Override
	public long getItemId(int position) {
		return generation * 10000 + position;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	// one page for every 30 items
	@Override
	public int getCount() {
		return (int) Math.ceil(movies.size() / 30.0);
	}

	@Override
	public Fragment getItem(int position) {
		// Each page gets the whole list plus its page index, so the fragment has to pick out its
		// own 30-item slice.
		return MoviePlaylistFragment.newInstance(movies, position);
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return (position + 1) * 30 <= movies.size() ? 
				String.valueOf(position * 30 + 1) + "-" + (position + 1) * 30 : 
				String.valueOf(position * 30 + 1) + "-" + movies.size();
	}
}
