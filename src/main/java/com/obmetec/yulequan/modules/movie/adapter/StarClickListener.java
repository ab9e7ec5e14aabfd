/*
 * Opens a star's detail page from a cast row, started from the StarAdapter's context.
 */
package com.obmetec.yulequan.modules.movie.adapter;

import android.content.Intent;
import android.view.View;

import com.obmetec.yulequan.modules.star.activity.StarDetailActivity;
import com.obmetec.yulequan.modules.star.entities.Star;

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
        Star target = new Star();
        // Only id and title are set on the new Star; its other fields keep their defaults.
        target.id = star.starId;
        target.title = star.starName;
        intent.putExtra("star", target);
        adapter.context.startActivity(intent);
    }
    
}
