package com.sohu.cyan.android.sdk.util;

import android.content.Context;

/**
 * Stand-in for the Changyan (Cyan) comment SDK's dp to pixel conversion, used by its views.
 */
public class DensityUtil {
    public static int dpToPx(Context context, int dp) {
        return dp2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
