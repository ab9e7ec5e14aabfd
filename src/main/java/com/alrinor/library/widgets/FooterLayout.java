/*
 * Footer view for the list, built from an inflated layout with a progress indicator and a tip
 * text, which setState switches between four states. The list stretches it during a pull by
 * growing its bottom margin and animates that margin back to zero. hideFooter and showFooter
 * collapse and restore its height while it stays attached to the list.
 */
package com.alrinor.library.widgets;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.library.R;

/**
 * 自定义list的尾部图
 *
 */
public class FooterLayout extends LinearLayout {
	
	/**
	 * Values accepted by setState; any other value changes nothing on screen but is still recorded
	 * as the current state.
	 */
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;
	public final static int STATE_CLICKENABLE = 3;
	
	private RelativeLayout footerView;
	private View progressBar;
	private TextView tipText;
	
	/** 当前的状态 **/
	private int currentState = STATE_NORMAL;

	public FooterLayout(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		footerView = (RelativeLayout) View.inflate(context,
				R.layout.layout_xlistview_footer, null);
		addView(footerView, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		progressBar = footerView
				.findViewById(R.id.pb_footer_progress);
		// Hidden at start to match the initial normal state, because setState(STATE_NORMAL) is
		// skipped while currentState already equals it.
		progressBar.setVisibility(View.INVISIBLE);
		tipText = (TextView) footerView.findViewById(R.id.tv_footer_tip);
	}
	
	public void hideFooter() {
		LayoutParams lp = (LayoutParams) footerView.getLayoutParams();
		// A height of zero hides the row while it stays in the list, so showFooter can bring it
		// back by restoring WRAP_CONTENT.
		lp.height = 0;
		footerView.setLayoutParams(lp);
	}

	public void showFooter() {
		LayoutParams lp = (LayoutParams) footerView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		footerView.setLayoutParams(lp);
	}
	
	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams) footerView
				.getLayoutParams();
		return lp.bottomMargin;
	}

	public void setBottomMargin(int height) {
		// Negative values are ignored, so a margin set through this method never drops below zero.
		if (height < 0) return ;
		LayoutParams lp = (LayoutParams) footerView
				.getLayoutParams();
		lp.bottomMargin = height;
		footerView.setLayoutParams(lp);
	}

	public void setState(int state) {
		// Setting the current state again is skipped, so repeated calls during a pull do not reset
		// the text.
		if (currentState == state) return ;
		switch (state) {
		case STATE_READY:
			progressBar.setVisibility(View.INVISIBLE);
			tipText.setText("松开载入更多");
			break;
		case STATE_NORMAL:
			progressBar.setVisibility(View.INVISIBLE);
			tipText.setText("点击或上拉加载更多");
			break;
		case STATE_LOADING:
			progressBar.setVisibility(View.VISIBLE);
			tipText.setText("正在加载");
			break;
		case STATE_CLICKENABLE:
			progressBar.setVisibility(View.INVISIBLE);
			tipText.setText("点击加载更多");
			break;
		default:
			break;
		}
		currentState = state;
	}

}
