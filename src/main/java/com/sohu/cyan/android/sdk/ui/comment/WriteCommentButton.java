/*
 * Creates the toolbar's write-comment button: a left-aligned gray prompt on a rounded-border
 * background. It carries id 9002 so TopicLoadListener can find it and bind the loaded topic id.
 */
package com.sohu.cyan.android.sdk.ui.comment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sohu.cyan.android.sdk.util.DensityUtil;

@SuppressLint("ViewConstructor")
public class WriteCommentButton extends Button{
	public WriteCommentButton(Context context) {
		super(context);
		this.setId(9002);
		this.setBackgroundDrawable(new ShapeDrawable(new RoundedBorderShape(this)));
		this.setText("我来说两句");
		this.setTextColor(Color.rgb(Integer.parseInt("DA",16),Integer.parseInt("DA",16),Integer.parseInt("DA",16)));
		this.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		// Zero width with weight 2 lets the parent LinearLayout split spare width by weight, at a
		// fixed 30 dp height.
		this.setLayoutParams(new LinearLayout.LayoutParams(0, DensityUtil.dp2px(context,30), 2.0f));
		this.setTextSize(16);
		this.setPadding(DensityUtil.dp2px(context,10), 0,  DensityUtil.dp2px(context,5), 0);
	}
	
	
	public void bindTopicId(long topicId) {
		setOnClickListener(new WriteCommentClickListener(this, topicId));
	}
}
