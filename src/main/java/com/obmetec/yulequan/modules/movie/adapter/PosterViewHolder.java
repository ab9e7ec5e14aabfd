/*
 * Holds a poster cell's badge, image and two labels, and is kept as the cell's tag.
 */
package com.obmetec.yulequan.modules.movie.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PosterViewHolder {
	ImageView badgeView;
	ImageView posterView;
	TextView  nameView;
	TextView shortNameView;
}
