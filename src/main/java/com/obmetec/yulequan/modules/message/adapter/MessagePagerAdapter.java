package com.obmetec.yulequan.modules.message.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obmetec.yulequan.modules.message.entities.Msg;
import com.obmetec.yulequan.modules.message.fragment.ArticleListFragment;

import java.util.ArrayList;

/**
 * Creates one ArticleListFragment per message, using its catId and tabTitle.
 */
public class MessagePagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Msg> messages;

	public MessagePagerAdapter(FragmentManager fm) {
		super(fm);
		messages = new ArrayList<Msg>();
	}

	public void setMessages(ArrayList<Msg> msgs) {
		messages.clear();
		messages.addAll(msgs);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Fragment getItem(int i) {
		// FragmentPagerAdapter caches fragments by position, so after setMessages existing pages
		// keep their old category.
		return ArticleListFragment.newInstance(messages.get(i).catid);
	}

	@Override
	public CharSequence getPageTitle(int i) {
		return messages.get(i).catname;
	}
}
