/*
 * Hosts the film section: a tab pager with one page per film column from ColumnDao, a search bar
 * that opens SearchViewActivity, and one filter popup shared by all tabs. A list's filter button
 * posts tag_filter with its catId, toggleFilterPopup opens the popup for that category, and
 * onFilterConfirmed posts the picks back under tag_movie with the same catId so only that list
 * reloads. onCreate must run before onCreateView, because the adapter and column list that
 * bindViews uses are built there.
 */
package com.obmetec.yulequan.modules.movie.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrinor.library.c.RequestResult;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.base.LazyFragment;
import com.obmetec.yulequan.db.ColumnDao;
import com.obmetec.yulequan.modules.message.activity.SearchViewActivity;
import com.obmetec.yulequan.modules.message.entities.Msg;
import com.obmetec.yulequan.modules.message.widgets.TabPageIndicator;
import com.obmetec.yulequan.modules.movie.adapter.MovieTabPagerAdapter;
import com.obmetec.yulequan.modules.movie.entities.MovieEvent;
import com.obmetec.yulequan.modules.star.widgets.OnFilterConfirmedListener;
import com.obmetec.yulequan.modules.star.widgets.FilterPopup;

import java.util.ArrayList;
import java.util.HashMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MovieFragment extends LazyFragment implements View.OnClickListener, OnFilterConfirmedListener {
    /**
     * catId of the list that last opened the popup; onFilterConfirmed uses it as the fallback
     * catid and as the event's target.
     */
    private String filterCatId;
    private MovieTabPagerAdapter adapter;
    private ArrayList<Msg> navList;
    private FilterPopup filterPopup;
    private View filterAnchor;
    private View headerView;
    private TabPageIndicator tabIndicator;
    private ViewPager viewPager;

    private void setupData() {
        // Registers in onCreate so tag_filter events arrive before the views exist; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        this.adapter = new MovieTabPagerAdapter(getChildFragmentManager());
        // One tab per film column; bindViews hands this list to the adapter.
        this.navList = ColumnDao.queryFilmColumns();
    }

    private void bindViews(ViewGroup root) {
        this.filterAnchor = root.findViewById(R.id.anchor_bttoom);
        this.headerView = root.findViewById(R.id.layout_header);
        ((TextView) root.findViewById(R.id.view_title_bar)).setText(R.string.cat_film);
        this.viewPager = (ViewPager) root.findViewById(R.id.view_view_pager);
        // Keeps up to five pages on each side of the current one alive, so lists hold on to their
        // loaded pages while the user swipes.
        this.viewPager.setOffscreenPageLimit(5);
        this.tabIndicator = (TabPageIndicator) root.findViewById(R.id.view_indicator);
        // Tabs go in before setAdapter so the pager sees them when it first counts pages, and the
        // indicator is attached last, once the pager has its adapter.
        this.adapter.setTabs(this.navList);
        this.viewPager.setAdapter(this.adapter);
        this.tabIndicator.setViewPager(this.viewPager);
        root.findViewById(R.id.bar_search).setOnClickListener(this);
    }

    @Override
    public void onResult(RequestResult requestResult) {
    }

    @Override
    public void onFilterConfirmed(HashMap<String, String> params) {
        MovieEvent event = new MovieEvent();
        // A copy: the popup keeps and resets its own map. Groups left unpicked come as "null" and
        // are not sent; without a picked category the list keeps its own.
        event.params = new HashMap<String, String>();
        // E.g. {area=X, age="null"} with no picked category becomes {area=X, catid=filterCatId}.
        for (String key : params.keySet()) {
            if (!"null".equals(params.get(key))) {
                event.params.put(key, params.get(key));
            }
        }
        if (!event.params.containsKey("catid")) {
            event.params.put("catid", filterCatId);
        }
        // filterCatId holds the catId of the tab that opened the popup, so only that list reacts to
        // tag_movie.
        event.catId = filterCatId;
        EventBus.getDefault().post(event, "tag_movie");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bar_search:
                startActivity(new Intent(getActivity(), SearchViewActivity.class));
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupData();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.home_movie, container, false);
        bindViews(root);
        lazyLoad();
        return root;
    }

    @Subscriber(tag = "tag_filter")
    public void toggleFilterPopup(MovieEvent event) {
        if (this.filterPopup == null) {
            // Built on the first toggle, since it needs the bound anchor view and the header's
            // measured height; later toggles reuse the same popup.
            this.filterPopup = new FilterPopup(getActivity(), this.filterAnchor, this.headerView.getHeight());
            this.filterPopup.setListener(this);
        }
        this.filterCatId = event.catId;
        // Each toggle reloads the popup for the tapping list's category and then opens or closes
        // it, so the same button does both.
        this.filterPopup.loadCategory(event.catId);
        this.filterPopup.toggle();
    }
}
