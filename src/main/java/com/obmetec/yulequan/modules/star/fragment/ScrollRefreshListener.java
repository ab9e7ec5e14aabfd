package com.obmetec.yulequan.modules.star.fragment;

import com.handmark.pulltorefresh.library.MyScrollView;

class ScrollRefreshListener
  implements com.handmark.pulltorefresh.library.n<MyScrollView>
{
  final StarFragment fragment;

  ScrollRefreshListener(StarFragment fragment)
  {
    this.fragment = fragment;
  }

  public void a(com.handmark.pulltorefresh.library.f<MyScrollView> refreshView)
  {
    this.fragment.reload();
  }

  public void b(com.handmark.pulltorefresh.library.f<MyScrollView> refreshView)
  {
    this.fragment.loadMore();
  }
}
