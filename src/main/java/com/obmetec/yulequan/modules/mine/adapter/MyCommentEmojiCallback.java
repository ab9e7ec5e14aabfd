/*
 * Links emoticon animation to a text view: each frame calls postInvalidate, which may be called
 * off the UI thread, so the view redraws its spans.
 */
package com.obmetec.yulequan.modules.mine.adapter;

import android.widget.TextView;

import com.obmetec.yulequan.cyan.emoji.EmojiLoadListener;

class MyCommentEmojiCallback implements EmojiLoadListener {
    @Override
    public void onFrame() {
        textView.postInvalidate();
    }

    final MyCommentAdapter adapter;

    MyCommentEmojiCallback(MyCommentAdapter adapter, TextView textView) {
        this.adapter = adapter;
        this.textView = textView;
    }

    private final TextView textView;
}
