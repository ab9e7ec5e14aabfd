/*
 * Pager adapter that shows a list of image URLs as a near-endless loop of image pages. Once URLs
 * are set, it reports a fixed large virtual count and maps each page position back onto a URL by
 * modulo. getRealCount gives the indicator the true number. Each page is a new full-size
 * ImageView, loaded from its URL or showing the bundled banner image when image loading is not
 * allowed.
 */
package com.obmetec.yulequan.widgets.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alrinor.library.imageloader.ImageLoader;
import com.alrinor.library.widgets.CirclePageIndicator;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.modules.message.share.FormatUtils;

import java.util.ArrayList;

public class BannerAdapter extends PagerAdapter implements CirclePageIndicator.Looping {

	private ArrayList<String> urls;
	private Context context;
	private int virtualCount = 10000;
	private int screenWidth;

	public BannerAdapter(Context context) {
		this.context = context;
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		urls = new ArrayList<String>();
	}

	public void setUrls(ArrayList<String> urls) {
		this.urls.clear();
		// Copies the entries into the adapter's own list, so later changes to the caller's list do
		// not alter the pages.
		this.urls.addAll(urls);
		this.notifyDataSetChanged();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getRealCount() {
		return urls.size();
	}

	@Override
	public int getCount() {
		// An empty list gives 0 pages, which also keeps instantiateItem from taking a modulo by
		// zero.
		return urls.size() == 0 ? urls.size() : virtualCount;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// For example, position 4999 with 3 URLs shows URL 1.
		int index = position % urls.size();
		ImageView content = new ImageView(context);
		content.setScaleType(ImageView.ScaleType.CENTER_CROP);
		content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		if (FormatUtils.canLoadImages(context)) {
			// Passes three quarters of the screen width, which is 810 on a screen 1080 pixels
			// wide.
			ImageLoader.getInstance().displayImage(urls.get(index), content,
					R.drawable.banner, screenWidth * 3 / 4);
		} else {
			content.setImageResource(R.drawable.banner);
		}
		container.addView(content);
		return content;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
