/*
 * Opens the detail screen for a tapped poster in a section grid. The Movie is read from the grid's
 * poster adapter and passed as the "movie" extra, and the screen is started from the
 * SectionGridAdapter's context.
 */
package com.obmetec.yulequan.modules.movie.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obmetec.yulequan.modules.movie.activity.MovieDetailActivity;
import com.obmetec.yulequan.modules.movie.entities.Movie;

class SectionItemClickListener implements AdapterView.OnItemClickListener {

    final SectionGridAdapter adapter;
    
    SectionItemClickListener(SectionGridAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Movie item = (Movie) parent.getAdapter().getItem(position);
        Intent intent = new Intent(adapter.context, MovieDetailActivity.class);
        intent.putExtra("movie", item);
        adapter.context.startActivity(intent);
    }
    
}
