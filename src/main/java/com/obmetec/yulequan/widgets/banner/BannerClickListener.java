/*
 * Callback for a banner tap, given the real item index and its message.
 */
package com.obmetec.yulequan.widgets.banner;

import com.obmetec.yulequan.modules.message.entities.Msg;

public interface BannerClickListener {
	public void onBannerClick(int position, Msg msg);
}
