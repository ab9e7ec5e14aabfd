/*
 * Shows one category's article list with an optional slide banner on top, loading it lazily and
 * paging further results on pull. lazyLoad picks the source: cached news goes through
 * loadFromCache, otherwise requestArticles passes the category id and page counter to the
 * inherited download. onResult checks the JSON status, and parseArticles builds Msg items; on page
 * 1 it replaces the list and banner and caches them, and on later pages it appends. The page field
 * is shared by onRefresh, onLoadMore, requestArticles, parseArticles and loadFailed, so each
 * request and its outcome work on the same page value.
 */
package com.obmetec.yulequan.modules.message.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alrinor.library.c.RequestResult;
import com.alrinor.library.c.RequestState;
import com.alrinor.library.widgets.OnRetryListener;
import com.alrinor.library.widgets.RKLoadLayout;
import com.alrinor.library.widgets.RKXListView;
import com.alrinor.library.widgets.RKXListViewListener;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.base.LazyFragment;
import com.obmetec.yulequan.db.CategoryRefreshDao;
import com.obmetec.yulequan.db.NewsDao;
import com.obmetec.yulequan.modules.message.adapter.MessageListAdapter;
import com.obmetec.yulequan.modules.message.activity.MsgsDetailActivity;
import com.obmetec.yulequan.modules.message.entities.Msg;
import com.obmetec.yulequan.modules.movie.entities.MovieEvent;
import com.obmetec.yulequan.widgets.banner.BannerClickListener;
import com.obmetec.yulequan.widgets.banner.BannerView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Each instance serves one category id, kept under the "catid" key in both its arguments and its
 * saved state.
 */
public class ArticleListFragment extends LazyFragment implements AdapterView.OnItemClickListener, OnRetryListener, RKXListViewListener, BannerClickListener {

    /**
     * Passed to CategoryRefreshDao.isRefreshExpired as the age limit for cached data; being
     * static, it is shared by every instance.
     */
    private static int refreshLimit = 1;
    private RKLoadLayout loadLayout;
    private RKXListView listView;
    private MessageListAdapter adapter;
    private String catId;
    /**
     * One-based page of the latest request: set to 1 by onRefresh, raised by onLoadMore and
     * lowered again by loadFailed.
     */
    private int page = 1;
    /**
     * Last slide list passed to showSlides, kept so initViews and updateLoadIcon can rebuild the
     * banner later.
     */
    private ArrayList<Msg> slides;


