package com.obmetec.yulequan.modules.movie.adapter;

import android.content.Intent;
import android.view.View;

import com.obmetec.yulequan.modules.star.activity.StarDetailActivity;
import com.obmetec.yulequan.modules.star.entities.Star;

/**
 * Opens the star detail screen.
 */
class StarClickListener implements View.OnClickListener {

    final StarAdapter adapter;
    private final Star star;
    
    StarClickListener(StarAdapter adapter, Star star) {
        this.adapter = adapter;
        this.star = star;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, StarDetailActivity.class);
        // The star page reads the star's own id and name.
        Star s = new Star();
        s.id = star.starId;
        s.title = star.starName;
        intent.putExtra("star", s);
        adapter.context.startActivity(intent);
    }
    
}
