/*
 * Records the header container's height into headerHeight after the first global layout, then
 * deregisters so later layouts leave the value unchanged.
 */
package com.alrinor.library.widgets;

import android.view.ViewTreeObserver;

class HeaderLayoutListener implements
ViewTreeObserver.OnGlobalLayoutListener {
   final RKXListView list;
   HeaderLayoutListener(RKXListView list) {
       this.list = list;
   }
   public void onGlobalLayout() {
       list.headerHeight = list.headerContainer.getHeight();
       list.getViewTreeObserver()
                      .removeGlobalOnLayoutListener(this);
   }
}
