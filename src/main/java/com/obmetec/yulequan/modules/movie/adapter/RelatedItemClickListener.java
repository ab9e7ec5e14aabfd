/*
 * Opens the detail screen for a tapped poster in a related-movies grid and passes the Movie as the
 * "movie" extra. Afterwards it tells the adapter's RelatedListener that a movie was opened, if a
 * listener is set.
 */
package com.obmetec.yulequan.modules.movie.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obmetec.yulequan.modules.movie.activity.MovieDetailActivity;
import com.obmetec.yulequan.modules.movie.entities.Movie;

class RelatedItemClickListener implements AdapterView.OnItemClickListener {
    final RelatedMoviesAdapter adapter;

    RelatedItemClickListener(RelatedMoviesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        // The item is read from the grid's own poster adapter, not from RelatedMoviesAdapter,
        // whose items are whole sections.
        Movie item = (Movie) parent.getAdapter().getItem(position);
        Intent intent = new Intent(adapter.context, MovieDetailActivity.class);
        intent.putExtra("movie", item);
        adapter.context.startActivity(intent);
        if (adapter.listener != null) {
        	adapter.listener.onMovieOpened();
        }
    }
}
