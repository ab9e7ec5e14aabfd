/*
 * Checks that RKXListView keeps its load-more footer shown or hidden through onSaveInstanceState
 * and onRestoreInstanceState. Each case saves a configured list, restores that state into a fresh
 * list that was never configured, and reads the height of the footer's first child.
 */
package com.alrinor.library.widgets;

import static org.junit.Assert.assertEquals;

import android.os.Parcelable;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RKXListViewTest {

    private static RKXListView list() {
        RKXListView list = new RKXListView(RuntimeEnvironment.getApplication());
        list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1));
        return list;
    }

    /** The restored list's footer height: 0 when hidden. */
    private static int restoredFooterHeight(RKXListView saved) {
        Parcelable state = saved.onSaveInstanceState();
        RKXListView list = list();
        list.onRestoreInstanceState(state);
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // The wrapping adapter's last position holds the footer, whose first child's height shows
        // whether the footer is visible.
        FooterLayout footer = (FooterLayout) adapter.getView(adapter.getCount() - 1, null, list);
        return footer.getChildAt(0).getLayoutParams().height;
    }

    @Test
    public void aRestoredListKeepsItsLoadMoreFooterShownOrHidden() {
        RKXListView pull = list();
        pull.setPullLoadEnable(true);
        // Pull loading and click loading each leave the footer at WRAP_CONTENT after restore.
        // Disabling pull loading leaves it at height 0.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, restoredFooterHeight(pull));
        RKXListView click = list();
        click.setClickEnable(true);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, restoredFooterHeight(click));
        RKXListView none = list();
        none.setPullLoadEnable(false);
        assertEquals(0, restoredFooterHeight(none));
    }
}
