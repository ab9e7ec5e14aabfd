package com.obmetec.yulequan.modules.movie.activity;

import android.os.Build;
import android.view.View;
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
            // FLAG_FULLSCREEN hides the status bar while video plays full screen.
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            // Keeps the screen on, so playback does not let the display sleep.
            attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            this.activity.getWindow().setAttributes(attrs);
            // setSystemUiVisibility needs API 14; on older devices only the window flags apply.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // SYSTEM_UI_FLAG_LOW_PROFILE dims the navigation buttons.
                this.activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            }
            return;
        }
        attrs = this.activity.getWindow().getAttributes();
        // The complement clears only the fullscreen flag.
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // This clears only keep-screen-on; other window flags are left as they were.
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        this.activity.getWindow().setAttributes(attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // SYSTEM_UI_FLAG_VISIBLE restores normal system UI visibility.
            this.activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }
}
