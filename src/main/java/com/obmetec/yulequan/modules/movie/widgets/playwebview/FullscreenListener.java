/*
 * Single-method callback that reports a change of fullscreen state as one boolean.
 */
package com.obmetec.yulequan.modules.movie.widgets.playwebview;

public interface FullscreenListener {
	void onFullscreenChange(boolean fullscreen);
}
