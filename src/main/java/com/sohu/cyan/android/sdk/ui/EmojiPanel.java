/*
 * Builds the emoji page. The constructor loads the shared static EmojiUtil.emojiList only when
 * CollectionUtil reports it empty, so later panels reuse the loaded list. It then places a
 * transparent six-column grid filling the panel, whose EmojiAdapter renders each emoji and wires
 * its click.
 */
package com.sohu.cyan.android.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.sohu.cyan.android.sdk.entity.ChatEmoji;
import com.sohu.cyan.android.sdk.util.CollectionUtil;
import com.sohu.cyan.android.sdk.util.DensityUtil;
import com.sohu.cyan.android.sdk.util.EmojiUtil;

import java.util.List;

/**
 * 表情页底层类
 * 
 * 
 */
public class EmojiPanel extends RelativeLayout {

	private List<ChatEmoji> emojis;
	private Context context;
	private GridView emojiGrid;

	public EmojiPanel(Context context) {
		super(context);
		this.context = context;
		if (CollectionUtil.isEmpty(EmojiUtil.emojiList)) {
			EmojiUtil.loadEmojis(context);
		}
		emojis = EmojiUtil.emojiList;
		// setupGrid must run before addView because it creates emojiGrid; the adapter is given
		// this panel so a click can reach its context.
		setupGrid();
		addView(emojiGrid);
	}

	private void setupGrid() {
		emojiGrid = new GridView(context);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		emojiGrid.setLayoutParams(lp);
		EmojiAdapter adapter = new EmojiAdapter(this, context, emojis);
		emojiGrid.setAdapter(adapter);
		emojiGrid.setNumColumns(6);
		emojiGrid.setBackgroundColor(Color.TRANSPARENT);
		emojiGrid.setHorizontalSpacing(1);
		emojiGrid.setVerticalSpacing(DensityUtil.dpToPx(context, 11));
		// Leftover width is shared among the six columns, so each cell's width follows the screen
		// width.
		emojiGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		// A transparent cache color hint avoids a solid fill behind the transparent grid while scrolling.
		emojiGrid.setCacheColorHint(Color.TRANSPARENT);
		emojiGrid.setPadding(DensityUtil.dpToPx(context, 5),
				DensityUtil.dpToPx(context, 20),
				DensityUtil.dpToPx(context, 5),
				DensityUtil.dpToPx(context, 20));
		// A transparent selector hides the default press highlight on cells.
		emojiGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		emojiGrid.setGravity(Gravity.CENTER);
	}
}
