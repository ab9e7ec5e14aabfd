/*
 * Decodes a whole GIF stream up front with GifDecoder and stores every frame with its delay as an
 * AnimationDrawable frame. The current frame is tracked by frameIndex, which advanceFrame moves
 * and EmojiDrawable reads.
 */
package com.obmetec.yulequan.cyan.emoji;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

public class EmoticonDrawable extends AnimationDrawable {
    private int frameIndex = 0;
    private EmojiLoadListener listener;

    public EmoticonDrawable(InputStream gifStream, EmojiLoadListener listener) {
        this.listener = listener;
        GifDecoder gifDecoder = new GifDecoder();
        gifDecoder.read(gifStream);
        for (int i = 0; i < gifDecoder.getFrameCount(); i++) {
            Bitmap frame = gifDecoder.getFrame(i);
            BitmapDrawable frameDrawable = new BitmapDrawable(frame);
            frameDrawable.setBounds(0, 0, frame.getWidth(), frame.getHeight());
            addFrame(frameDrawable, gifDecoder.getDelay(i));
            // The drawable's own bounds come from the first frame.
            if (i == 0) setBounds(0, 0, frame.getWidth(), frame.getHeight());
        }
    }

    public void advanceFrame() {
        // Wraps around, e.g. with 3 frames index 2 returns to 0; it needs at least one frame, and
        // FrameTicker calls it only with two or more.
        frameIndex = (frameIndex + 1) % getNumberOfFrames();
        if (listener != null) listener.onFrame();
    }

    public int getFrameDuration() {
        // In milliseconds, as GifDecoder stores them; may be 0.
        return getDuration(frameIndex);
    }

    public Drawable getCurrentFrame() {
        return getFrame(frameIndex);
    }

}
