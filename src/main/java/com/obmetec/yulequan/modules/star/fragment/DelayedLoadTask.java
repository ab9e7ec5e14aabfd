/*
 * Runnable that, when run, calls loadIfNeeded on the StarDetailFragment it was built with;
 * setUserVisibleHint posts it with a 200 ms delay.
 */
package com.obmetec.yulequan.modules.star.fragment;

class DelayedLoadTask
  implements Runnable
{
  final StarDetailFragment owner;

  DelayedLoadTask(StarDetailFragment fragment)
  {
    owner = fragment;
  }

  public void run()
  {
    owner.loadIfNeeded();
  }
}
