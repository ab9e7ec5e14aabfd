/*
 * Shows message rows in two layouts: type "1" gets the recommended layout with an image, and every
 * other type gets the common layout without one. createView picks the layout from getItemViewType
 * and stores a MessageViewHolder as the tag. bindView fills in the title, relative time and view
 * count. Removing a row tells the OnItemRemovedListener first, then drops the item and refreshes.
 */
package com.obmetec.yulequan.modules.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.library.imageloader.ImageLoader;
import com.alrinor.library.widgets.adapter.BaseListAdapter;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.modules.message.entities.Msg;
import com.obmetec.yulequan.modules.message.share.FormatUtils;

import java.util.ArrayList;

public class MessageListAdapter extends BaseListAdapter {
	private ArrayList<Msg> messages;
	private Context context;
	private OnItemRemovedListener listener;

	public MessageListAdapter(Context context) {
		super(context);
		this.context = context;
		messages = new ArrayList<Msg>();
	}

	/**
	 * 设置删除监听
	 */
	public void setOnItemRemovedListener(OnItemRemovedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onItemRemoved(int index) {
		// The listener is called before removal, so it can still read the message at this index
		// through getItem.
		if (listener != null) {
			listener.onItemRemoved(index);
		}
		messages.remove(index);
		notifyDataSetChanged();
	}

	@Override
	public View createView(LayoutInflater inflater, int position) {
		View view = null;
		MessageViewHolder holder = new MessageViewHolder(this);
		if (getItemViewType(position) == 1) {
			view = inflater.inflate(R.layout.cell_recommended_msg, null);
			holder.avatar = (ImageView) view.findViewById(R.id.avatar);
			holder.titleView = (TextView) view.findViewById(R.id.title);
			holder.timeView = (TextView) view.findViewById(R.id.time);
			holder.countView = (TextView) view.findViewById(R.id.num_commented);
		} else {
			view = inflater.inflate(R.layout.cell_common_msg, null);
			holder.titleView = (TextView) view.findViewById(R.id.title);
			holder.timeView = (TextView) view.findViewById(R.id.time);
			holder.countView = (TextView) view.findViewById(R.id.num_commented);
		}
		view.setTag(holder);
		return view;
	}

	@Override
	public void bindView(Object viewHolder, int position) {
		Msg msg = messages.get(position);
		MessageViewHolder holder = (MessageViewHolder) viewHolder;
		// Only the recommended layout has an avatar view, so other types must skip this block,
		// because their holder.avatar is null.
		if ("1".equals(msg.type)) {
			if (FormatUtils.canLoadImages(context)) {
				holder.avatar.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(msg.imageUrl,
						holder.avatar, R.drawable.img_single_bg);
			} else {
				holder.avatar.setVisibility(View.GONE);
			}
		}
		holder.titleView.setText(msg.title);
		holder.timeView.setText(FormatUtils
				.formatTimeAgoSeconds(msg.inputTime));
		// Counts above 10000 are shown in units of 10,000 with one decimal and the 万 suffix. For
		// example, 15300 gives 1.53 before formatting, and exactly 10000 prints as plain digits.
		if (msg.views > 10000) {
			holder.countView.setText(FormatUtils.formatOneDecimal(msg.views
					/ (double) 10000)
					+ "万");
		} else {
			holder.countView.setText(msg.views + "");
		}
	}

	public void addMessages(ArrayList<Msg> msgs) {
		messages.addAll(msgs);
		notifyDataSetChanged();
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
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		Msg msg = messages.get(position);
		// Type "2" gets a view type of its own even though createView gives it the same layout as
		// type 0, so the two never share recycled rows.
		return "1".equals(msg.type) ? 1 : "2".equals(msg.type) ? 2 : 0;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}
}
