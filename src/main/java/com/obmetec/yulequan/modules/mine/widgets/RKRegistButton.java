/*
 * Verification-code button driven by a numeric state. State 1 is disabled "获取验证码", 2 and 3 are
 * enabled with "获取验证码" or "重新获取", and 4 is disabled while a 60-second RegistCountDown runs.
 * counting is set by that timer's ticks, and asking for 2 or 3 while it is set is turned into
 * state 4.
 */
package com.obmetec.yulequan.modules.mine.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.obmetec.yulequan.R;

/**
 * 注册验证码Button
 */
public class RKRegistButton extends Button {
	/** 获取验证码 */
	private final String getCodeText = "获取验证码";
	/** 重新获取 */
	private final String resendText = "重新获取";
	/** XX秒后重新获取 */
	final String secondsSuffixText = "秒后重新获取";
	/** 计时 */
	private RegistCountDown timer;
	/** 是否再计时器中 */
	boolean counting;
	/** 当前状态 */
	int state = 0;
	
	public RKRegistButton(Context context) {
		super(context);
		init();
	}
	
	public RKRegistButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public RKRegistButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		setState(1);
		// The timer is created after setState(1), which is safe because state 1 never touches it;
		// ticks come every second for 60 s.
		timer = new RegistCountDown(this, 60 * 1000, 1000);
	}
	
	public int getState() {
		return state;
	}

	public void setState(int state) {
		// Repeating the current state does nothing, so setState(4) during a countdown neither
		// re-disables nor restarts the timer.
		if (this.state == state)
			return;
		
		this.state = state;
		// The button is enabled by default, and only cases 1, 4 and counting branches disable it;
		// unknown states just enable it.
		this.setEnabled(true);
		switch (state) {
		case 1 :
		{
			this.setBackgroundResource(R.drawable.icon_round_corner_button_selector_green);
			this.setEnabled(false);
			this.setText(getCodeText);
		}
		break ;
		case 2 :
		{
			if (counting)
			{
				this.setEnabled(false);
				// While a countdown is running, state 2 or 3 becomes 4 without starting the timer
				// again, and the countdown text keeps updating.
				this.state = 4;
			}
			else
			{
				this.setText(getCodeText);
			}
			this.setBackgroundResource(R.drawable.icon_round_corner_button_selector_green);
		}
		break ;
		case 3 :
		{
			if (counting)
			{
				this.setEnabled(false);
				this.state = 4;
			}
			else
			{
				this.setText(resendText);
			}
			this.setBackgroundResource(R.drawable.icon_round_corner_button_selector_green);
		}
		break ;
		case 4 :
		{
			this.setEnabled(false);
			if (!counting)
			{
				// The timer starts only when no countdown is in progress.
				timer.start();
			}
		}
		break;
		default:
			break ;
		}
	}
}
