/*
 * Single-method callback passing absolute x and y plus plain x and y.
 */
package com.sohu.cyan.android.sdk.ui;

public interface RectCallback {
	void onRectChanged(int absX, int absY, int x, int y);
}
