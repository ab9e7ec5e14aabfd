/*
 * Shows one page of numbered buttons out of a total count. setTotalAndPage picks the zero-based
 * page; getItem returns the zero-based index of a button, and its label shows that index plus one.
 */
package com.obmetec.yulequan.modules.movie.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrinor.library.d.DensityUtil;
import com.obmetec.yulequan.R;

public class PageNumberAdapter  extends BaseAdapter {

	private Context context;
	
	private int total;
	private int page;
	
	public PageNumberAdapter(Context context) {
		this.context = context;
	}
	
	public void setTotalAndPage(int total, int page) {
		this.total = total;
		this.page = page;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// at most 30 numbers per page
		return total >= (page + 1) * 30 ? 30 : total - page * 30;
	}

	@Override
	public Object getItem(int position) {
		// Page 2, position 4 gives index 64, which is labelled 65.
		return page * 30 + position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = new TextView(context);
		int padding = DensityUtil.dpToPx(context, 10);
		tv.setPadding(padding, padding, padding, padding);
		tv.setGravity(Gravity.CENTER);
		tv.setSingleLine();
		tv.setEllipsize(TextUtils.TruncateAt.END);
		tv.setBackgroundResource(R.drawable.movie_number_bg);
		tv.setTextColor(Color.parseColor("#333333"));
		tv.setText(String.valueOf(page * 30 + position + 1));
		
		return tv;
	}

}
