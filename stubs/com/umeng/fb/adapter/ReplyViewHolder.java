package com.umeng.fb.adapter;

import android.view.View;

/**
 * Stand-in for the row holder of Umeng feedback's conversation adapter: the audio bubble view.
 */
class ReplyViewHolder {
	View audioBubble;
}
