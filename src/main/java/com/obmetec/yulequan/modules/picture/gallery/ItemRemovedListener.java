/*
 * Callback that receives the list position of an item being removed.
 */
package com.obmetec.yulequan.modules.picture.gallery;

// 移除一个项目的回调函数
public interface ItemRemovedListener {
	void onItemRemoved(int position);
}
