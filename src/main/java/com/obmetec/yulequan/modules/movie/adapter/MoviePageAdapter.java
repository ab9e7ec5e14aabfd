/*
 * Splits a count of items into pages of 30 for a pager, and each page is a MovieStoryFragment
 * built from the movie, the total and the page index. setData must run before any page is shown,
 * because total starts at zero and zero gives no pages.
 */
package com.obmetec.yulequan.modules.movie.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obmetec.yulequan.modules.movie.entities.Movie;
import com.obmetec.yulequan.modules.movie.fragment.MovieStoryFragment;

public class MoviePageAdapter extends FragmentPagerAdapter {

	private Movie movie;
	private int total;
	
	public MoviePageAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setData(int total, Movie movie) {
		this.total = total;
		this.movie = movie;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Rounds up so a partial last page still counts: a total of 75 gives ceil(2.5) = 3 pages.
		return (int) Math.ceil(this.total / 30.0);
	}

	@Override
	public Fragment getItem(int position) {
		return MovieStoryFragment.newInstance(this.movie, this.total, position);
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
	    // The last page ends at the total: page 2 of 75 reads "61-75", because 90 is more than 75.
	    return (position + 1) * 30 <= total ? (position * 30 + 1) + "-" + (position + 1) * 30 : (position * 30 + 1) + "-" + total;
	}

}
