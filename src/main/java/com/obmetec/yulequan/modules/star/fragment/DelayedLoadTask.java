package com.obmetec.yulequan.modules.star.fragment;

class DelayedLoadTask
  implements Runnable
{
  final StarDetailFragment owner;

  DelayedLoadTask(StarDetailFragment starDetailFragment)
  {
    owner = starDetailFragment;
  }

  public void run()
  {
    owner.loadIfNeeded();
  }
}
