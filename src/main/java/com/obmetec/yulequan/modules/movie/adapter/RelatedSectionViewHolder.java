/*
 * Caches a section row's grid, its title and the poster adapter bound to the grid.
 */
package com.obmetec.yulequan.modules.movie.adapter;

import android.widget.TextView;

import com.alrinor.library.widgets.CJGridView;

class RelatedSectionViewHolder {
	CJGridView grid;
	TextView titleView;
	MoviePosterAdapter posterAdapter;
}
