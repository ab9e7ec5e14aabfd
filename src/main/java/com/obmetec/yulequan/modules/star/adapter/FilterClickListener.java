/*
 * Sends a tap on one filter tag to the adapter's select listener, with the filter, group index and
 * item index fixed when the tag was bound.
 */
package com.obmetec.yulequan.modules.star.adapter;

import android.view.View;

import com.obmetec.yulequan.modules.movie.entities.Filter;

class FilterClickListener implements View.OnClickListener
{
    final StarFilterAdapter adapter;
    private final Filter filter;
    private final int groupIndex;
    private final int itemIndex;

    FilterClickListener(StarFilterAdapter adapter, Filter filter, int groupIndex, int itemIndex)
    {
      this.adapter = adapter;
      this.filter = filter;
      this.groupIndex = groupIndex;
      this.itemIndex = itemIndex;
    }
    public void onClick(View view)
    {
      // The listener is read at click time, so one set after binding still applies; with none set
      // the tap is ignored.
      if (this.adapter.selectListener != null)
        this.adapter.selectListener.onFilterSelected(this.filter, this.groupIndex, this.itemIndex);
    }
  }
