/*
 * Converts density-independent pixels to physical pixels.
 */
package com.alrinor.library.d;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DensityUtil {

	/**
	 * dp转px
	 */
	public static int dpToPx(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
		// + 0.5, so 5.
		return (int) (dp * scale + 0.5f);
	}
}
