/*
 * Decodes an image from a file path or a resource at reduced size, in two passes. The first pass
 * reads only the dimensions. The second decodes with a power-of-two sample size, chosen so the
 * result stays at least as large as the requested width and height.
 */
package com.alrinor.library.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 按目标大小采样解码图片
 */
class BitmapDecoder {

	static Bitmap decodeFile(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, the decode returns no bitmap and only fills outWidth and
		// outHeight.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
		// The flag must be cleared, or the second call would again return no pixels.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	static Bitmap decodeResource(Context context, int resId, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resId, options);
		options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(context.getResources(), resId, options);
	}

	/**
	 * Example: a 4000x3000 image with a request of 1000x700 doubles to 2 (2000x1500) and then 4
	 * (1000x750), and stops before 8 because 500 < 1000, so it returns 4.
	 */
	private static int sampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int sample = 1;
		// A zero or negative requested size keeps the sample at 1, so the image is decoded at full
		// size.
		if (reqWidth > 0 && reqHeight > 0) {
			while (options.outWidth / (sample * 2) >= reqWidth
					&& options.outHeight / (sample * 2) >= reqHeight) {
				sample *= 2;
			}
		}
		return sample;
	}
}
