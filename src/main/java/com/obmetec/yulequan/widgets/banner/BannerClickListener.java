package com.obmetec.yulequan.widgets.banner;

import com.obmetec.yulequan.modules.message.entities.Msg;

/**
 * position is the real item index, already reduced modulo the item count.
 */
public interface BannerClickListener {
	public void onItemClick2(int position, Msg msg);
}
