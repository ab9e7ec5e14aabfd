/*
 * Redraws the text view holding an emoticon on each animation frame; postInvalidate may be called
 * from any thread, not only the UI thread.
 */
package com.obmetec.yulequan.modules.mine.adapter;

import android.widget.TextView;

import com.obmetec.yulequan.cyan.emoji.EmojiLoadListener;

class MyReplyEmojiCallback implements EmojiLoadListener {
    @Override
    public void onFrame() {
        textView.postInvalidate();
    }

    final MyReplyAdapter adapter;

    MyReplyEmojiCallback(MyReplyAdapter adapter, TextView textView) {
        this.adapter = adapter;
        this.textView = textView;
    }

    private final TextView textView;
}
