/*
 * Shows a list of messages in two row layouts, chosen by whether a message's type is "资讯". The
 * adapter owns the list: addMessages appends, replaceMessages swaps in new contents, and each then
 * refreshes the view. getView reuses a recycled row's holder from its tag and fills it from the
 * message. Each row's delete control gets a DeleteClickListener, which reads this adapter's
 * context, listener and list.
 */
package com.obmetec.yulequan.modules.mine.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.library.imageloader.ImageLoader;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.modules.message.entities.Msg;
import com.obmetec.yulequan.modules.message.share.FormatUtils;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {

    /**
     * Package-visible so DeleteClickListener can read it; when it is null, deletes are applied
     * only locally.
     */
    OnMessageDeleteListener listener;
    Context context;
    /**
     * Starts empty; callers' lists are copied in with addAll, so later changes to a caller's list
     * do not show here.
     */
    ArrayList<Msg> messages;

    public MessageAdapter(Context context) {
        this.context = context;
        messages = new ArrayList<>();
    }

    public void setListener(OnMessageDeleteListener listener) {
        this.listener = listener;
    }

    public void addMessages(ArrayList<Msg> messages) {
        this.messages.addAll(messages);
        notifyDataSetChanged();
    }

    public void replaceMessages(ArrayList<Msg> messages) {
        this.messages.clear();
        this.messages.addAll(messages);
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
        // Ids are list positions, so they shift when a message is removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A null type maps to type 1, because the literal's equals returns false for null.
        return "资讯".equals(messages.get(position).type) ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns, so the list view keeps a separate
        // recycle pool for each layout.
        return 2;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder;
        // A recycled row comes from the pool of the same view type, so its holder has the fields
        // this row's layout needs.
        if (convertView == null) {
            holder = new MessageViewHolder(this);
            if (getItemViewType(position) == 0) {
                // Type 0 rows fill a subtitle and leave the icon unset.
                convertView = View.inflate(context, R.layout.item_space_msg, null);
                holder.title = (TextView) convertView.findViewById(R.id.msg_title);
                holder.subtitle = (TextView) convertView.findViewById(R.id.msg_desc);
                holder.deleteButton = (TextView) convertView.findViewById(R.id.msg_count);
                holder.count = (TextView) convertView.findViewById(R.id.msg_update_time);
                holder.source = (TextView) convertView.findViewById(R.id.msg_source);
            } else {
                // Type 1 rows fill an icon and leave the subtitle unset.
                convertView = View.inflate(context, R.layout.item_space_msg2, null);
                holder.title = (TextView) convertView.findViewById(R.id.msg_title);
                holder.icon = (ImageView) convertView.findViewById(R.id.msg_source_image);
                holder.deleteButton = (TextView) convertView.findViewById(R.id.msg_count);
                holder.count = (TextView) convertView.findViewById(R.id.msg_update_time);
                holder.source = (TextView) convertView.findViewById(R.id.msg_source);
            }
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }
        Msg msg = messages.get(position);
        // msg.type must be non-null here. This test must agree with getItemViewType, or a holder's
        // null field is used.
        if (msg.type.equals("资讯")) {
            holder.title.setText(msg.title);
            holder.subtitle.setText(msg.summary);
        } else {
            //append top Pic
            SpannableString content = new SpannableString("1" + msg.title);
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_top);
            // An ImageSpan needs bounds, and the intrinsic size draws the icon unscaled.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            content.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.title.setText(content);

            // The remote image is loaded only when canLoadImages returns true. Otherwise the
            // default avatar is shown, which also clears any recycled image.
            if (FormatUtils.canLoadImages(context)) {
                ImageLoader.getInstance().displayImage(msg.imageUrl, holder.icon, R.drawable.ic_avatar_default);
            } else {
                holder.icon.setImageResource(R.drawable.ic_avatar_default);
            }
        }
        // Above 10000 views the count is shown in units of ten thousand: 25300 passes 2.53 to
        // formatOneDecimal and gets "万" appended, while exactly 10000 prints as "10000".
        if (msg.views > 10000) {
            holder.count.setText(FormatUtils.formatOneDecimal(msg.views / 10000d) + "万");
        } else {
            holder.count.setText(msg.views + "");
        }
        holder.source.setText(msg.type);
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, msg, position));
        return convertView;
    }

}
