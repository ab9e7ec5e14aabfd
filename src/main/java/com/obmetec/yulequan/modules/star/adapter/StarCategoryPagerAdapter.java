/*
 * Shows one movie list page per type in FilterOptions, each built for the current star id and the
 * type id at that position. The page count follows typeLabels, so typeIds needs at least as many
 * entries.
 */
package com.obmetec.yulequan.modules.star.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obmetec.yulequan.modules.message.entities.FilterOptions;
import com.obmetec.yulequan.modules.star.fragment.MovieListFragment;

public class StarCategoryPagerAdapter extends FragmentPagerAdapter {
	private String starId;

	public StarCategoryPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * Pages already created by FragmentPagerAdapter are reused, so a new star id may not reach
	 * them.
	 */
	public void setStarId(String starId) {
		this.starId = starId;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return FilterOptions.typeLabels.length;
	}

	@Override
	public Fragment getItem(int position) {
		// The star id is read when the page is created, so setStarId must run before the pages are
		// first built.
		return MovieListFragment.newInstance(starId, FilterOptions.typeIds[position]);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return FilterOptions.typeLabels[position];
	}
}
