/*
 * Pull-to-refresh header for a list. It inflates a header layout kept at zero height, lets the
 * list grow or shrink that visible height, and switches the arrow, the progress view and the tip
 * text between normal, ready and refreshing.
 */
package com.alrinor.library.widgets;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.library.R;

/**
 * 自定义list的头部图
 *
 */
public class HeaderLayout extends LinearLayout {

	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;

	private LinearLayout headerView;
	private RelativeLayout container;
	private ImageView arrow;
	private View progressBar;
	private TextView tipText;
	private TextView timeText;

	/** 当前的状态 **/
	private int currentState = STATE_NORMAL;

	public HeaderLayout(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		headerView = (LinearLayout) View.inflate(context,
				R.layout.layout_xlistview_header, null);
		// The header starts at height 0, so nothing shows until setVisiableHeight is called.
		addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		container = (RelativeLayout) headerView.findViewById(R.id.header_content);
		arrow = (ImageView) headerView.findViewById(R.id.iv_header_arrow);
		progressBar = headerView.findViewById(R.id.pb_header_progress);
		tipText = (TextView) headerView.findViewById(R.id.tv_header_tip);
		timeText = (TextView) headerView.findViewById(R.id.tv_header_lasttime);
	}

	public RelativeLayout getContainer() {
		return container;
	}

	public int getVisiableHeight() {
		// This is the height set through the layout params, not the measured height.
		return headerView.getLayoutParams().height;
	}

	public void setVisiableHeight(int height) {
		// A negative height, as from pulling back past the top, is clamped to 0.
		if (height < 0) height = 0;
		LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
		lp.height = height;
		headerView.setLayoutParams(lp);
	}

	public void setTime(String time) {
		timeText.setText(time);
	}

	public void setState(int state) {
		// Repeating the current state does nothing, so calling this on every move does not reset
		// the views. Because currentState starts at STATE_NORMAL, a first call with STATE_NORMAL
		// also returns here and leaves the layout's own initial texts.
		if (currentState == state) return ;
		switch (state) {
		case STATE_READY:
			arrow.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			tipText.setText("松开刷新数据");
			break;
		case STATE_REFRESHING:
			arrow.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			tipText.setText("正在加载");
			break;
		// Any value other than READY or REFRESHING, including STATE_NORMAL, shows the pull prompt.
		default:
			arrow.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			tipText.setText("下拉刷新");
			break;
		}
		currentState = state;
	}

}
