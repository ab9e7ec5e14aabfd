/*
 * Callback receiving the share target picked in ShareDialog.
 */
package com.obmetec.yulequan.modules.message.widgets;

public interface ShareListener {

    public void onResult(ShareType shareType);
}
