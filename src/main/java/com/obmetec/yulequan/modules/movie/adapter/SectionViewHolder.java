/*
 * Caches a section row's grid, its title and the grid's poster adapter.
 */
package com.obmetec.yulequan.modules.movie.adapter;

import android.widget.TextView;

import com.alrinor.library.widgets.CJGridView;

class SectionViewHolder {
	CJGridView grid;
	TextView titleView;
	MoviePosterAdapter posterAdapter;
}
