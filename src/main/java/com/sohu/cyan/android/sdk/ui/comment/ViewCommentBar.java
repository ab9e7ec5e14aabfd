/*
 * Builds a fixed-size container holding one icon button. Once bindViewComment is called, the
 * button opens the comment view for a given source and URL through ViewCommentClickListener.
 */
package com.sohu.cyan.android.sdk.ui.comment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.util.DensityUtil;

@SuppressLint("ViewConstructor")
public class ViewCommentBar extends RelativeLayout {
	private ImageButton viewCommentButton;
	
	/**
	 * sourceId and topicUrl are not used here; the click target is only wired later by
	 * bindViewComment, so the button does nothing until then.
	 */
	public ViewCommentBar(Context context,String sourceId,String topicUrl) {
		super(context);
		this.setId(9004);
		
		// The outer box is 35x30 dp with a 27.5 dp left margin. After the 2.5 dp side padding set
		// below, 30 dp of width remains, which is exactly the inner button's width.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dp2px(context,35.0f), DensityUtil.dp2px(context,30.0f));
		layoutParams.setMargins(DensityUtil.dp2px(context,27.5f), 0, 0, 0);
		setLayoutParams(layoutParams);
		viewCommentButton = new ImageButton(context);
		layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dp2px(context,30.0f), DensityUtil.dp2px(context,30.0f));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		viewCommentButton.setAdjustViewBounds(true);
		viewCommentButton.setPadding(DensityUtil.dp2px(context,2.0f), 
				DensityUtil.dp2px(context,2.0f), 
				DensityUtil.dp2px(context,2.0f), 
				DensityUtil.dp2px(context,2.0f));
		// CENTER_INSIDE with 2 dp padding scales the icon down, never up, to fit the 26 dp inner
		// square.
		viewCommentButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		viewCommentButton.setLayoutParams(layoutParams);
		viewCommentButton.setImageBitmap(CyanSdk.ico01);
		// Resource id 0 removes the default button background, so only the bitmap shows.
		viewCommentButton.setBackgroundResource(0);
		setPadding(DensityUtil.dp2px(context,2.5f), 0, DensityUtil.dp2px(context,2.5f), 0);
		this.addView(viewCommentButton);
	}
	public void bindViewComment(String sourceId,String topicUrl) {
		// Each call replaces the previous click listener, so rebinding points the button at the
		// latest source.
		viewCommentButton.setOnClickListener(new ViewCommentClickListener(this, sourceId, topicUrl));
	}
	
}
