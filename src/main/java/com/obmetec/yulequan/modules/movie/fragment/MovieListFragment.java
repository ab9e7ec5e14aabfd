/*
 * Shows one category's paged grid of titles, split into up to four sections, with a filter bar
 * above it. Loading starts when the page becomes visible (setUserVisibleHint posts DelayedLoader)
 * or through lazyLoad. Each request goes through download with code 110 for titles or 111 for the
 * filter menu, and onResult routes the reply by that code. page is the page being asked for and
 * loadedPage the last one shown, so refresh, load-more and filter changes each set page before
 * calling loadMovies. The event bus carries filter toggles out and filter picks and icon refreshes
 * in.
 */
package com.obmetec.yulequan.modules.movie.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alrinor.library.c.RequestResult;
import com.alrinor.library.c.RequestState;
import com.alrinor.library.widgets.OnRetryListener;
import com.alrinor.library.widgets.RKLoadLayout;
import com.alrinor.library.widgets.RKXListView;
import com.alrinor.library.widgets.RKXListViewListener;
import com.alrinor.library.widgets.ToastUtil;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.base.LazyFragment;
import com.obmetec.yulequan.db.FilterDao;
import com.obmetec.yulequan.modules.movie.adapter.SectionGridAdapter;
import com.obmetec.yulequan.modules.movie.entities.Filter;
import com.obmetec.yulequan.modules.movie.entities.Movie;
import com.obmetec.yulequan.modules.movie.entities.MovieEvent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MovieListFragment extends LazyFragment implements View.OnClickListener, RKXListViewListener, OnRetryListener {
    private String catId;
    private String catName;
    private RelativeLayout filterBar;
    /**
     * Filters from the parent's popup, reused by refresh and load-more; null means unfiltered, and
     * lazyLoad clears it.
     */
    private HashMap<String, String> filterParams;
    private SectionGridAdapter movieAdapter;
    private RKLoadLayout loadLayout;
    private RKXListView listView;
    /**
     * Page asked for by the latest request; it starts at 1 and is reset to 1 on refresh and on a
     * new filter.
     */
    private int page = 1;
    /**
     * The last page shown; a load-more asks for the one after it, so a failed one is asked again.
     */
    private int loadedPage;

    /**
     * Arguments carry catid and catname; onCreate reads them back, and onSaveInstanceState writes
     * the same keys, so a restored instance without arguments still finds them.
     */
    public static MovieListFragment newInstance(String catId, String catName) {
        MovieListFragment fragment = new MovieListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("catid", catId);
        bundle.putString("catname", catName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressLint({"SimpleDateFormat"})
    private void bindViews(ViewGroup root) {
        this.loadLayout = (RKLoadLayout) root.findViewById(R.id.view_load_layout);
        this.loadLayout.setListener(this);
        this.listView = (RKXListView) root.findViewById(R.id.view_grid);
        this.listView.setPullRefreshEnable(true);
        // This flag starts off; parseMovies sets it true only while page is below totalpage, and a
        // later page answered with status 2 sets it false again.
        this.listView.setClickEnable(false);
        this.listView.setRKXListViewListener(this);
        this.listView.setAdapter(this.movieAdapter);
        this.filterBar = (RelativeLayout) root.findViewById(R.id.layout_filter);
        root.findViewById(R.id.btn_filter).setOnClickListener(this);
        // Set after the adapter; ScrollListener forwards each event to the list itself and then
        // recolours the filter bar.
        this.listView.setOnScrollListener(new ScrollListener(this));
    }

    private void showMovies(ArrayList<ArrayList<Movie>> sections) {
        // loadedPage is taken from page only here, on success, so a failed request leaves it at
        // the last page shown.
        this.isLoaded = true;
        this.loadedPage = this.page;
        this.movieAdapter.setSections(sections, this.page);
        this.loadLayout.setState(RequestState.SUCCESS);
    }

    private void loadMovies(HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<String, String>();
            params.put("catid", this.catId);
        }
        // When params is filterParams, these keys are written into that same map, overwriting the
        // previous m and page; e.g. page 3 sends page=3 along with the chosen filters.
        params.put("m", "getFilm");
        params.put("page", String.valueOf(this.page));
        // Code 110 marks the titles request; onResult matches it through getProgress.
        download(params, 110, false);
    }

    private void parseMovies(JSONObject json) throws JSONException {
        int totalPage = json.getInt("totalpage");
        // E.g. page 2 of totalpage 3 leaves more to load; page 3 of 3 does not.
        if (this.page < totalPage) {
            this.listView.setClickEnable(true);
        } else {
            this.listView.setClickEnable(false);
        }
        // Sections are added in a fixed order (film, TV, variety, anime) and an empty array adds
        // none, so the list holds zero to four sections and a section's index does not tell its
        // kind; each Movie's type does.
        ArrayList<ArrayList<Movie>> movieList = new ArrayList<ArrayList<Movie>>();
        JSONArray filmArray = json.getJSONArray("filmdata");
        if (filmArray.length() > 0) {
            ArrayList<Movie> movies = new ArrayList<Movie>();
            for (int i = 0; i < filmArray.length(); i++) {
                // A missing key or a wrong value type throws JSONException, which onResult turns
                // into LOAD_FAIL.
                JSONObject movieJSON = filmArray.getJSONObject(i);
                Movie movie = new Movie();
                movie.id = movieJSON.getString("id");
                movie.type = "MOVIE_TYPE_FILM";
                movie.title = movieJSON.getString("title");
                movie.thumb = movieJSON.getString("thumb");
                movie.tip = movieJSON.getString("filmtip");
                movie.clarity = movieJSON.getInt("clarity");
                movies.add(movie);
            }
            movieList.add(movies);
        }
        JSONArray tvArray = json.getJSONArray("tvdata");
        if (tvArray.length() > 0) {
            ArrayList<Movie> movies = new ArrayList<Movie>();
            for (int j = 0; j < tvArray.length(); j++) {
                JSONObject movieJSON = tvArray.getJSONObject(j);
                Movie movie = new Movie();
                movie.id = movieJSON.getString("id");
                movie.type = "MOVIE_TYPE_TV";
                movie.title = movieJSON.getString("title");
                movie.thumb = movieJSON.getString("thumb");
                movie.tip = movieJSON.getString("filmtip");
                movie.clarity = movieJSON.getInt("clarity");
                movies.add(movie);
            }
            movieList.add(movies);
        }
        JSONArray varietyArray = json.getJSONArray("varietydata");
        if (varietyArray.length() > 0) {
            ArrayList<Movie> movies = new ArrayList<Movie>();
            for (int j = 0; j < varietyArray.length(); j++) {
                JSONObject movieJSON = varietyArray.getJSONObject(j);
                Movie movie = new Movie();
                movie.id = movieJSON.getString("id");
                movie.type = "MOVIE_TYPE_VARIETY";
                movie.title = movieJSON.getString("title");
                movie.thumb = movieJSON.getString("thumb");
                movie.tip = movieJSON.getString("filmtip");
                movie.clarity = movieJSON.getInt("clarity");
                movies.add(movie);
            }
            movieList.add(movies);
        }
        JSONArray animeArray = json.getJSONArray("animedata");
        if (animeArray.length() > 0) {
            ArrayList<Movie> movies = new ArrayList<Movie>();
            for (int j = 0; j < animeArray.length(); j++) {
                JSONObject movieJSON = animeArray.getJSONObject(j);
                Movie movie = new Movie();
                movie.id = movieJSON.getString("id");
                movie.type = "MOVIE_TYPE_ANIME";
                movie.title = movieJSON.getString("title");
                movie.thumb = movieJSON.getString("thumb");
                movie.tip = movieJSON.getString("filmtip");
                movie.clarity = movieJSON.getInt("clarity");
                movies.add(movie);
            }
            movieList.add(movies);
        }
        showMovies(movieList);
        // After the grid is filled, the filter bar is hidden for the category with this name and
        // shown for every other one.
        if (catName.equals("综合")) {
            this.filterBar.setVisibility(View.GONE);
        } else {
            this.filterBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the filter menu's arrays as JSON text under this category: the catid array goes into
     * type, filmtime into age and filmstatus into state, and lazyLoad later looks the entry up by
     * module.
     */
    private void parseFilterOptions(JSONObject json) throws JSONException {
        Filter filter = new Filter();
        filter.module = this.catId;
        filter.type = json.getJSONArray("catid").toString();
        filter.area = json.getJSONArray("filmarea").toString();
        filter.age = json.getJSONArray("filmtime").toString();
        filter.state = json.getJSONArray("filmstatus").toString();
        FilterDao.insertIfAbsent(filter);
    }

    private void initAdapter() {
        this.movieAdapter = new SectionGridAdapter(getActivity());
    }

    private void requestFilterMenu() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("m", "filterMenufilm");
        params.put("filmtype", this.catId);
        // Code 111 keeps this reply apart from the titles request in onResult.
        download(params, 111, false);
    }

    @Override
    public void onRetry() {
        // Retry goes through the same loadIfNeeded call as the delayed first load.
        loadIfNeeded();
    }

    /**
     * scrollY is a scroll offset in pixels. For example, scrollY=60 with a 120 px bar gives alpha 0.5. Past
     * the bar's height the colour stops updating.
     */
    public void updateFilterBarColor(int scrollY) {
        // the filter bar background fades in while the list scrolls by its height
        float alpha = ((float) scrollY) / this.filterBar.getHeight();
        // If the bar has zero height, the division gives Infinity or NaN, so this test fails and
        // the colour is left alone.
        if (alpha <= 1.0f) {
            // Interpolates each ARGB channel from fully transparent (0) towards 0x99b0a6a7, so at
            // alpha 1 the bar has exactly that colour.
            this.filterBar.setBackgroundColor(com.nineoldandroids.animation.ArgbEvaluator.evaluate(alpha, 0, 0x99b0a6a7));
        }
    }

    @Override
    public void onResult(RequestResult requestResult) {
        JSONObject json;
        int status;
        // Progress carries back the request code given to download: 110 for titles, 111 for the
        // filter menu.
        if (requestResult.getProgress() == 110) {
            if (requestResult.getState() == RequestState.SUCCESS) {
                try {
                    json = new JSONObject(requestResult.getData());
                    status = json.getInt("status");
                    // Status 1 is a page of titles and status 2 means no titles, which on page 1
                    // shows the empty state; any other status or an unparseable reply shows a load
                    // failure, with isLoaded passed along.
                    if (status == 1) {
                        parseMovies(json);
                    } else if (status == 2 && this.page > 1) {
                        // A later page without items ends the list; the pages shown stay.
                        this.listView.setClickEnable(false);
                    } else if (status == 2) {
                        this.loadLayout.setState(RequestState.NODATA);
                    } else {
                        this.loadLayout.setState(RequestState.LOAD_FAIL, this.isLoaded);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    this.loadLayout.setState(RequestState.LOAD_FAIL, this.isLoaded);
                }
            } else {
                this.loadLayout.setState(RequestState.LOAD_FAIL, this.isLoaded);
            }
            // Runs after every titles reply, success or not, to end the pull-to-refresh or
            // load-more indicator.
            this.listView.stopLoadingDelayed();
        }
        // Filter menu failures only show a toast; nothing is stored in that case.
        if (requestResult.getProgress() == 111) {
            if (requestResult.getState() == RequestState.SUCCESS) {
                try {
                    json = new JSONObject(requestResult.getData());
                    if (json.getInt("status") == 1) {
                        parseFilterOptions(json);
                    } else {
                        ToastUtil.show("筛选条件获取失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show("筛选条件获取失败");
                }
            } else {
                ToastUtil.show("筛选条件获取失败");
            }
        }
    }

    @Override
    public void onRefresh() {
        // Refresh starts over at page 1 but keeps the current filter.
        this.page = 1;
        loadMovies(this.filterParams);
    }

    /**
     * Asks for the page after the last one shown, so a failed load is asked for again.
     */
    @Override
    public void onLoadMore() {
        // E.g. loadedPage 2 and a failed load of page 3: loadedPage stays 2, so the next load-more
        // asks for page 3 again.
        this.page = this.loadedPage + 1;
        loadMovies(this.filterParams);
    }

    @Override
    protected void lazyLoad() {
        // Each lazy load drops the chosen filter and asks for the current page of the whole
        // category.
        this.filterParams = null;
        loadMovies(this.filterParams);
        // The filter menu is fetched only when no filters for this catId are stored yet, and never
        // for catId "56"; the titles request has already been sent either way.
        if (FilterDao.queryFiltersByModule(this.catId).size() != 0 || this.catId.equals("56")) {
            return;
        }
        requestFilterMenu();
    }

    public int getScrollY() {
        View firstChild = this.listView.getChildAt(0);
        // The negated top of the first visible row, e.g. a top at -40 gives 40; it counts only
        // that row, so the value drops back when another row becomes first, and it is 0 for an
        // empty list.
        return firstChild == null ? 0 : -firstChild.getTop();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_filter:
                // MovieFragment receives tag_filter and opens its popup for this catId; the picks
                // come back under tag_movie.
                MovieEvent event = new MovieEvent();
                event.catId = this.catId;
                EventBus.getDefault().post(event, "tag_filter");
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registered for the fragment's whole life, from onCreate until onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Arguments take priority over saved state; the saved bundle is read only when there are
        // no arguments.
        if (getArguments() != null) {
            bundle = getArguments();
        }
        if (bundle != null) {
            this.catId = bundle.getString("catid");
            this.catName = bundle.getString("catname");
        }
        // The adapter is made before onCreateView so that bindViews can attach it to the list.
        initAdapter();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_list, container, false);
        bindViews(root);
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("catid", this.catId);
        outState.putString("catname", this.catName);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !this.isLoaded) {
            // A Handler made here posts to this thread's looper; DelayedLoader runs loadIfNeeded
            // 200 ms later.
            new Handler().postDelayed(new DelayedLoader(this), 200);
        }
    }

    @Subscriber(tag = "tag_movie")
    public void updateFilm(MovieEvent event) {
        // Every list receives tag_movie; only the one whose catId matches the event reloads.
        if (event.catId.equals(this.catId)) {
            this.loadLayout.setState(RequestState.LOADING);
            this.page = 1;
            // Keeps the event's map so refresh and load-more resend the same filters; loadMovies
            // then adds m and page to it.
            this.filterParams = event.params;
            loadMovies(this.filterParams);
        }
    }

    @Subscriber(tag = "tag_loadicon")
    public void updateLoadIcon(MovieEvent event) {
        // The event's fields are not read; every row is redrawn.
        this.movieAdapter.notifyDataSetChanged();
    }
}
