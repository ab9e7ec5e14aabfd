/*
 * Opens the role detail screen for the star's roleId when the view is clicked, starting it from
 * the StarAdapter's context.
 */
package com.obmetec.yulequan.modules.movie.adapter;

import android.content.Intent;
import android.view.View;

import com.obmetec.yulequan.modules.movie.activity.MovieRoleDetailActivity;
import com.obmetec.yulequan.modules.star.entities.Star;

class RoleClickListener implements View.OnClickListener {

    final StarAdapter adapter;
    /**
     * Fixed when the listener is built; a new listener is made for each bind.
     */
    private final Star star;
    
    RoleClickListener(StarAdapter adapter, Star star) {
        this.adapter = adapter;
        this.star = star;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, MovieRoleDetailActivity.class);
        intent.putExtra("roleid", star.roleId);
        adapter.context.startActivity(intent);
    }

}
