/*
 * Shows a grid of episodes taken from a list passed in as arguments, and opens the tapped
 * episode's url in MovieWebActivity. onCreate creates the adapter and reads the list and position.
 * onCreateView then gives both to the adapter, so the adapter must exist before the view is built.
 * No request data is used, and onResult ignores its result.
 */
package com.obmetec.yulequan.modules.movie.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.alrinor.library.c.RequestResult;
import com.alrinor.library.widgets.CJGridView;
import com.alrinor.library.widgets.ToastUtil;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.base.LazyFragment;
import com.obmetec.yulequan.modules.movie.activity.MovieWebActivity;
import com.obmetec.yulequan.modules.movie.adapter.PageNumberGridAdapter;
import com.obmetec.yulequan.modules.movie.entities.Movie;

import java.util.ArrayList;

/**
 * 播放列表
 */
public class MoviePlaylistFragment extends LazyFragment implements OnItemClickListener {

    private ArrayList<Movie> movies;
    private CJGridView gridView;
    private PageNumberGridAdapter adapter;
    /**
     * Passed to the adapter together with the list; the click handler's parameter of the same name
     * hides it and holds the tapped grid position instead.
     */
    private int position;

    public static MoviePlaylistFragment newInstance(ArrayList<Movie> list, int position) {
        MoviePlaylistFragment fragment = new MoviePlaylistFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("playlist", list);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    private void initViews(ViewGroup root) {
        gridView = (CJGridView) root.findViewById(R.id.movie_player_gridview);

        adapter.setMoviesPage(movies, position);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onResult(RequestResult result) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before the arguments are read and before onCreateView, whose initViews calls
        // setMoviesPage on it.
        adapter = new PageNumberGridAdapter(getActivity());

        // Arguments replace saved state whenever they exist, as in the other movie fragments.
        if (getArguments() != null) {
            savedInstanceState = getArguments();
        }

        if (savedInstanceState != null) {
            movies = savedInstanceState.getParcelableArrayList("playlist");
            position = savedInstanceState.getInt("position");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_movie_playlist, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the grid's adapter, so it must be a Movie; an empty url shows a
        // toast instead of opening the player.
        Movie episode = (Movie) parent.getAdapter().getItem(position);

        if (episode.url.equals("")) {
            ToastUtil.show("播放源未找到");
        } else {
            Intent intent = new Intent(getActivity(), MovieWebActivity.class);
            intent.putExtra("url", episode.url);
            intent.putExtra("moviename", episode.title);
            startActivity(intent);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("playlist", movies);
        outState.putInt("position", position);
    }
}