    /**
     * Stores the category id as the "catid" argument, which onCreate reads back.
     */
    public static ArticleListFragment newInstance(String catId) {
        ArticleListFragment fragment = new ArticleListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("catid", catId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The adapter must already exist, so onCreate's initAdapter has to run first. When data was
     * applied before (isLoaded), a recreated view skips the loading state and redraws the saved
     * slides.
     */
    private void initViews(ViewGroup contentView) {
        loadLayout = (RKLoadLayout) contentView.findViewById(R.id.loadlayout);
        loadLayout.setListener(this);
        listView = (RKXListView) contentView.findViewById(R.id.article_list);
        listView.setOnItemClickListener(this);
        listView.setPullRefreshEnable(true);
        // Load-more stays off until parseArticles finds more pages or loadFromCache turns it on.
        listView.setPullLoadEnable(false);
        listView.setRKXListViewListener(this);
        listView.setAdapter(adapter);
        if(isLoaded) {
            loadLayout.setState(RequestState.SUCCESS);
            showSlides(slides);
        } 
    }

    /**
     * The banner is found by its "slideItem" tag, so repeated calls reuse one BannerView and only
     * replace its data; a null or empty list clears the slide container instead.
     */
    private void showSlides(ArrayList<Msg> slides) {
        this.slides = slides;
        if(slides != null && slides.size()>0) {
            BannerView bannerView = (BannerView) listView.findViewWithTag("slideItem");
            if(bannerView == null) {
                bannerView = new BannerView(getActivity());
                bannerView.setTag("slideItem");
                listView.getSlideContainer().addView(bannerView);
                bannerView.setListener(this);
            }
            bannerView.setDatas(slides);
        }
        else {
            listView.getSlideContainer().removeAllViews();
        }
    }

    /**
     * Replaces the adapter contents rather than appending, and sets isLoaded so setUserVisibleHint
     * no longer schedules a first load.
     */
    private void applyData(ArrayList<Msg> msgs, ArrayList<Msg> slides) {
        adapter.setMessages(msgs);
        showSlides(slides);
        isLoaded =true;
    }

    /**
     * Needs totalpage and newslist, plus slidelist on page 1; a missing key throws JSONException,
     * which onResult turns into loadFailed.
     */
    private void parseArticles(JSONObject data) throws JSONException {
        int totalPage = data.getInt("totalpage");
        // Load-more is offered only while pages remain: with totalpage 3, pages 1 and 2 enable it
        // and page 3 disables it.
        if(page < totalPage) {
            listView.setPullLoadEnable(true);
        }
        else {
            listView.setPullLoadEnable(false);
        }
        JSONArray newslist = data.getJSONArray("newslist");
        ArrayList<Msg> msgs = new ArrayList<Msg>();
        for(int i=0; i<newslist.length(); i++) {
            JSONObject object = newslist.getJSONObject(i);
            Msg item = new Msg();
            item.id = object.getString("id");
            item.catid = catId;
            item.title = object.getString("title");
            item.inputTime = object.getLong("inputtime");
            item.views = object.getInt("hits");
            item.imageUrl = object.getString("thumb");
            item.iconCount = object.getInt("imgcount");
            msgs.add(item);
        }
        // the slide list only comes with the first page
        if(page == 1) {
            JSONArray slidelist = data.getJSONArray("slidelist");
            ArrayList<Msg> slides = new ArrayList<Msg>();
            for(int i=0; i<slidelist.length(); i++) {
                JSONObject object = slidelist.getJSONObject(i);
                Msg slideItem = new Msg();
                slideItem.catid = catId;
                slideItem.id = object.getString("id");
                slideItem.title = object.getString("title");
                slideItem.inputTime = object.getLong("inputtime");
                slideItem.imageUrl = object.getString("thumb");
                slides.add(slideItem);
            }
            // A first page replaces what is shown, is written to the cache and stamps the
            // category's refresh time, so a later lazyLoad can serve it from NewsDao.
            applyData(msgs, slides);
            NewsDao.saveNewsAsync(msgs, slides, catId);
            CategoryRefreshDao.updateRefreshTime(catId);
            listView.setRefreshTime(System.currentTimeMillis());
        }
        else {
            // Later pages are appended to the list and are not cached.
            adapter.addMessages(msgs);
        }
        loadLayout.setState(RequestState.SUCCESS);
    }


    private void initAdapter() {
        adapter = new MessageListAdapter(getActivity());
    }

    /**
     * Load-more is enabled without knowing the server's page count, and the list and banner come
     * straight from NewsDao.
     */
    private void loadFromCache() {
        ArrayList<Msg> msgs = NewsDao.queryLatestNews(catId);
        ArrayList<Msg> slides = NewsDao.querySlideNews(catId);
        listView.setPullLoadEnable(true);
        loadLayout.setState(RequestState.SUCCESS, isLoaded);
        applyData(msgs, slides);
        listView.setRefreshTime(CategoryRefreshDao.getRefreshTime(catId));
        // cached data is shown first, then refreshed if it is too old
        if(CategoryRefreshDao.isRefreshExpired(catId, refreshLimit))  {
            listView.startRefresh();
        }
    }
    
    /**
     * Sends whatever page holds, so callers set page first: onRefresh resets it to 1 and
     * onLoadMore raises it.
     */
    private void requestArticles() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("m", "getArticle");
        params.put("catid", catId);
        params.put("page", String.valueOf(page));
        download(params, false);
    }

    @Override
    public void onRetry() {
        // Goes through the inherited loadIfNeeded, the same entry DelayedLoadTask uses.
        loadIfNeeded();
    }

    @Override
    public void onBannerClick(int index, Msg slide) {
        Intent intent = new Intent(getActivity(), MsgsDetailActivity.class);
        intent.putExtra("msg", slide);
        startActivity(intent);
    }

    @Override
    public void onResult(RequestResult result) {
        // Status 1 carries data, status 2 shows the no-data state, and any other status or a body
        // that fails to parse counts as a failure.
        if(result.getState() == RequestState.SUCCESS) {
            try {
                JSONObject data = new JSONObject(result.getData());
                int status = data.getInt("status");
                if(status == 1) {
                    parseArticles(data);
                }
                else if(status == 2) {
                    loadLayout.setState(RequestState.NODATA);
                }
                else {
                    loadFailed();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                loadFailed();
            }
        }
        else {
            loadFailed();
        }
        // Runs after every branch, so the pull header or load-more footer stops spinning on
        // success and on failure alike.
        listView.stopLoadingDelayed();
    }

    /**
     * A failed page keeps what is shown; a failed load-more is asked for again on the next pull.
     */
    private void loadFailed() {
        loadLayout.setState(RequestState.LOAD_FAIL, isLoaded);
        if(page > 1)
            page--;
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh always restarts from page 1, which makes parseArticles replace the
        // list and banner.
        page = 1;
        requestArticles();
    }

    @Override
    public void onLoadMore() {
        // The page counter advances before the request; loadFailed rolls it back if the request
        // fails.
        page++;
        requestArticles();
    }

    @Override
    protected void lazyLoad() {
        loadLayout.setState(RequestState.LOADING, isLoaded);
        // Cached news for the category is shown before any network call; only an empty cache goes
        // straight to the server.
        if(NewsDao.hasNews(catId)) {
            loadFromCache();
        }
        else {
            requestArticles();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Arguments win over saved state; saved state is used only when there are no arguments,
        // and catId stays null if neither is present.
        Bundle bundle = savedInstanceState;
        if(getArguments() != null)
            bundle = getArguments();
        if(bundle != null)
            catId = bundle.getString("catid");
        // Created here, before onCreateView, because initViews attaches it to the list.
        initAdapter();
    }

    @Override
    public void onDestroy() {
        // Matches the register in onCreate, so the subscription lasts for the fragment's whole
        // life.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup mainView= (ViewGroup) inflater.inflate(R.layout.fragment_chapter, container, false);
        initViews(mainView);
        return mainView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Msg msg = (Msg) parent.getAdapter().getItem(position);
        Intent intent = new Intent(getActivity(), MsgsDetailActivity.class);
        // Passes the whole Msg as an extra, the same way onBannerClick does for a slide.
        intent.putExtra("msg", msg);
        startActivity(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets onCreate recover the category id when no arguments are present.
        outState.putString("catid", catId);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only when the page becomes visible without data; the load is posted 200 ms later through
        // DelayedLoadTask.
        if(isVisibleToUser && !isLoaded)
            new Handler().postDelayed(new DelayedLoadTask(this), 200);
    }


    @Subscriber(tag="tag_loadicon")
    public void updateLoadIcon(MovieEvent event) {
        adapter.notifyDataSetChanged();
        showSlides(slides);
    }
}
