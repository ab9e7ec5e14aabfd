/*
 * Caches a cast row's two labels, the role and the star name.
 */
package com.obmetec.yulequan.modules.movie.adapter;

import android.widget.TextView;

class StarViewHolder {
	
	TextView nameView;
	TextView roleView;
	
}
