/*
 * Forwards the end of an image load to PicturesDetailActivity so that it fills the gallery.
 * Progress reports are ignored.
 */
package com.obmetec.yulequan.modules.picture.activity;

import com.alrinor.library.imageloader.LoadListener;

class PictureLoadListener implements LoadListener {

	final PicturesDetailActivity activity;

	PictureLoadListener(PicturesDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(int progress) {
		// do nothing
	}

	@Override
	public void onLoaded(String url) {
		activity.showPictures();
	}

}
