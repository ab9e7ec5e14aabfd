/*
 * List adapter that shows picture messages as rows, each with a title, an image count and a
 * thumbnail. createView inflates a row and stores a ViewHolder in its tag, and bindView reads that
 * holder back to fill the row from the message at the given position. addMessages appends to the
 * list and replaceMessages swaps out the whole list. Every change, including removeItem, calls
 * notifyDataSetChanged.
 */
package com.obmetec.yulequan.modules.picture.gallery;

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

// 照片列表适配器
public class MessageImageAdapter extends BaseListAdapter {
	private ArrayList<Msg> messages;
	private ItemRemovedListener listener;
	private Context context;

	public MessageImageAdapter(Context context) {
		super(context);
		this.context = context;
		messages = new ArrayList<Msg>();
	}

	@Override
	public View createView(LayoutInflater inflater, int position) {
		ViewHolder holder = new ViewHolder(this);
		View view = inflater.inflate(R.layout.item_gallery_message, null);
		holder.imageView = (ImageView) view.findViewById(R.id.imageMessage);
		holder.titleView = (TextView) view.findViewById(R.id.itemTitle);
		holder.countView = (TextView) view.findViewById(R.id.imageCount);
		view.setTag(holder);
		return view;
	}

	@Override
	public void removeItem(int position) {
		if (listener != null) {
			// The listener hears the position before the message leaves the list, so getItem can
			// still return that message.
			listener.onItemRemoved(position);
		}
		messages.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public void bindView(Object tag, int position) {
		ViewHolder holder = (ViewHolder) tag;
		Msg message = messages.get(position);
		holder.titleView.setText(message.title);
		// The count gets a fixed suffix: an iconCount of 12 shows as "12张".
		holder.countView.setText(message.iconCount + "张");
		if (FormatUtils.canLoadImages(context)) {
			ImageLoader.getInstance().displayImage(message.imageUrl, holder.imageView, R.drawable.default_image_picker);
		} else {
			// When canLoadImages is false, the default picture is set without asking the image
			// loader.
			holder.imageView.setImageResource(R.drawable.default_image_picker);
		}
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
		// The position doubles as the id, so the ids of later items shift whenever one is removed.
		return position;
	}

	public void addMessages(ArrayList<Msg> items) {
		messages.addAll(items);
		notifyDataSetChanged();
	}

	public void replaceMessages(ArrayList<Msg> items) {
		messages.clear();
		messages.addAll(items);
		notifyDataSetChanged();
	}

}
