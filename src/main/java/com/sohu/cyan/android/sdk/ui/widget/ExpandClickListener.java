/*
 * Toggles an ExpandableTextView between trimmed and full text on tap by flipping its collapsed
 * flag, re-rendering, then requesting focus from touch.
 */
package com.sohu.cyan.android.sdk.ui.widget;

import android.view.View;

class ExpandClickListener implements View.OnClickListener {
    final ExpandableTextView owner;

    ExpandClickListener(ExpandableTextView expandableTextView) {
        this.owner = expandableTextView;
    }

    @Override
    public void onClick(View view) {
        this.owner.collapsed = !this.owner.collapsed;
        this.owner.refreshText();
        this.owner.requestFocusFromTouch();
    }
}
