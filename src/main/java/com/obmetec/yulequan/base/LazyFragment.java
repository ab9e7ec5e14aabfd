/*
 * Fragment base for tabs whose data loads on first selection. loadIfNeeded calls the overridable
 * lazyLoad only when the fragment is attached, not marked loaded or skipped, and lazy loading is
 * enabled. isLoaded is never set here, so subclasses must set it. Resume and pause open and close
 * an analytics page view.
 */
package com.obmetec.yulequan.base;

import com.alrinor.library.base.BaseFragment;
import com.telrono.libumeng.helper.UmengStats;

public abstract class LazyFragment extends BaseFragment {
    protected boolean lazyEnabled = true;
    //标识 这个碎片是否加载过
    public boolean isLoaded = false;
    protected boolean isLoadSkipped = false;

    protected void lazyLoad() {

    }

    public void loadIfNeeded() {
        if (!isLoaded && !isLoadSkipped && lazyEnabled && isAdded()) {
            lazyLoad();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengStats.endPageView(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengStats.startPageView(this);
    }
}
