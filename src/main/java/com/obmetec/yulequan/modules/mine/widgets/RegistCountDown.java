/*
 * CountDownTimer owned by RKRegistButton that sets its counting flag and, while the button is in
 * state 4, shows the remaining seconds and switches to state 3 at the end.
 */
package com.obmetec.yulequan.modules.mine.widgets;

import android.os.CountDownTimer;

class RegistCountDown extends CountDownTimer {
	final RKRegistButton button;

	public RegistCountDown(RKRegistButton button, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.button = button;
	}
	
	@Override
	public void onFinish() {
		button.counting = false;
		// Only a button still in state 4 moves to state 3, which shows "重新获取" and is enabled.
		if (button.state != 4)
			return;
		button.setState(3);
		button.setEnabled(true);
	}
	
	@Override
	public void onTick(long millisUntilFinished) {
		button.counting = true;
		
		if (button.state != 4)
			return;
		
		// Integer division truncates, e.g. 59400 ms shows "59秒后重新获取".
		button.setText(millisUntilFinished / 1000 + button.secondsSuffixText);
	}
}
