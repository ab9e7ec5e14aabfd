/*
 * Lists movies related to the current one, fetched with the same getFilminfo request as the detail
 * page and grouped into sections. lazyLoad sends the request. onResult checks the status and
 * passes a status-1 reply to parseRecommendations, which builds the sections from the "recommen"
 * object and gives them to a RelatedMoviesAdapter together with the movie type. Films and TV shows
 * get three sections and every other type gets one. The adapter is created in onCreate with this
 * fragment as its listener, and onMovieOpened closes the hosting activity.
 */
package com.obmetec.yulequan.modules.movie.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alrinor.library.c.RequestResult;
import com.alrinor.library.c.RequestState;
import com.alrinor.library.widgets.OnRetryListener;
import com.alrinor.library.widgets.RKLoadLayout;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.base.LazyFragment;
import com.obmetec.yulequan.modules.movie.adapter.RelatedListener;
import com.obmetec.yulequan.modules.movie.adapter.RelatedMoviesAdapter;
import com.obmetec.yulequan.modules.movie.entities.Movie;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 相关推荐
 */
public class MovieRecommendFragment extends LazyFragment
        implements OnRetryListener, RelatedListener {

    private RKLoadLayout loadLayout;
    private ListView listView;

    private RelatedMoviesAdapter adapter;
    /**
     * Only id and type are read: id for the request, and type to choose the sections and to set on
     * each related movie.
     */
    private Movie movie;
    private String categoryId;

    public static MovieRecommendFragment newInstance(String catid, Movie movie) {
        MovieRecommendFragment fragment = new MovieRecommendFragment();
        Bundle args = new Bundle();
        args.putString("catid", catid);
        args.putParcelable("movie", movie);
        fragment.setArguments(args);
        return fragment;
    }

    private void initViews(ViewGroup root) {
        loadLayout = (RKLoadLayout) root.findViewById(R.id.rk_load_layout);
        loadLayout.setListener(this);

        listView = (ListView) root.findViewById(R.id.movie_detail_movie_recommendation_list);
        listView.setAdapter(adapter);
    }

    /**
     * Sections are built in a fixed order: "type" first, then "director" and "starring" for films
     * and TV. For example, a TV show with 4 entries under type, 2 under director and an empty
     * starring array gives sections of 4, 2 and 0 movies, because an empty array still adds an
     * empty section.
     */
    private void parseRecommendations(JSONObject json) throws JSONException {
        ArrayList<ArrayList<Movie>> sections = new ArrayList<ArrayList<Movie>>();
        JSONObject recommendations = json.getJSONObject("recommen");
        JSONArray data = recommendations.getJSONArray("type");

        ArrayList<Movie> items = new ArrayList<Movie>();

        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);

            // Each related movie takes its type from the current movie, since the entries carry
            // none.
            Movie related = new Movie();
            related.id = item.getString("id");
            related.type = movie.type;
            related.title = item.getString("title");
            related.thumb = item.getString("thumb");
            related.tip = item.getString("filmtip");
            related.clarity = item.getInt("clarity");

            items.add(related);
        }

        sections.add(items);

        // A missing director or starring array throws JSONException here, so nothing reaches the
        // adapter and isLoaded stays false.
        if (isMovieOrTvType(movie.type)) {
            // 导演
            JSONArray director = recommendations.getJSONArray("director");
            items = new ArrayList<Movie>();

            for (int i = 0; i < director.length(); i++) {
                JSONObject item = director.getJSONObject(i);

                Movie related = new Movie();
                related.id = item.getString("id");
                related.type = movie.type;
                related.title = item.getString("title");
                related.thumb = item.getString("thumb");
                related.tip = item.getString("filmtip");
                related.clarity = item.getInt("clarity");

                items.add(related);
            }

            sections.add(items);

            // 主演
            JSONArray starring = recommendations.getJSONArray("starring");
            items = new ArrayList<Movie>();

            for (int i = 0; i < starring.length(); i++) {
                JSONObject item = starring.getJSONObject(i);

                Movie related = new Movie();
                related.id = item.getString("id");
                related.type = movie.type;
                related.title = item.getString("title");
                related.thumb = item.getString("thumb");
                related.tip = item.getString("filmtip");
                related.clarity = item.getInt("clarity");

                items.add(related);
            }

            sections.add(items);
        }

        loadLayout.setState(RequestState.SUCCESS);
        adapter.setSections(sections, movie.type);
        // Set last, so only a fully parsed reply counts as loaded and stops setUserVisibleHint
        // from posting more load tasks.
        isLoaded = true;
    }

    /**
     * Exact string match on the type; a null type is neither.
     */
    private boolean isMovieOrTvType(String type) {
        if (type == null) {
            return false;
        }
    	return type.equals("MOVIE_TYPE_FILM") || 
                type.equals("MOVIE_TYPE_TV");
    }

    /**
     * Runs in onCreate, before onCreateView gives the adapter to the list view.
     */
    private void initAdapter() {
        adapter = new RelatedMoviesAdapter(getActivity());
        adapter.setListener(this);
    }

    @Override
    public void onRetry() {
        loadIfNeeded();
    }

    /**
     * Status 1 is parsed, status 2 shows the no-data state, and any other status, bad JSON or a
     * failed request shows the failure state with isLoaded passed along.
     */
    @Override
    public void onResult(RequestResult result) {
        if (result.getState() == RequestState.SUCCESS) {
            try {
                JSONObject json = new JSONObject(result.getData());
                int status = json.getInt("status");

                if (status == 1) {
                    parseRecommendations(json);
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

    /**
     * RelatedListener callback, registered on the adapter in initAdapter; it closes the whole
     * hosting activity.
     */
    @Override
    public void onMovieOpened() {
        getActivity().finish();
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

        // Arguments take precedence over saved state, so saved values are read only when there are
        // no arguments.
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
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_movie_recommend, container, false);
        initViews(rootView);
        return rootView;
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

        // The load runs 200 ms later through MovieRecommendLoadTask; isLoaded is checked only when
        // the task is posted.
        if (isVisibleToUser && !isLoaded) {
            new Handler().postDelayed(new MovieRecommendLoadTask(this), 200);
        }
    }
}
