/*
 * Builds one MovieListFragment per tab from the tab's catid and catname, and uses the catname as
 * the page title. setTabs copies the entries into the adapter's own list, so later changes to the
 * caller's list show only after setTabs is called again.
 */
package com.obmetec.yulequan.modules.movie.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obmetec.yulequan.modules.message.entities.Msg;
import com.obmetec.yulequan.modules.movie.fragment.MovieListFragment;

import java.util.ArrayList;

public class MovieTabPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Msg> tabs;
	
	public MovieTabPagerAdapter(FragmentManager fm) {
		super(fm);
		this.tabs = new ArrayList<Msg>();
	}

	public void setTabs(ArrayList<Msg> tabs) {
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
		return MovieListFragment.newInstance(tabs.get(position).catid, tabs.get(position).catname);
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
	    return tabs.get(position).catname;
	}

}
