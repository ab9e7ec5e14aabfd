/*
 * Caches a sidebar row's background view, logo image and name label.
 */
package com.obmetec.yulequan.modules.movie.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class SidebarViewHolder {
	
	View background;
	ImageView coverView;
	TextView titleView;
	
}
