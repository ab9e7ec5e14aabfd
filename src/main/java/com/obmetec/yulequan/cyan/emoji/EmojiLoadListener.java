/*
 * Callback that EmoticonDrawable calls after each advance to the next frame.
 */
package com.obmetec.yulequan.cyan.emoji;

/**
 * 表情加载监听器（监听GIF表情的每帧变化）
 */
public interface EmojiLoadListener {
    public void onFrame();
}
