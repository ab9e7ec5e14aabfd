/*
 * Lists message titles using the cell_menu layout, and setMessages copies in a new list and
 * refreshes. getView inflates a row only when it gets no recycled view. It keeps the title
 * TextView as the row's tag, so reused rows skip the lookup.
 */
package com.obmetec.yulequan.modules.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obmetec.yulequan.R;
import com.obmetec.yulequan.modules.message.entities.Msg;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {
	private ArrayList<Msg> messages;
	private Context context;

	public MessageAdapter(Context context) {
		messages = new ArrayList<Msg>();
		this.context = context;
	}
	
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
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift whenever setMessages replaces the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView title = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.cell_menu, null);
			title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(title);
		} else {
			title = (TextView) convertView.getTag();
		}
		title.setText(messages.get(position).title);
		return convertView;
	}
}
