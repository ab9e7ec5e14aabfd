package com.obmetec.yulequan.modules.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obmetec.yulequan.R;
import com.obmetec.yulequan.modules.message.entities.Msg;

import java.util.ArrayList;

/**
 * Simple title-only list adapter; the row's TextView is kept as the view tag for reuse.
 */
public class MessageAdapter extends BaseAdapter {
	private ArrayList<Msg> messages;
	private Context context;

	public MessageAdapter(Context context) {
		messages = new ArrayList<Msg>();
		this.context = context;
	}
	
	/**
	 * Copies the given list, so later changes by the caller do not affect the adapter.
	 */
	public void setMessages(ArrayList<Msg> msgs){
		messages.clear();
		messages.addAll(msgs);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int i) {
		return messages.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View cV, ViewGroup vg) {
		TextView title = null;
		if (cV == null) {
			// The tag holds the TextView itself, not a holder, so cell_menu must keep an
			// R.id.title view.
			cV = View.inflate(context, R.layout.cell_menu, null);
			title = (TextView) cV.findViewById(R.id.title);
			cV.setTag(title);
		} else {
			title = (TextView) cV.getTag();
		}
		title.setText(messages.get(i).title);
		return cV;
	}
}
