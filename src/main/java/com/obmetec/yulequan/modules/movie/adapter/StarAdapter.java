/*
 * Lists a cast as pairs of role and actor name, and both labels can be clicked. The role label
 * opens the role's detail through RoleClickListener, and the actor label opens the star's page
 * through StarClickListener. setStars replaces the list, and rows are recycled through a
 * StarViewHolder kept as the tag.
 */
package com.obmetec.yulequan.modules.movie.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obmetec.yulequan.R;
import com.obmetec.yulequan.modules.star.entities.Star;

import java.util.ArrayList;

public class StarAdapter extends BaseAdapter {

	Context context;
	
	private ArrayList<Star> stars;
	
	public StarAdapter(Context context) {
		this.context = context;
		this.stars = new ArrayList<Star>();
	}
	
	public void setStars(ArrayList<Star> list) {
		this.stars.clear();
		this.stars.addAll(list); 
		notifyDataSetChanged();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Star star = (Star) getItem(position);

		StarViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_movie_star_item, parent, false);
			holder = new StarViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.star_name);
			holder.roleView = (TextView) convertView.findViewById(R.id.role_name);
			convertView.setTag(holder);
		} else {
			holder =  (StarViewHolder) convertView.getTag();
		}
		
		// A starId of "0" leaves the actor name black and not clickable; the listener is cleared
		// because a recycled row may still hold one from a star that had a page.
		if (star.starId.equals("0")) {
			holder.roleView.setTextColor(context.getResources().getColor(R.color.base_black));
			holder.roleView.setOnClickListener(null);
		} else {
			holder.roleView.setTextColor(Color.parseColor("#009aff"));
			holder.roleView.setOnClickListener(new StarClickListener(this, star));
		}
		
		// nameView carries the role and roleView carries the star's name.
		holder.nameView.setText(star.role);
		holder.roleView.setText(star.starName);
		// The role listener is set on every row, whatever the starId.
		holder.nameView.setOnClickListener(new RoleClickListener(this, star));
		
		return convertView;
	}

}
