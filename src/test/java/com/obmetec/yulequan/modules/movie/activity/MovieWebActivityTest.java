/*
 * Drives the web player activity under Robolectric with a local play URL and a long movie name. It
 * checks the title bar, the loaded URL, JavaScript, and the progress bar, which is fed through the
 * page's chrome client. It then opens and closes a full-screen video. Back works in two steps: the
 * first back only closes the full-screen video, and only the second one finishes the activity.
 */
package com.obmetec.yulequan.modules.movie.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obmetec.yulequan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web player: the page with its progress, full-screen video, and back. */
@RunWith(RobolectricTestRunner.class)
public class MovieWebActivityTest {

    @Test
    public void thePageLoadsWithProgressAndBackLeavesFullScreenFirst() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieWebActivity.class)
                .putExtra("url", "http://127.0.0.1:18080/play/5001/1").putExtra("moviename", "一部名字很长很长的电影作品");
        MovieWebActivity player = Robolectric.buildActivity(MovieWebActivity.class, intent).setup().get();
        // The name has thirteen characters and is cut to its first eight plus "...".
        assertEquals("一部名字很长很长...", ((TextView) player.findViewById(R.id.nav_content)).getText());
        WebView web = (WebView) player.findViewById(R.id.webview);
        assertEquals("http://127.0.0.1:18080/play/5001/1", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // The chrome client is taken from the WebView's Robolectric shadow so that progress and
        // custom-view callbacks can be fired by hand, as a page load would fire them.
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        ProgressBar progress = (ProgressBar) player.findViewById(R.id.progressBar);
        chrome.onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        // At 100 the load counts as done, so the bar is GONE rather than full.
        chrome.onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());

        View video = new View(player);
        // A one-element array lets the lambda record that the player called the custom-view
        // callback when it leaves full screen.
        boolean[] hidden = new boolean[1];
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        ViewGroup videoLayout = (ViewGroup) player.findViewById(R.id.videoview);
        assertEquals(video, videoLayout.getChildAt(0));
        assertTrue(videoLayout.isShown());
        assertFalse(player.findViewById(R.id.fullscreen_custom_content).isShown());
        // Full screen is read as the FLAG_FULLSCREEN bit masked out of the window's other flags.
        assertTrue((player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // While a video is full screen, the back button must undo all of onShowCustomView: it
        // calls the callback, removes the child, shows the content again and clears the flag, and
        // it must not finish the activity.
        player.findViewById(R.id.back_button).performClick();
        assertTrue(hidden[0]);
        assertEquals(0, videoLayout.getChildCount());
        assertTrue(player.findViewById(R.id.fullscreen_custom_content).isShown());
        assertEquals(0, player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertFalse(player.isFinishing());

        // Only with no custom view showing does back finish the player.
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }
}
