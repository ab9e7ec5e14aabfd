/*
 * Bridges pull-to-refresh gestures on the scroll view to StarFragment: pulling down calls reload,
 * which restarts at page 1, and pulling up calls loadMore, which asks for the next page with the
 * same stored parameters.
 */
package com.obmetec.yulequan.modules.star.fragment;

import com.handmark.pulltorefresh.library.MyScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ScrollRefreshListener
  implements PullToRefreshBase.OnRefreshListener2<MyScrollView>
{
  final StarFragment fragment;

  ScrollRefreshListener(StarFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onPullDownToRefresh(PullToRefreshBase<MyScrollView> refreshView)
  {
    this.fragment.reload();
  }

  public void onPullUpToRefresh(PullToRefreshBase<MyScrollView> refreshView)
  {
    this.fragment.loadMore();
  }
}
