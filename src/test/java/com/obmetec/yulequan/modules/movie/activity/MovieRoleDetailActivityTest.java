/*
 * Opens the role detail screen under Robolectric with a "roleid" extra against the local
 * AppServer, then settles so the role's data has loaded. One test checks the role, its actor, the
 * descriptions and the actor's films, and that tapping the role photo shows a photo preview
 * dialog. The other changes the server before opening and checks that a photo tap then shows no
 * dialog.
 */
package com.obmetec.yulequan.modules.movie.activity;

import static com.obmetec.yulequan.modules.movie.MovieTests.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.obmetec.yulequan.AppTestSupport;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.modules.message.widgets.PhotoPreviewDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import appserver.AppServer;

/** A role of a cast: its actor, descriptions and the actor's films; its photos enlarge. */
@RunWith(RobolectricTestRunner.class)
public class MovieRoleDetailActivityTest {
    /**
     * Kept so a test can change the server's movie data before open.
     */
    private AppServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppServer.stop();
    }

    private MovieRoleDetailActivity open(String roleId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieRoleDetailActivity.class).putExtra("roleid", roleId);
        // The screen gets nothing but the role id; the rest is fetched from the server, so settle
        // must run before any text is read.
        MovieRoleDetailActivity role = Robolectric.buildActivity(MovieRoleDetailActivity.class, intent).setup().get();
        settle();
        return role;
    }

    private static String text(MovieRoleDetailActivity role, int id) {
        return ((TextView) role.findViewById(id)).getText().toString();
    }

    @Test
    public void theRoleShowsItsActorAndTheActorsFilmsAndAPhotoEnlarges() {
        MovieRoleDetailActivity role = open("821");
        assertEquals("许小满", text(role, R.id.role));
        assertEquals("林若溪", text(role, R.id.star_name_title));
        assertEquals("演员", text(role, R.id.prfession));
        assertTrue(text(role, R.id.star_introduce).startsWith("林若溪，1985年出生，演员。"));
        assertEquals("角色描述：老街上长大的姑娘。", text(role, R.id.introduce).trim());
        assertEquals("林若溪近期出演的电视剧：", text(role, R.id.recent_films_title));
        ListView films = (ListView) role.findViewById(R.id.list);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < films.getAdapter().getCount(); i++) {
            // Each film row is a single TextView; trimming drops the padding around "year《title》".
            rows.add(((TextView) films.getAdapter().getView(i, null, films)).getText().toString().trim());
        }
        assertEquals(Arrays.asList("2016年《青春旅社》", "2015年《长夜将明》", "2015年《人间烟火》", "2015年《欢乐周末》",
                "2014年《南方来信》"), rows);

        role.findViewById(R.id.role_photo).performClick();
        // The photo tap shows a PhotoPreviewDialog at once, without waiting on the looper.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PhotoPreviewDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPhotoTapBeforeTheRoleHasLoadedDoesNothing() {
        // Set before open so the screen's first request already sees the changed status; the role
        // never loads, and tapping the star photo then shows no dialog.
        server.movie.status = 0;
        MovieRoleDetailActivity role = open("821");
        role.findViewById(R.id.star_photo).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
