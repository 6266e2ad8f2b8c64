/*
 * Lists the stored watch history from the local Realm database and plays a tapped entry. onCreate
 * opens a Realm instance, reads the single VideoList and hands its live video list to the adapter.
 * onDestroy closes that instance, after which the list must not be used. A tap points the player
 * at that same list, records the row in both the adapter and PlayerState, then starts playback.
 */
package com.obletia.ymp.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.obletia.ymp.R;
import com.obletia.ymp.Utils.AppHelper;
import com.obletia.ymp.Utils.PlayerState;
import com.obletia.ymp.Utils.RecyclerItemClickListener;
import com.obletia.ymp.adapters.HistoryAdapter;
import com.obletia.ymp.model.Playlist;
import com.obletia.ymp.model.Video;
import com.obletia.ymp.model.VideoList;

import io.realm.Realm;
import io.realm.RealmList;

/**
 * The whole watch history (the stored VideoList) under a toolbar; a tap plays from that list.
 */
public class HistoryListActivity extends AppCompatActivity {

    RealmList<Video> historyVideos;
    /**
     * Set by the Library's "more" card; its name, "watched_video_history", is the source tag the
     * player gets.
     */
    Playlist playlistInfo;
    HistoryAdapter adapter;
    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    Toolbar toolbar;
    Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_list);

        // Read before the views are set up, so the caller must have set PlayerState.playlist
        // before starting this screen.
        playlistInfo = PlayerState.getInstance().playlist;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.history_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        realm = Realm.getDefaultInstance();
        // findFirst returns null if no VideoList exists, so MainActivity.createDefaultLists must
        // have run first. The RealmList is live and only valid while realm is open.
        historyVideos = realm.where(VideoList.class).findFirst().getVideos();

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        adapter = new HistoryAdapter(getApplicationContext(), historyVideos);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                PlayerState.getInstance().items = historyVideos;
                PlayerState.getInstance().videoSource = playlistInfo.getName();
                // The adapter highlights selectedPosition, and PlayerState keeps the same row for
                // other screens. notifyDataSetChanged redraws both the old and the new highlight.
                adapter.selectedPosition = position;
                PlayerState.getInstance().historySelectedPosition = position;
                adapter.notifyDataSetChanged();
                AppHelper.playVideo(HistoryListActivity.this, position, historyVideos.get(position));
            }
        }));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onDestroy() {

        // Closed before super, ending the instance opened in onCreate; historyVideos is unusable
        // afterwards.
        realm.close();
        super.onDestroy();
    }
}
