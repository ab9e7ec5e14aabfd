package com.obmetec.yulequan.modules.mine.widgets;

/** Page切换监听器 */
public interface OnPageSelectedListener {
	/** OnPage被选择 */
	void onPageSelected(int idx);
}
