/*
 * Handles the detail page's play button. It reads the fragment's movie when clicked, shows a toast
 * when url is the empty string, and otherwise opens MovieWebActivity with the url and the movie
 * title as extras.
 */
package com.obmetec.yulequan.modules.movie.fragment;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.alrinor.library.widgets.ToastUtil;
import com.obmetec.yulequan.modules.movie.activity.MovieWebActivity;

class MovieDetailPlayListener implements OnClickListener {

    final MovieDetailFragment detailFragment;

    MovieDetailPlayListener(MovieDetailFragment detailFragment) {
        this.detailFragment = detailFragment;
    }

    @Override
    public void onClick(View v) {
        // Read at click time, so once a reply is parsed this is the url that parseMovieInfo wrote.
        if (detailFragment.movie.url.equals("")) {
            ToastUtil.show("播放源未找到");
        } else {
            Intent intent = new Intent(detailFragment.getActivity(), MovieWebActivity.class);
            intent.putExtra("url", detailFragment.movie.url);
            intent.putExtra("moviename", detailFragment.movie.title);
            detailFragment.startActivity(intent);
        }
    }
}
