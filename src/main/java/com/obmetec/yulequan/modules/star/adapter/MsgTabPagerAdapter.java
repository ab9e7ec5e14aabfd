/*
 * Supplies the pages of a star's tabbed screen. The tab list and star id come in through setTabs,
 * and each position builds a fragment from its tab's catid and that star id. The kind of page is
 * fixed by its position, and the tab's catname becomes its title.
 */
package com.obmetec.yulequan.modules.star.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obmetec.yulequan.modules.message.entities.Msg;
import com.obmetec.yulequan.modules.star.fragment.NewsListFragment;
import com.obmetec.yulequan.modules.star.fragment.PictureListFragment;
import com.obmetec.yulequan.modules.star.fragment.StarDetailFragment;
import com.obmetec.yulequan.modules.star.fragment.StarWorksFragment;

import java.util.ArrayList;

public class MsgTabPagerAdapter extends FragmentPagerAdapter {
	private ArrayList<Msg> tabs;
	private String starId;

	public MsgTabPagerAdapter(FragmentManager fm) {
		super(fm);
		tabs = new ArrayList<Msg>();
	}

	/**
	 * Copies the channels into the adapter's own list, so later changes to the list passed in do
	 * not show until setTabs is called again.
	 */
	public void setTabs(ArrayList<Msg> channels, String starId) {
		this.starId = starId;
		tabs.clear();
		tabs.addAll(channels);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return tabs.size();
	}

	/**
	 * Example: with five tabs, position 0 is star detail, 1 news, 2 pictures, and both 3 and 4 are
	 * works pages, each with its own catid.
	 */
	@Override
	public Fragment getItem(int position) {
		// Each page is given the tab's catid and the star's id.
		return position == 0 ? StarDetailFragment.newInstance(tabs.get(position).catid, starId) 
				:position == 1 ? NewsListFragment.newInstance(tabs.get(position).catid, starId) 
						:position == 2 ? PictureListFragment.newInstance(tabs.get(position).catid, starId) 
								: StarWorksFragment.newInstance(tabs.get(position).catid, starId);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The tab title is taken from the catname field.
		return tabs.get(position).catname;
	}
}
