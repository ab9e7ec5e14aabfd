/*
 * Turns a list of tab entries into the detail pages of one movie. The fragment class for each page
 * is chosen from the tab's catid, and each fragment is given that catid and the movie. setTabs
 * replaces the tabs and the movie together, and page titles come from each tab's catname.
 */
package com.obmetec.yulequan.modules.movie.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obmetec.yulequan.modules.message.entities.Msg;
import com.obmetec.yulequan.modules.movie.entities.Movie;
import com.obmetec.yulequan.modules.movie.fragment.MovieActorFragment;
import com.obmetec.yulequan.modules.movie.fragment.MovieCountFragment;
import com.obmetec.yulequan.modules.movie.fragment.MovieDetailFragment;
import com.obmetec.yulequan.modules.movie.fragment.MovieEpisodeFragment;
import com.obmetec.yulequan.modules.movie.fragment.MovieRecommendFragment;
import com.obmetec.yulequan.modules.movie.fragment.MovieSeriesFragment;
import com.obmetec.yulequan.modules.movie.fragment.MovieSourceFragment;

import java.util.ArrayList;

public class MovieTabAdapter extends FragmentPagerAdapter {

	private ArrayList<Msg> tabs;
	private Movie movie;
	
	public MovieTabAdapter(FragmentManager fm) {
		super(fm);
		this.tabs = new ArrayList<Msg>();
		// An empty Movie keeps the field non-null before setTabs runs; the count is zero until
		// then.
		this.movie = new Movie();
	}

	public void setTabs(ArrayList<Msg> tabs, Movie movie) {
		this.movie = movie;
		this.tabs.clear();
		this.tabs.addAll(tabs);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return tabs.size();
	}

	@Override
	public Fragment getItem(int position) {
		Fragment item = null;
		// This test runs first, so any catid ending in 1, such as "11" or "41", opens the detail
		// page; the exact ids below are only tested after it fails.
		if (tabs.get(position).catid.endsWith("1")) {
			item = MovieDetailFragment.newInstance(tabs.get(position).catid, this.movie);
		} else if (tabs.get(position).catid.equals("12")) {
			item = MovieSourceFragment.newInstance(tabs.get(position).catid, this.movie);
		} else if (tabs.get(position).catid.equals("13") 
				|| tabs.get(position).catid.equals("25")
				|| tabs.get(position).catid.equals("33") 
				|| tabs.get(position).catid.equals("43")){
			item = MovieRecommendFragment.newInstance(tabs.get(position).catid, this.movie);
		} else if (tabs.get(position).catid.equals("42")) {
			item = MovieSeriesFragment.newInstance(tabs.get(position).catid, this.movie);
		} else if (tabs.get(position).catid.equals("24")) {
			item = MovieActorFragment.newInstance(tabs.get(position).catid, this.movie);
		} else if (tabs.get(position).catid.equals("22") 
				|| tabs.get(position).catid.equals("32")) {
			item = MovieEpisodeFragment.newInstance(tabs.get(position).catid, this.movie);
		} else {
			// Any catid not matched above, for example "23", falls through to the count page.
			item = MovieCountFragment.newInstance(tabs.get(position).catid, this.movie);
		}
		return item;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
	    return tabs.get(position).catname;
	}

}
