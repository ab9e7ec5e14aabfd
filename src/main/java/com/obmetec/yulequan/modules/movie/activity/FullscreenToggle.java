package com.obmetec.yulequan.modules.movie.activity;

import android.os.Build;
import android.view.WindowManager;

import com.obmetec.yulequan.modules.movie.widgets.playwebview.FullscreenListener;

/**
 * Switches the activity's window into and out of full screen when the player reports a change.
 */
class FullscreenToggle implements FullscreenListener {
    final MovieWebActivity activity;

    FullscreenToggle(MovieWebActivity movieWebActivity) {
        this.activity = movieWebActivity;
    }

    @Override
    public void onFullscreenChange(boolean isFullscreen) {
        WindowManager.LayoutParams attrs;
        if (isFullscreen) {
            // fullscreen window that keeps the screen on
            attrs = this.activity.getWindow().getAttributes();
            // 1024 is FLAG_FULLSCREEN, which hides the status bar while video plays full screen.
            attrs.flags |= 1024;
            // 128 is FLAG_KEEP_SCREEN_ON, so playback does not let the display sleep.
            attrs.flags |= 128;
            this.activity.getWindow().setAttributes(attrs);
            // setSystemUiVisibility needs API 14; on older devices only the window flags apply.
            if (Build.VERSION.SDK_INT >= 14) {
                // 1 is SYSTEM_UI_FLAG_LOW_PROFILE, which dims the navigation buttons.
                this.activity.getWindow().getDecorView().setSystemUiVisibility(1);
                return;
            }
            return;
        }
        attrs = this.activity.getWindow().getAttributes();
        // -1025 is the bitwise complement of 1024, so this clears only the fullscreen flag.
        attrs.flags &= -1025;
        // -129 clears only keep-screen-on; other window flags are left as they were.
        attrs.flags &= -129;
        this.activity.getWindow().setAttributes(attrs);
        if (Build.VERSION.SDK_INT >= 14) {
            // 0 restores normal system UI visibility.
            this.activity.getWindow().getDecorView().setSystemUiVisibility(0);
        }
    }
}
