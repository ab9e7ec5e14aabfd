package com.obmetec.yulequan.cyan.emoji;

import android.os.Handler;

/**
 * Advances the span's frame, then reposts itself after that frame's delay. Nothing here ever stops
 * it.
 */
class FrameTicker implements Runnable {
    private final Handler handler;
    final EmojiDrawable span;

    FrameTicker(EmojiDrawable span, Handler handler) {
        this.span = span;
        this.handler = handler;
    }

    public void run() {
        EmoticonDrawable ad = (EmoticonDrawable) span.drawable;
        ad.advanceFrame();
        handler.postDelayed(this, ad.getFrameDuration());
    }
}
