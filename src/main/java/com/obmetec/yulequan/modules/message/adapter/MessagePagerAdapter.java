package com.obmetec.yulequan.modules.message.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obmetec.yulequan.modules.message.entities.Msg;
import com.obmetec.yulequan.modules.message.fragment.ArticleListFragment;

import java.util.ArrayList;

/**
 * Creates one ArticleListFragment per message, using its catid and catname.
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
	public Fragment getItem(int position) {
		return ArticleListFragment.newInstance(messages.get(position).catid);
	}

	/**
	 * Fragments are kept under this id, so a page whose column changed gets a fragment of its own.
	 */
	@Override
	public long getItemId(int position) {
		return messages.get(position).catid.hashCode();
	}

	/**
	 * After setMessages every page is built again, from the column now at its position.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return messages.get(position).catname;
	}
}
