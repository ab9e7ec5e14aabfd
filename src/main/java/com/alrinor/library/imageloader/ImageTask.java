/*
 * Carries one image request and applies its outcome to the view. The view's tag holds the URL set
 * by prepare, and setResult and onProgress act on the view only while that tag still matches, so a
 * view reused for another URL ignores stale results. A missing image falls back to the resource
 * placeholder, decoded once and kept in BitmapCache by resource id.
 */
package com.alrinor.library.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageTask {
	public String url;// 图片地址
	public ImageView imageView;// 显示图片
	public int resourceId;// 占位图
	public int width;// 图片的宽度
	public int height;// 图片的高度
	public boolean useGif = true;//标示是否使用Gif
	public LoadListener listener;// 监听加载进度和完成

	public void prepare() {
		if (imageView == null)
			return;
		imageView.setTag(url);
		if (resourceId != 0) {
			loadResourceBitmap();
		}
	}

	public void setResult(Bitmap bitmap, Drawable drawable) {
		// The listener hears of every result, even when the view has moved on to another URL.
		if (listener != null)
			listener.onLoaded(url);
		if (imageView == null || !url.equals(imageView.getTag()))
			return;
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else if (drawable != null) {
			imageView.setImageDrawable(drawable);
		} else if (resourceId != 0) {
			loadResourceBitmap();
		}
	}

	public void setListener(LoadListener listener) {
		this.listener = listener;
	}

	public void onProgress(int percent) {
		if (listener != null && (imageView == null || url.equals(imageView.getTag())))
			listener.onProgress(percent);
	}

	public void showPlaceholder() {
		// The load is over without an image: the listener hears of it as well.
		if (listener != null)
			listener.onLoaded(url);
		try {
			if (resourceId == 0 || imageView == null)
				return;
			if (url == null || !url.equals(imageView.getTag()))
				return;
			if (resourceId != 0)
				loadResourceBitmap();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void loadResourceBitmap() {
		try {
			Bitmap bitmap = BitmapCache.getInstance().getBitmap(resourceId);
			if (bitmap == null) {
				// Placeholders are decoded against 640 by 800; if decoding returns null the view
				// is left unchanged.
				int w = 640, h = 800;
				bitmap = BitmapDecoder.decodeResource(imageView.getContext(), resourceId, w, h);
				if (bitmap != null) {
					BitmapCache.getInstance().putBitmap(resourceId, bitmap);
					imageView.setImageBitmap(bitmap);
				}
			} else {
				imageView.setImageBitmap(bitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error error) {
			error.printStackTrace();
			System.gc();
		}
	}
}
