/*
 * Long-press handler bound to one page position. It records that position in the adapter and shows
 * the adapter's save dialog with the image URL in its message. Returning false leaves the long
 * press unconsumed.
 */
package com.obmetec.yulequan.modules.picture.gallery;

import android.graphics.Color;
import android.view.View;

class SaveClickListener implements View.OnLongClickListener {
	final PhotoPagerAdapter owner;
	private final int position;

	SaveClickListener(PhotoPagerAdapter owner, final int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		owner.currentPosition = position;
		owner.saveDialog.setMessage("保存图片：" + owner.images.get(position));
		owner.saveDialog.setTextColor(Color.parseColor("#0066ff"));
		owner.saveDialog.show();
		return false;
	}
}
