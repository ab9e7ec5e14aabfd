/*
 * Checks that when one image url fails to download, ImageLoader still calls onLoaded for every
 * task that asked for that url. resetSingletons gives a fresh loader, and the nanoTime in the url
 * keeps the request from matching any image loaded earlier.
 */
package com.alrinor.library.imageloader;

import static org.junit.Assert.assertEquals;

import android.widget.ImageView;

import com.obmetec.yulequan.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Test
    public void aFailedDownloadEndsTheLoadOfEveryViewWaitingForIt() {
        AppTestSupport.resetSingletons();
        AppServer.stop(); // nothing answers, so the download fails
        final List<String> loaded = new ArrayList<String>();
        LoadListener listener = new LoadListener() {
            public void onProgress(int percent) {
            }

            public void onLoaded(String src) {
                loaded.add(src);
            }
        };
        String url = "http://127.0.0.1:18080/img/none" + System.nanoTime() + ".jpg";
        final ImageLoader loader = ImageLoader.getInstance();
        // Two tasks share the url and the listener, each with its own ImageView, so loaded must
        // end up holding the url twice.
        for (int i = 0; i < 2; i++) {
            ImageTask task = new ImageTask();
            task.url = url;
            task.imageView = new ImageView(RuntimeEnvironment.getApplication());
            task.setListener(listener);
            loader.load(task);
        }
        // The wait ends only when the loader's pendingRequests is empty. By then both listeners
        // must have been told.
        AppTestSupport.waitFor(() -> loader.pendingRequests.isEmpty());
        assertEquals(Arrays.asList(url, url), loaded);
    }
}
