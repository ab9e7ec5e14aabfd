package com.obmetec.yulequan.modules.picture.gallery;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obmetec.yulequan.modules.message.entities.Msg;
import com.obmetec.yulequan.modules.picture.fragment.PictureListFragment;

import java.util.ArrayList;

public class MessagePagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Msg> messages;

    public MessagePagerAdapter(FragmentManager fm) {
        super(fm);
        messages = new ArrayList<Msg>();
    }

    public void setMessages(ArrayList<Msg> columns) {
        messages.clear();
        messages.addAll(columns);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Each page is built from the column id; FragmentPagerAdapter keeps fragments it has
        // made, so this runs only for pages not yet created.
        return PictureListFragment.newInstance(messages.get(position).catid);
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
        // The tab title is the column name.
        return messages.get(position).catname;
    }

}
