/*
 * Receives the tapped filter, its group position and its position within that group.
 */
package com.obmetec.yulequan.modules.star.adapter;

import com.obmetec.yulequan.modules.movie.entities.Filter;

public interface FilterSelectListener {
	public void onFilterSelected(Filter filter, int groupIndex, int itemIndex);
}
