/*
 * Holds one decoded full-canvas frame bitmap and its delay in milliseconds.
 */
package com.obmetec.yulequan.cyan.emoji;

import android.graphics.Bitmap;

/**
 * GIF的每帧数据（Bitmap、Delay）
 */
class GifFrame {
    public Bitmap bitmap;
    public int delay;

    public GifFrame(Bitmap bitmap, int delay) {
        this.bitmap = bitmap;
        this.delay = delay;
    }
}
