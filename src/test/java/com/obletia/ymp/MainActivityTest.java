/*
 * Runs MainActivity under Robolectric. It checks that the three tabs switch pages and move the
 * action bar onto the visible page's own toolbar, that two starts leave one Favorites playlist and
 * one video list in the default Realm, and that the privacy menu item starts PrivacyActivity.
 * Helpers find the toolbar the action bar uses, the page the pager shows, and all the text under a
 * view.
 */
package com.obletia.ymp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obletia.ymp.Activities.MainActivity;
import com.obletia.ymp.Activities.PrivacyActivity;
import com.obletia.ymp.model.Playlist;
import com.obletia.ymp.model.VideoList;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The launcher: its three tabs, the lists it creates on the first start, and its menu. */
public class MainActivityTest extends AppTest {

    @Test
    public void tabsSwitchBetweenTrendingGenresAndLibrary() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.main_tabs);
        ViewPager pager = activity.findViewById(R.id.main_pager);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Trending", tabs.getTabAt(0).getText().toString());
        assertEquals("Genres", tabs.getTabAt(1).getText().toString());
        assertEquals("Library", tabs.getTabAt(2).getText().toString());
        // Before any tab is tapped, the pager's first child is the Trending page.
        View trending = pager.getChildAt(0);
        // Each page owns a toolbar, and the action bar must use the one on the visible page.
        assertSame(trending.findViewById(R.id.toolbar), toolbarOf(activity));

        // The TabLayout's first child is its tab strip; its child at index 1 is the second tab's
        // view, tapped as a user would.
        tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(1));
        assertEquals(1, pager.getCurrentItem());
        // The visible page is found by position, not by child index, since the pager's child order
        // need not follow item order.
        final View genres = pageShown(pager);
        assertSame(genres.findViewById(R.id.toolbar), toolbarOf(activity));
        final RecyclerView grid = genres.findViewById(R.id.recycler_view);
        // The genre grid fills later, so waitFor polls until its adapter has items.
        waitFor("the genre grid", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);

        tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(2));
        assertEquals(2, pager.getCurrentItem());
        View library = pageShown(pager);
        assertSame(library.findViewById(R.id.toolbar), toolbarOf(activity));
        idle();
        RecyclerView playlists = library.findViewById(R.id.playlist_recycler);
        // texts collects every TextView under the list, so a match anywhere in its rows counts.
        assertTrue(texts(playlists).contains("Favorites"));
    }

    @Test
    public void firstStartCreatesFavoritesAndHistoryOnce() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        // The first activity is fully destroyed, so the second setup meets lists the first start
        // already saved in the Realm.
        first.pause().stop().destroy();
        Robolectric.buildActivity(MainActivity.class).setup();

        Realm realm = Realm.getDefaultInstance();
        // The playlist with the lowest id must also be the one with id 0.
        Playlist favorites = realm.where(Playlist.class).findAllSorted("id").get(0);
        assertSame(favorites, realm.where(Playlist.class).equalTo("id", 0L).findFirst());
        assertEquals("Favorites", favorites.getName());
        // Exactly one playlist and one video list after two starts show that nothing was added
        // twice.
        assertEquals(1, realm.where(Playlist.class).findAll().size());
        assertEquals(1, realm.where(VideoList.class).findAll().size());
        // This closes the Realm instance that this test opened.
        realm.close();
    }

    @Test
    public void menuOpensPrivacyScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = toolbarOf(activity);
        // performIdentifierAction returns true only when the item was handled.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_privacy, 0));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(PrivacyActivity.class.getName(), started.getComponent().getClassName());
    }

    /** The toolbar the action bar shows: the one that takes a subtitle set through the action bar. */
    private static Toolbar toolbarOf(MainActivity activity) {
        // Setting a subtitle through the action bar marks whichever toolbar backs it. The loop
        // finds the toolbar that carries the mark and clears every subtitle, so the next call
        // starts clean; String.valueOf turns a missing subtitle into "null".
        activity.getSupportActionBar().setSubtitle("shown");
        Toolbar shown = null;
        ViewPager pager = activity.findViewById(R.id.main_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            Toolbar t = pager.getChildAt(i).findViewById(R.id.toolbar);
            if ("shown".equals(String.valueOf(t.getSubtitle()))) {
                shown = t;
            }
            t.setSubtitle(null);
        }
        return shown;
    }

    private static View pageShown(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // A page is shown when its left edge equals the pager's scroll offset: with scrollX
            // 480, it is the page whose left is 480.
            if (page.getLeft() - pager.getScrollX() == 0) {
                return page;
            }
        }
        throw new AssertionError("no page shown");
    }

    /**
     * Depth first, each TextView's text followed by a newline, so contains can match any single
     * label.
     */
    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
