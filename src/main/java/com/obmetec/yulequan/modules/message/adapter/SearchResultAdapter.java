/*
 * Holds the search results in its own list and fills list rows from them. addItems appends and
 * setItems replaces, and both notify the list view. getView inflates a row only when none is
 * recycled, stores its ViewHolder in the view tag and reuses it later. It then binds the fields by
 * the item's typeId. Play rows get a SearchClickListener that opens the item's url. Cast and genre
 * labels get a grey leading span.
 */
package com.obmetec.yulequan.modules.message.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.library.imageloader.ImageLoader;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.modules.message.entities.Search;
import com.obmetec.yulequan.modules.message.share.FormatUtils;

import java.util.ArrayList;

/**
 * List adapter for search results that picks one of four row layouts from each item's typeId; the
 * type chosen in getItemViewType decides which holder fields exist, so getView must stay in step
 * with it.
 */
public class SearchResultAdapter extends BaseAdapter{
	
	/**
	 * The adapter keeps its own list; addAll copies the caller's elements in, so later changes to
	 * the caller's list do not reach it, and a null argument throws.
	 */
	private ArrayList<Search> items = new ArrayList<Search>();
	/**
	 * Package-visible so SearchClickListener can start an activity from it.
	 */
	Context context;

	public SearchResultAdapter(Context context) {
		this.context = context;
	}
	
	public void addItems(ArrayList<Search> items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	
	public void setItems(ArrayList<Search> items) {
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not tied to items across setItems.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType returns (0 to 3); the list view
		// recycles rows per type, so a convertView always has the layout of its type.
		return 4;
	}
	
	/**
	 * typeId "1" uses the news layout, "3" the baike layout, "53" the person layout, and any other
	 * code the play layout; typeId must not be null.
	 */
	@Override
	public int getItemViewType(int position) {
		Search item = items.get(position);
		if (item.typeId.equals("1"))
			return 0;
		else if(item.typeId.equals("3"))
			return 1;
		else if (item.typeId.equals("53"))
			return 2;
		else 
			return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A recycled convertView comes from the same view type, so its holder has the fields this
		// position's layout needs.
		if (convertView == null) {
			holder = new ViewHolder(this);
			if (getItemViewType(position) == 0) {
				convertView = View.inflate(context, R.layout.listitem_search_news, null);
				holder.icon = (ImageView) convertView.findViewById(R.id.listitem_search_icon);
				holder.title = (TextView) convertView.findViewById(R.id.listitem_search_title);
				holder.dateView = (TextView) convertView.findViewById(R.id.listitem_search_news_date);
				holder.countView = (TextView) convertView.findViewById(R.id.listitem_search_news_count);
			} else if (getItemViewType(position) == 1) {
				convertView = View.inflate(context, R.layout.listitem_search_baike, null);
				holder.icon = (ImageView) convertView.findViewById(R.id.listitem_search_icon);
				holder.title = (TextView) convertView.findViewById(R.id.listitem_search_title);
			} else if (getItemViewType(position) == 2) {
				convertView = View.inflate(context, R.layout.listitem_search_person, null);
				holder.icon = (ImageView) convertView.findViewById(R.id.listitem_search_icon);
				holder.title = (TextView) convertView.findViewById(R.id.listitem_search_title);
				holder.descView = (TextView) convertView.findViewById(R.id.listitem_search_person_desc);
				holder.extraView = (TextView) convertView.findViewById(R.id.listitem_search_person_extra);
			} else {
				convertView = View.inflate(context, R.layout.listitem_search_play, null);
				holder.icon = (ImageView) convertView.findViewById(R.id.listitem_search_icon);
				holder.title = (TextView) convertView.findViewById(R.id.listitem_search_title);
				holder.castView = (TextView) convertView.findViewById(R.id.listitem_search_play_cast);
				holder.genreView = (TextView) convertView.findViewById(R.id.listitem_search_play_genre);
				holder.playButton = (TextView) convertView.findViewById(R.id.listitem_search_play_play);
				holder.playIcon = (ImageView) convertView.findViewById(R.id.listitem_search_play_icon_play);
				holder.summaryView = (TextView) convertView.findViewById(R.id.listitem_search_play_summary);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Search item = items.get(position);
		// R.drawable.bg_default_small is handed to the loader as the default image for the icon.
		ImageLoader.getInstance().displayImage(item.thumb, holder.icon, R.drawable.bg_default_small);
		holder.title.setText(item.title);
		// Binding goes by typeId, not by view type. Code "3" (baike) matches no branch below, so
		// only the icon and title are set.
		if (item.typeId.equals("1")) {
			holder.dateView.setText(FormatUtils.formatDate(item.updateTime));
			holder.countView.setText(String.valueOf(item.views));
		} else if (item.typeId.equals("53")) {
			holder.descView.setText(item.professional);
			holder.extraView.setText(item.alias);
		} else if (item.typeId.equals("54")) {
			// A clarity above 0 shows the play icon, and 0 or below hides it.
			if (item.clarity > 0)
				holder.playIcon.setVisibility(View.VISIBLE);
			else
				holder.playIcon.setVisibility(View.GONE);
			holder.playButton.setOnClickListener(new SearchClickListener(this, item));
			holder.summaryView.setText(item.filmTip);
			// Cast and genre are reset first, because a recycled row may still hold the previous
			// item's text. A type other than anime, film, tv or variety is left with an empty cast
			// and a hidden genre. item.type must not be null.
			holder.castView.setText("");
			holder.genreView.setVisibility(View.GONE);
			if (item.type.equals("anime")) {
				holder.castView.setText(item.info);
				SpannableString string = new SpannableString("类型：" + item.filmType);
				// "类型：" is three characters, so span 0 to 3 greys only the label and leaves the
				// filmType value in the default colour.
				string.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.genreView.setText(string);
				holder.genreView.setVisibility(View.VISIBLE);
			} else if (item.type.equals("film") || item.type.equals("tv")) {
				// "主演：" is also three characters, so the same 0 to 3 span greys just the label.
				SpannableString string = new SpannableString("主演：" + item.info);
				string.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.castView.setText(string);
			} else if (item.type.equals("variety")) {
				SpannableString string = new SpannableString("主持人：" + item.info);
				// The label "主持人：" has four characters, so the grey span ends at 4.
				string.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.castView.setText(string);
			}
		} else if (getItemViewType(position) == 3) {
			// Another code has the play layout but no programme: nothing of a recycled row stays.
			holder.playIcon.setVisibility(View.GONE);
			holder.playButton.setOnClickListener(null);
			holder.summaryView.setText("");
			holder.castView.setText("");
			holder.genreView.setVisibility(View.GONE);
		}
		return convertView;
	}

}
