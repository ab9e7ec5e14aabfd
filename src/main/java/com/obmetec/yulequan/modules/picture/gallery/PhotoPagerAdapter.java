/*
 * Pager adapter that shows one zoomable PhotoView per image URL and lets the user copy a cached
 * image into the system gallery. Each page uses the adapter as its tap listener, which forwards
 * taps to the TapListener. Each page also gets a SaveClickListener: on a long press it stores the
 * page's position in currentPosition and shows the shared save dialog. When the dialog reports
 * confirmation, onResult saves the image at currentPosition, so the last long press decides which
 * image is saved. The first page built creates saveDialog, and every later page reuses it.
 */
package com.obmetec.yulequan.modules.picture.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.alrinor.library.imageloader.CacheFiles;
import com.alrinor.library.imageloader.ImageLoader;
import com.alrinor.library.widgets.photoview.OnViewTapListener;
import com.alrinor.library.widgets.photoview.PhotoView;
import com.alrinor.library.widgets.ToastUtil;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.modules.message.share.FormatUtils;
import com.obmetec.yulequan.widgets.ConfirmDialog;
import com.obmetec.yulequan.widgets.ConfirmListener;

import java.io.File;
import java.util.ArrayList;

public class PhotoPagerAdapter extends PagerAdapter implements OnViewTapListener, ConfirmListener {
	private Context context;
	/**
	 * Page URLs in pager order; SaveClickListener also reads this list for the dialog message.
	 */
	ArrayList<String> images;
	private TapListener tapListener;
	ConfirmDialog saveDialog;
	/**
	 * Written by SaveClickListener before the dialog is shown, and read by onResult to pick the
	 * image.
	 */
	int currentPosition;

	public PhotoPagerAdapter(Context context) {
		this.context = context;
		this.images = new ArrayList<String>();
	}

	private void saveImage(String url) {
		// Only an image already in the loader's cache can be saved; if the cache file is missing,
		// nothing happens and no message is shown.
		File file = new File(CacheFiles.getCachePath(url, context));
		if (file.exists()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			options.inJustDecodeBounds = false;
			// RGB_565 stores two bytes per pixel instead of four, halving the decoded size, but it
			// drops transparency.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
			try {
				saveBitmapToGallery(context, bitmap);
				ToastUtil.show("图片已复制到系统相册");
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.show("图片保存失败");
			} catch (Error e) {
				e.printStackTrace();
				ToastUtil.show("图片保存失败");
			}
			// Recycling runs whether or not the save succeeded; decodeFile can return null, hence
			// the check.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();// 记得释放资源，否则会内存溢出
			}
		}
	}

	@Override
	public int getCount() {
		return images.size();
	}

	/**
	 * Builds, fills and attaches one page; the returned view is also the object that
	 * isViewFromObject compares against.
	 */
	public View createPage(ViewGroup container, final int position) {
		PhotoView view = new PhotoView(container.getContext());
		view.setOnViewTapListener(this);
		// Images load only when canLoadImages returns true; otherwise the placeholder stays.
		if (FormatUtils.canLoadImages(context)) {
			ImageLoader.getInstance().displayImage(images.get(position), view, R.drawable.default_pimage_big);
		} else {
			view.setImageResource(R.drawable.default_pimage_big);
		}

		if (saveDialog == null) {
			saveDialog = new ConfirmDialog(context);
			saveDialog.setListener(this);
		}

		// Each page's listener captures its own position, so a long press always refers to the
		// image on that page.
		view.setOnLongClickListener(new SaveClickListener(this, position));
		container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return view;
	}

	// 将图片插入系统相册并通知媒体库刷新
	protected void saveBitmapToGallery(final Context context, final Bitmap bitmap) {
		// insertImage returns the new entry's content URI as a string, which is then sent to the
		// media scanner.
		String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "", "");
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(path)));
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removing the view detaches the page, so its bitmap can be reclaimed.
		container.removeView((View) object);
		System.gc();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return createPage(container, position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void onViewTap(View view, float x, float y) {
		if (tapListener != null) {
			tapListener.onPhotoTap();
		}
	}

	public void setTapListener(TapListener listener) {
		this.tapListener = listener;
	}

	public void setImages(ArrayList<String> urls) {
		images.clear();
		images.addAll(urls);
		notifyDataSetChanged();
	}

	@Override
	public void onResult(boolean confirmed) {
		// A cancel does nothing; a confirm saves the image from the most recent long press.
		if (confirmed) {
			saveImage(images.get(currentPosition));
		}
	}
}
