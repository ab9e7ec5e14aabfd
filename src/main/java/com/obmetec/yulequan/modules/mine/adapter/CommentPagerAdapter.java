/*
 * Supplies two pages to a view pager: position 0 gets a comment list fragment and any other
 * position a reply fragment, with titles read from the array by position.
 */
package com.obmetec.yulequan.modules.mine.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obmetec.yulequan.modules.mine.fragment.CommentListFragment;
import com.obmetec.yulequan.modules.mine.fragment.MyReplyFragment;

public class CommentPagerAdapter extends FragmentPagerAdapter {

    private String[] titles = {"我的评论", "回复我的"};

    public CommentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Only positions 0 and 1 occur, because getCount returns the array length, 2.
        return position == 0 ? CommentListFragment.newInstance() : MyReplyFragment.newInstance();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
