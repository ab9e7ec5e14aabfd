/*
 * Robolectric tests of BannerView fed three Msg slides. One test checks that the pager starts at a
 * positive page that is a multiple of the slide count, so it can also scroll back from the first
 * slide. It also checks that the title, the counter and the indicator follow the real slide, taken
 * as page modulo 3. The other test checks that auto-scroll moves one page per 3 s only while the
 * banner is attached to a window.
 */
package com.obmetec.yulequan.widgets.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obmetec.yulequan.R;
import com.obmetec.yulequan.modules.message.entities.Msg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BannerViewTest {

    /**
     * Builds three slides titled 一, 二 and 三, whose image URLs point at the test server's /img path
     * on port 18080.
     */
    private static ArrayList<Msg> slides() {
        ArrayList<Msg> slides = new ArrayList<Msg>();
        for (String title : new String[] {"一", "二", "三"}) {
            Msg msg = new Msg();
            msg.title = title;
            msg.imageUrl = "http://127.0.0.1:18080/img/" + title + ".jpg";
            slides.add(msg);
        }
        return slides;
    }

    @Test
    public void startsMidwayOnTheFirstSlideAndCountsTheRealSlides() {
        BannerView banner = new BannerView(RuntimeEnvironment.getApplication());
        banner.setDatas(slides());
        int page = banner.pager.getCurrentItem();
        assertTrue(page > 0);
        // The page maps to a slide by page % 3. For example, if the start page were 300, slide 0
        // shows, and page 299 gives 299 % 3 = 2, the third slide.
        assertEquals(0, page % 3);
        assertEquals("一", ((TextView) banner.findViewById(R.id.banner_title)).getText().toString());

        // One step back from the first slide wraps to the last one. The counter then reads 3/3,
        // and the indicator still counts 3 real pages.
        banner.pager.setCurrentItem(page - 1);
        assertEquals("三", ((TextView) banner.findViewById(R.id.banner_title)).getText().toString());
        assertEquals("3/3", ((TextView) banner.findViewById(R.id.banner_counter)).getText().toString());
        assertEquals(3, ((com.alrinor.library.widgets.CirclePageIndicator)
                banner.findViewById(R.id.banner_indicator)).getPageCount());
    }

    @Test
    public void autoScrollStopsWhileTheBannerIsOffTheWindowAndGoesOnWhenItIsBack() {
        // The banner is put into an activity's window because auto-scroll depends on window
        // attachment; the first test's bare banner is never attached.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        BannerView banner = new BannerView(activity);
        root.addView(banner);
        banner.setDatas(slides());
        int page = banner.pager.getCurrentItem();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Exactly one page moves in 3000 ms.
        looper.idleFor(Duration.ofMillis(3000));
        assertEquals(page + 1, banner.pager.getCurrentItem());

        root.removeView(banner);
        // Twenty seconds while detached leave the page unchanged, so no scrolling runs off the
        // window.
        looper.idleFor(Duration.ofSeconds(20));
        assertEquals(page + 1, banner.pager.getCurrentItem());

        root.addView(banner);
        // Once the banner is re-attached, scrolling resumes at one page per 3000 ms.
        looper.idleFor(Duration.ofMillis(3000));
        assertEquals(page + 2, banner.pager.getCurrentItem());
    }
}
