/*
 * Runnable posted with a 200 ms delay from StarFragment.setUserVisibleHint; running it calls the
 * fragment's loadIfNeeded.
 */
package com.obmetec.yulequan.modules.star.fragment;

class StarFragmentDelayedLoad
  implements Runnable
{
  final StarFragment fragment;

  StarFragmentDelayedLoad(StarFragment fragment)
  {
    this.fragment = fragment;
  }

  public void run()
  {
    this.fragment.loadIfNeeded();
  }
}
