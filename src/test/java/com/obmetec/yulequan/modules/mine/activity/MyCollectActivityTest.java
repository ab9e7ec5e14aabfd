/*
 * Tests MyCollectActivity with 25 favourites put on the server for seed user 101, who is logged in
 * before the activity is built. row skips the list's header views and rows leaves out headers and
 * footers, so both see favourites only. The test loads more, jumps to a page through the input
 * popup, refreshes, opens news and gallery favourites for a result, and deletes one.
 */
package com.obmetec.yulequan.modules.mine.activity;

import static com.obmetec.yulequan.modules.mine.MineTestSupport.loginSeedUser;
import static com.obmetec.yulequan.modules.mine.MineTestSupport.serverFavorites;
import static com.obmetec.yulequan.modules.mine.MineTestSupport.submitPopup;
import static com.obmetec.yulequan.modules.mine.MineTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.obmetec.yulequan.AppTestSupport;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.modules.message.activity.MsgsDetailActivity;
import com.obmetec.yulequan.modules.message.entities.Msg;
import com.obmetec.yulequan.modules.picture.activity.PicturesDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest {
    private AppServer server;
    private MyCollectActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        loginSeedUser();
        // 25 favourites in pages of 10 make 3 pages, the last holding 5; serverFavorites
        // alternates news (even index) and gallery (odd index).
        serverFavorites(server, "101", 25);
        activity = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        AppTestSupport.settle();
        list = (ListView) activity.findViewById(R.id.primary_listview);
    }

    @After
    public void tearDown() {
        AppServer.stop();
    }

    private Msg row(int i) {
        return (Msg) list.getAdapter().getItem(i + list.getHeaderViewsCount());
    }

    private int rows() {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void pagesRefreshesJumpsOpensAndDeletesFavourites() {
        assertEquals(10, rows());
        assertEquals("1/3", text(activity, R.id.page_indicator));
        assertEquals("共25条", text(activity, R.id.total));

        // Loading more adds page 2 to the rows already shown.
        activity.onLoadMore();
        AppTestSupport.settle();
        assertEquals(20, rows());
        assertEquals("2/3", text(activity, R.id.page_indicator));

        // a jump shows that page alone
        activity.findViewById(R.id.page_jump_certer).performClick();
        submitPopup("3");
        AppTestSupport.settle();
        assertEquals(5, rows());
        // A jump shows page 3 alone: favourites 20 to 24, the first titled 收藏20.
        assertEquals("收藏20", row(0).title);
        assertEquals("3/3", text(activity, R.id.page_indicator));
        activity.findViewById(R.id.page_jump_certer).performClick();
        // 99999999999 is beyond the 3 pages and beyond the int range, and is refused with a toast.
        submitPopup("99999999999");
        assertEquals("请输入正确范围的页数", ShadowToast.getTextOfLatestToast());

        activity.onRefresh();
        AppTestSupport.settle();
        assertEquals(10, rows());
        assertEquals("收藏0", row(0).title);

        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent news = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MsgsDetailActivity.class.getName(), news.getComponent().getClassName());
        assertEquals(row(0).id, ((Msg) news.getParcelableExtra("msg")).id);
        // Row 1 has an odd index, so it is a gallery favourite and opens PicturesDetailActivity.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        Intent picture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PicturesDetailActivity.class.getName(), picture.getComponent().getClassName());
        // back from a detail screen, the list is the server's first page again
        shadowOf(activity).receiveResult(picture, 0, null);
        AppTestSupport.settle();
        assertEquals(10, rows());
        assertEquals("图库", row(1).type);

        // The first row's msg_count view deletes that favourite: the server keeps 24 and 收藏1
        // becomes the first row.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.msg_count).performClick();
        AppTestSupport.settle();
        assertEquals(24, server.user.favorites.get("101").size());
        assertEquals("收藏1", row(0).title);
    }
}
