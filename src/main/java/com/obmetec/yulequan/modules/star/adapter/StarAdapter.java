/*
 * Backs a list of stars and shows each one's title and poster. addStars appends to the list and
 * setStars replaces it, and both redraw afterwards. getView inflates a row only when no recycled
 * view is offered. It stores a StarViewHolder in the row's tag and reads it back on reuse. The
 * poster image is loaded only when image loading is allowed.
 */
package com.obmetec.yulequan.modules.star.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.library.imageloader.ImageLoader;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.modules.message.share.FormatUtils;
import com.obmetec.yulequan.modules.star.entities.Star;

import java.util.ArrayList;

public class StarAdapter extends BaseAdapter{
    private Context context;
    private ArrayList<Star> stars;

    public StarAdapter(Context context) {
        this.context = context;
        this.stars = new ArrayList<Star>();
    }

    public void addStars(ArrayList<Star> stars){
        this.stars.addAll(stars);
        this.notifyDataSetChanged();
    }

    public void setStars(ArrayList<Star> stars){
        this.stars.clear();
        this.stars.addAll(stars);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return stars.size();
    }

    @Override
    public Object getItem(int position) {
        return stars.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id points at a different star after setStars
        // replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is built on every call, and the tagged one replaces it when a row is
        // recycled.
        StarViewHolder holder = new StarViewHolder(this);
        Star star = (Star) getItem(position);
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.item_star, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.imageView = (ImageView) convertView.findViewById(R.id.poster);

            // Tagging the holder lets a recycled row skip the view lookups.
            convertView.setTag(holder);
        } else{
            holder = (StarViewHolder) convertView.getTag();
        }

        holder.nameView.setText(star.title);
        // Loads the image from star.thumb only when canLoadImages returns true; otherwise it shows
        // the placeholder poster.
        if(FormatUtils.canLoadImages(context)) {
            ImageLoader.getInstance().displayImage(star.thumb, holder.imageView, R.drawable.poster);
        } else{
            holder.imageView.setImageResource(R.drawable.poster);
        }
        

        return convertView;
    }
}
