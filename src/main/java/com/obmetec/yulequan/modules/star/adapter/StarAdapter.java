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

/**
 * addStars appends to the list and setStars replaces it; both refresh the list.
 */
public class StarAdapter extends BaseAdapter{
    private Context context;
    private ArrayList<Star> stars;

    public StarAdapter(Context context) {
        this.context = context;
        this.stars = new ArrayList<Star>();
    }

    /**
     * Appends the items to the list in the order given.
     */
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
    public Object getItem(int i) {
        return stars.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        StarViewHolder holder = new StarViewHolder(this);
        Star star = (Star) getItem(i);
        if(view == null) {
            view = View.inflate(context, R.layout.item_star, null);
            holder.nameView = (TextView) view.findViewById(R.id.name);
            holder.imageView = (ImageView) view.findViewById(R.id.poster);

            view.setTag(holder);
        } else{
            holder = (StarViewHolder) view.getTag();
        }

        holder.nameView.setText(star.title);
        // Loads the image from star.thumb only when canLoadImages returns true; otherwise it shows
        // the placeholder poster.
        if(FormatUtils.canLoadImages(context)) {
            ImageLoader.getInstance().displayImage(star.thumb, holder.imageView, R.drawable.poster);
        } else{
            holder.imageView.setImageResource(R.drawable.poster);
        }
        

        return view;
    }
}
