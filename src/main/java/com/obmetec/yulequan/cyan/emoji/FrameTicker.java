package com.obmetec.yulequan.cyan.emoji;

import android.os.Handler;

/**
 * Advances the span's frame, then reposts itself after that frame's delay. A GIF of one frame (or
 * none) has nothing to animate, so the ticker stops there.
 */
class FrameTicker implements Runnable {
    private final Handler handler;
    final EmojiDrawable span;

    FrameTicker(EmojiDrawable span, Handler handler) {
        this.span = span;
        this.handler = handler;
    }

    public void run() {
        EmoticonDrawable emoticon = (EmoticonDrawable) span.drawable;
        if (emoticon.getNumberOfFrames() < 2) return;
        emoticon.advanceFrame();
        // A GIF delay of 0 would repost at once and keep the main thread busy; browsers show such
        // frames for 100 ms.
        handler.postDelayed(this, emoticon.getFrameDuration() > 0 ? emoticon.getFrameDuration() : 100);
    }
}
