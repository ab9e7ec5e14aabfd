/*
 * Draws the current frame of a wrapped EmoticonDrawable inline with text and sizes the line to
 * that frame. A FrameTicker started on construction keeps moving the frame index.
 */
package com.obmetec.yulequan.cyan.emoji;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.style.DynamicDrawableSpan;

/**
 * 显示GIF表情动画的Span
 */
public class EmojiDrawable extends DynamicDrawableSpan {
    Drawable drawable;

    public EmojiDrawable(Drawable drawable) {
        this.drawable = drawable;
        Handler handler = new Handler();
        // new Handler() binds to the constructing thread's Looper, so the span must be built on a
        // Looper thread such as the main thread.
        handler.post(new FrameTicker(this, handler));
    }

    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable frame = getDrawable();
        canvas.save();
        // Puts the frame's bottom on the line bottom, e.g. bottom 40 and frame height 24 give 16;
        // baseline alignment lifts it by the font descent, e.g. 5 more to 11.
        int transY = bottom - frame.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= paint.getFontMetricsInt().descent;
        }
        canvas.translate(x, transY);
        frame.draw(canvas);
        canvas.restore();
    }

    public Drawable getDrawable() {
        return ((EmoticonDrawable) drawable).getCurrentFrame();
    }

    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable frame = getDrawable();
        Rect rect = frame.getBounds();
        if (fm != null) {
            // Reporting the frame height as ascent makes the line tall enough; the width returned
            // is the frame's right bound.
            fm.ascent = -rect.bottom;
            fm.descent = 0;
            fm.top = fm.ascent;
            fm.bottom = 0;
        }
        return rect.right;
    }
}
