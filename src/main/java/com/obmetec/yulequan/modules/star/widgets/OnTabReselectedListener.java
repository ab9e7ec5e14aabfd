/*
 * Called by TabClickListener when the tapped tab's page is already current.
 */
package com.obmetec.yulequan.modules.star.widgets;

public interface OnTabReselectedListener {

	 void onTabReselected(int position);

}
