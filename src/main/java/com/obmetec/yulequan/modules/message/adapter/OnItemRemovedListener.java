/*
 * Told the index of a message row just before the list drops it.
 */
package com.obmetec.yulequan.modules.message.adapter;

public interface OnItemRemovedListener {

	public void onItemRemoved(int index);
}
