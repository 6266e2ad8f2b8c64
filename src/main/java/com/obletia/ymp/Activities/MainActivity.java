/*
 * Hosts the three main screens in a swipeable pager with a matching tab row, and seeds the
 * database on first start. onCreate creates the default lists, counts the start, wires the pager
 * and the tabs to each other and adds the three fragments by tag. onPostCreate collects the
 * fragments' views as the pager's pages. Every page change hands the action bar to that page's own
 * toolbar. The order matters: the fragments must have built their views before onPostCreate, and
 * showToolbar reads pages, which is filled only there.
 */
package com.obletia.ymp.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.obletia.ymp.R;
import com.obletia.ymp.adapters.ViewListPagerAdapter;
import com.obletia.ymp.browse.PlaylistFragment;
import com.obletia.ymp.browse.PlaylistFragment2;
import com.obletia.ymp.browse.TrendingFragment;
import com.obletia.ymp.model.Playlist;
import com.obletia.ymp.model.VideoList;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher with the three main screens as tabs: Trending, Genres and Library. The fragments are
 * added without a container; once they have built their views, those views are the pages of the
 * pager and the tab row switches between them.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Fragment tags in tab order. Index i is both the tab position and the pager page.
     */
    static final String[] TAB_TAGS = {"trending", "genres", "library"};

    ViewPager viewPager;
    TabLayout tabLayout;
    ViewListPagerAdapter pagerAdapter;
    List<View> pages;
    FragmentManager fragmentManager;
    Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        realm = Realm.getDefaultInstance();
        // Runs before anything that reads Favorites or the history.
        createDefaultLists();

        // Counts the app's starts; PlayerService reads "numRun" to choose between exiting at once
        // and the rating flow.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferences.edit().putInt("numRun", preferences.getInt("numRun", 0) + 1).apply();

        viewPager = (ViewPager) findViewById(R.id.main_pager);
        tabLayout = (TabLayout) findViewById(R.id.main_tabs);
        pagerAdapter = new ViewListPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // All three pages stay in the pager, so a fragment's view is never taken off it.
        viewPager.setOffscreenPageLimit(2);

        tabLayout.addTab(tabLayout.newTab().setText(R.string.main_tab_trending));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.main_tab_genres));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.main_tab_library));
        // Pager swipes move the tab indicator, and the tab listener below moves the pager, so the
        // two stay in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // The tab row jumps straight to the page; swiping the pager still slides.
                viewPager.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                // Fires for swipes and for tab taps alike, since setCurrentItem also reports the
                // page change here.
                showToolbar(position);
            }
        });

        fragmentManager = getSupportFragmentManager();
        // A recreated activity gets its fragments back from the fragment manager.
        if (savedInstanceState == null) {

            // Added with tags and no container view. findFragmentByTag in onPostCreate can then
            // find them, and their views are free to go into the pager.
            fragmentManager.beginTransaction()
                    .add(TrendingFragment.newInstance(), TAB_TAGS[0])
                    .add(PlaylistFragment2.newInstance(), TAB_TAGS[1])
                    .add(PlaylistFragment.newInstance(), TAB_TAGS[2])
                    .commit();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {

        super.onPostCreate(savedInstanceState);
        // onStart has run the fragment transaction, so each fragment has built its view by now.
        pages = new ArrayList<>();
        for (String tag : TAB_TAGS) {

            // findFragmentByTag returns null if a fragment is missing, and getView returns null
            // before its view exists; either one would stop here.
            pages.add(fragmentManager.findFragmentByTag(tag).getView());
        }
        pagerAdapter.setPages(pages);
        // Gives the action bar back to the shown page, since each fragment took it while building
        // its view.
        showToolbar(viewPager.getCurrentItem());
    }

    /**
     * Each fragment makes its own toolbar the action bar when it builds its view, so the last one
     * built holds it. The toolbar of the page shown takes it back, with the menu on it.
     */
    void showToolbar(int position) {

        // pages must already be filled; position ranges over 0 to 2.
        setSupportActionBar((Toolbar) pages.get(position).findViewById(R.id.toolbar));
    }

    /**
     * On the first start, creates in one transaction the Favorites playlist (id 0, so it comes
     * first) and the watch history. The other screens only read them with findFirst().
     */
    void createDefaultLists() {

        // Each list is checked separately, so a missing one is created without duplicating the
        // other.
        Playlist favorites = realm.where(Playlist.class).equalTo("id", 0L).findFirst();
        VideoList history = realm.where(VideoList.class).findFirst();
        if (favorites == null || history == null) {

            realm.beginTransaction();
            if (favorites == null) {

                // createObject is given the primary key value, which fixes the id at 0.
                realm.createObject(Playlist.class, 0L).setName("Favorites");
            }
            if (history == null) {

                realm.createObject(VideoList.class);
            }
            realm.commitTransaction();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            case R.id.action_privacy:
                startActivity(new Intent(this, PrivacyActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onDestroy() {

        // Closes the instance used by createDefaultLists.
        realm.close();
        super.onDestroy();
    }
}
