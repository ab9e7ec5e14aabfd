/*
 * Lists the playback sources of one movie in a grid and opens the tapped source in
 * MovieWebActivity. lazyLoad sends the shared getFilminfo request. onResult routes a status-1
 * reply to parsePlayList, which turns each "filmplay" entry into a Movie holding the source's url,
 * logo, name and id and hands the list to a SidebarAdapter. The adapter is created in onCreate,
 * before onCreateView attaches it to the grid. A delayed load is posted when the page becomes
 * visible and isLoaded is still false.
 */
package com.obmetec.yulequan.modules.movie.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.alrinor.library.c.RequestResult;
import com.alrinor.library.c.RequestState;
import com.alrinor.library.widgets.OnRetryListener;
import com.alrinor.library.widgets.RKLoadLayout;
import com.alrinor.library.widgets.ToastUtil;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.base.LazyFragment;
import com.obmetec.yulequan.modules.movie.activity.MovieWebActivity;
import com.obmetec.yulequan.modules.movie.adapter.SidebarAdapter;
import com.obmetec.yulequan.modules.movie.entities.Movie;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放源列表
 */
public class MovieSourceFragment extends LazyFragment implements OnItemClickListener, OnRetryListener {

    private RKLoadLayout loadLayout;
    private SidebarAdapter adapter;

    /**
     * Supplies the request id, the id copied into each source and the title passed to the player.
     */
    private Movie movie;
    private String categoryId;

    public static MovieSourceFragment newInstance(String catid, Movie movie) {
        MovieSourceFragment fragment = new MovieSourceFragment();
        Bundle args = new Bundle();
        args.putString("catid", catid);
        args.putParcelable("movie", movie);
        fragment.setArguments(args);
        return fragment;
    }

    private void initViews(ViewGroup root) {
        loadLayout = (RKLoadLayout) root.findViewById(R.id.rk_load_layout);
        loadLayout.setListener(this);

        GridView gridView = (GridView) root.findViewById(R.id.sidebar_movie_sourcelist);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    /**
     * Every entry must have url, thumb, name and sourceid; a missing key throws JSONException, so
     * the adapter is left unchanged and isLoaded stays false. An empty filmplay array still
     * succeeds and leaves the grid empty.
     */
    private void parsePlayList(JSONObject json) throws JSONException {

        JSONArray list = json.getJSONArray("filmplay");
        ArrayList<Movie> items = new ArrayList<Movie>();

        for (int i = 0; i < list.length(); i++) {

            Movie source = new Movie();
            JSONObject item = list.getJSONObject(i);
            // The entries carry no movie id or category, so both are copied from this fragment.
            source.id = movie.id;
            source.catId = categoryId;
            source.url = item.getString("url");
            // The entry's thumb becomes the source logo.
            source.sourceLogo = item.getString("thumb");
            source.sourceName = item.getString("name");
            source.sourceId = item.getString("sourceid");

            items.add(source);
        }

        adapter.setMovies(items);
        loadLayout.setState(RequestState.SUCCESS);
        isLoaded = true;
    }

    private void initAdapter() {
        adapter = new SidebarAdapter(getActivity());
    }

    @Override
    public void onRetry() {
        loadIfNeeded();
    }

    /**
     * Status 1 is parsed, status 2 shows the no-data state, and anything else, including bad JSON
     * or a failed request, shows the failure state.
     */
    @Override
    public void onResult(RequestResult result) {
        if (result.getState() == RequestState.SUCCESS) {
            try {
                JSONObject json = new JSONObject(result.getData());
                int status = json.getInt("status");

                if (status == 1) {
                    parsePlayList(json);
                } else if (status == 2) {
                    loadLayout.setState(RequestState.NODATA);
                } else {
                    loadLayout.setState(RequestState.LOAD_FAIL, isLoaded);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                loadLayout.setState(RequestState.LOAD_FAIL, isLoaded);
            }
        } else {
            loadLayout.setState(RequestState.LOAD_FAIL, isLoaded);
        }
    }

    @Override
    protected void lazyLoad() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("m", "getFilminfo");
        params.put("navid", categoryId);
        params.put("id", movie.id);

        download(params, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments take precedence over saved state when both exist.
        if (getArguments() != null) {
            savedInstanceState = getArguments();
        }

        if (savedInstanceState != null) {
            categoryId = savedInstanceState.getString("catid");
            movie = savedInstanceState.getParcelable("movie");
        }

        initAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_movie_source, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped cell is marked selected before the url is checked, so a source with an empty
        // url is also selected even though only a toast follows.
        adapter.setSelected(position);

        Movie source = (Movie) parent.getAdapter().getItem(position);

        if (source.url.equals("")) {
            ToastUtil.show("播放源未找到");
        } else {
            Intent intent = new Intent(getActivity(), MovieWebActivity.class);
            intent.putExtra("url", source.url);
            // The title comes from the fragment's movie, since parsePlayList sets no title on the
            // sources.
            intent.putExtra("moviename", movie.title);
            startActivity(intent);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("catid", categoryId);
        outState.putParcelable("movie", movie);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && !isLoaded) {
            // Delayed by 200 ms through MovieSourceLoadTask; isLoaded is checked only when the
            // task is posted.
            new Handler().postDelayed(new MovieSourceLoadTask(this), 200);
        }
    }
}
