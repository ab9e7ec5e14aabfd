package com.obmetec.yulequan.modules.message.widgets;

/**
 * Tab选中监听
 */
public interface OnTabReselectListener {

    /**
     * 重新选中Tab
     * @param position Tab的位置
     */
    void onTabReselected(int position);
}
