/*
 * Shows text cut to a trim length with a dotted tail until tapped, then shows the full text; each
 * tap toggles the view back. setText and setTrimLength recompute the trimmed copy and re-render
 * through refreshText, which ExpandClickListener also calls after flipping collapsed.
 */
package com.sohu.cyan.android.sdk.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sohu.cyan.android.sdk.R;

public class ExpandableTextView extends TextView {

	/**
	 * Starting as true means the trimmed text is shown first.
	 */
	boolean collapsed = true;
	private BufferType bufferType;
	private CharSequence displayText;
	private CharSequence originalText;
	private int trimLength;

	public ExpandableTextView(Context context) {
		this(context, null);
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.ExpandableTextView);
		// Defaults to 100 when the layout gives no trimLength attribute.
		this.trimLength = typedArray.getInt(R.styleable.ExpandableTextView_trimLength, 100);
		typedArray.recycle();
		setOnClickListener(new ExpandClickListener(this));
	}

	private CharSequence trimText(CharSequence text) {
		// Reads originalText, not its argument, so originalText must be set first. Text longer
		// than trimLength keeps trimLength + 1 characters plus five dots: with trimLength 100, a
		// 150-char text becomes 101 chars and the dots. Shorter or null text is returned
		// unchanged.
		if ((this.originalText != null) && (this.originalText.length() > this.trimLength))
			return new SpannableStringBuilder(this.originalText, 0, this.trimLength + 1).append(".....");
		return this.originalText;
	}

	final void refreshText() {
		super.setText(getDisplayableText(), this.bufferType);
	}

	public int getTrimLength() {
		return this.trimLength;
	}

	private CharSequence getDisplayableText() {
		return this.collapsed ? this.displayText : this.originalText;
	}

	public CharSequence getOriginalText() {
		return this.originalText;
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		this.originalText = text;
		this.displayText = trimText(text);
		this.bufferType = type;
		refreshText();
	}

	public void setTrimLength(int trimLength) {
		this.trimLength = trimLength;
		this.displayText = trimText(this.originalText);
		refreshText();
	}
}
