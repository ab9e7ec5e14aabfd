/*
 * An overlay that shows either a centered progress view or a tips block with a text and a retry
 * button, chosen by a RequestState. Callers drive it through setState or applyState. With the
 * toast flag set, the message goes to a Toast and the children are left as they are. The stored
 * state is saved as its ordinal and reapplied without a message on restore. Retry clicks are
 * forwarded to the OnRetryListener.
 */
package com.alrinor.library.widgets;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.library.R;
import com.alrinor.library.c.RequestState;

/**
 * 实现加载框状态管理
 */
public class RKLoadLayout extends RelativeLayout implements OnClickListener{
	
	/**加载文字内容**/
	public static String loadFailText;
	public static String noDataText;
	public static String noNetText;
	
	private View progressView;
	private LinearLayout tipsLayout;
	private TextView tipsText;
	private Button retryButton;
	private RequestState state;
	
	/**重试监听**/
	private OnRetryListener listener;

	public RKLoadLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public RKLoadLayout(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		// These texts are static, so each new instance overwrites them, for every instance, with
		// strings from its own context.
		loadFailText = context.getString(R.string.load_loadfail);
		noDataText = context.getString(R.string.load_nodata);
		noNetText = context.getString(R.string.load_nonet);
		
		tipsLayout = (LinearLayout) inflate(context, R.layout.layout_rkloadlayout_tips, null);
		tipsText = (TextView) tipsLayout.findViewById(R.id.text);
		retryButton = (Button) tipsLayout.findViewById(R.id.retry);
		retryButton.setOnClickListener(this);
		
		progressView = inflate(context, R.layout.layout_rkloadlayout_progress, null);
		LayoutParams tipsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tipsParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(tipsLayout, tipsParams);
		LayoutParams progressParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(progressView, progressParams);
		
		// Starts in LOADING; state is still null here, so the SUCCESS guard in applyState lets
		// LOADING be stored.
		setState(RequestState.LOADING);
	}
	
	/***
	 * 弹出消息
	 */
	private void showToast(RequestState state, String message){
		// getTipText returns an empty string for LOADING, SUCCESS and unlisted states, so no toast
		// is shown for them.
		message = getTipText(state,message);
		if(!"".equals(message)){
			Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
		}
		
	}
	
	/**
	 * 获取消息string
	 */
	private String getTipText(RequestState state,String message){
		switch (state) {
		case UNCONNECT:
			// A null or empty message falls back to the state's default text; for example,
			// UNCONNECT with null gives noNetText.
			message = (message == null || "".equals(message))?noNetText:message;
			break;
		case LOAD_FAIL:
			message = (message == null || "".equals(message))?loadFailText:message;
			break;
		case NODATA:
			message = (message == null || "".equals(message))?noDataText:message;
			break;
		case LOADING:
		case SUCCESS:
			message = "";
			break;
		default:
			message = "";
			break;
		}
		return message;
	}
	
	private void hideAllChildren(){
		for(int i=0;i<getChildCount();i++){
			getChildAt(i).setVisibility(GONE);
		}
	}
	
	private void showAllChildren(){
		for(int i=0;i<getChildCount();i++){
			getChildAt(i).setVisibility(VISIBLE);
		}
	}
	
	/**
	 * 外部设置当前状态
	 */
	public void applyState(RequestState state,String message, boolean isToast){
		// Once SUCCESS is stored it is never replaced, so later failures still change the views
		// but onSaveInstanceState keeps saving SUCCESS.
		if(this.state != RequestState.SUCCESS)
			this.state = state;
		if(isToast){
			showToast(state,message);
		}else{
			// Every child is hidden first, then each case shows only what it needs; NODATA shows
			// the tips without the retry button.
			hideAllChildren();
			tipsText.setText(getTipText(state, message));
			switch (state) {
			case NODATA:
				tipsLayout.setVisibility(View.VISIBLE);
				retryButton.setVisibility(View.GONE);
				break;
			case UNCONNECT:
			case LOAD_FAIL:
				tipsLayout.setVisibility(View.VISIBLE);
				retryButton.setVisibility(View.VISIBLE);
				break;
			case LOADING:
				progressView.setVisibility(View.VISIBLE);
				break;
			case SUCCESS:
				// SUCCESS makes every child visible, including content the caller added, and then
				// hides only the progress and tips views.
				showAllChildren();
				progressView.setVisibility(View.GONE);
				tipsLayout.setVisibility(View.GONE);
				break;
			}
		}
	}
	
	public void applyStateNoMessage(RequestState state, boolean isToast){
		applyState(state, null, isToast);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.retry && listener != null) {//重试按钮监听
			listener.onRetry();
		}
	}
	
	/****
	 * 保存当前状态
	 */
	@Override
	public Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		bundle.putParcelable("superSavedState", super.onSaveInstanceState());
		// The state is saved as an ordinal, so restoring depends on RequestState keeping its
		// constants in the same order.
		bundle.putInt("state", state.ordinal());
		return bundle;
	}
	
	/***
	 * 恢复状态
	 */
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (state instanceof Bundle) {
			Bundle savedState = (Bundle) state;
			super.onRestoreInstanceState(savedState.getParcelable("superSavedState"));
			int ordinal = savedState.getInt("state");
			// Reapplied with no message and no toast, so the views show the default text for the
			// restored state.
			applyStateNoMessage(RequestState.values()[ordinal], false);
		} else {
			super.onRestoreInstanceState(state);
		}
	}

	public void setListener(OnRetryListener listener) {
		this.listener = listener;
	}
	
	public void setState(RequestState state){
		applyState(state, null, false);
	}

	/**
	 * 已有内容时(isLoaded)失败只提示toast
	 */
	public void setState(RequestState state, boolean isLoaded){
		// isLoaded selects toast mode: when content is already shown, a failure only produces a
		// toast instead of replacing the content.
		applyStateNoMessage(state, isLoaded);
	}
	
}
