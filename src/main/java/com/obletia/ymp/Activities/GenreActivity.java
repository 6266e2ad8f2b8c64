/*
 * Shows one genre playlist's videos as a list that keeps growing while the user scrolls, and
 * starts playback when a row is tapped. onCreate reads the intent extras and sets up the header
 * and the list. It then attaches the scroll and click listeners and calls loadVideos for the first
 * page. Each response appends to the videos list, which the static adapter, the player state and
 * the related-videos dialog all see. It also stores the next token, which the scroll listener
 * passes to the following request, while the loading flag and previousTotal stop a second request
 * while one is in flight.
 */
package com.obletia.ymp.Activities;

import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.obletia.ymp.R;
import com.obletia.ymp.Utils.AppHelper;
import com.obletia.ymp.Utils.PlayerState;
import com.obletia.ymp.Utils.RecyclerItemClickListener;
import com.obletia.ymp.adapters.VideoAdapter;
import com.obletia.ymp.model.ItemPage;
import com.obletia.ymp.model.Video;
import com.obletia.ymp.network.RetrofitFactory;
import com.obletia.ymp.network.YouTubeService;
import com.obletia.ymp.related.RelatedVideoDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The videos of one genre playlist (extras playlistId, playlistName, playlistThumb) under its name
 * and picture. More pages load while scrolling. The items are playlist items, whose video id is in
 * contentDetails, which the "channel" source tells the player.
 */
public class GenreActivity extends AppCompatActivity {

    /**
     * Static, so AppHelper can mark the playing row; each onCreate replaces them.
     */
    public static VideoAdapter adapter;
    public static LinearLayoutManager layoutManager;

    List<Video> videos;
    RecyclerView recyclerView;
    ProgressBar loadMoreProgress;
    ImageView genreImage;
    CollapsingToolbarLayout collapsingToolbar;
    Toolbar toolbar;
    YouTubeService youtubeService;
    String playlistId, playlistName, playlistThumb;
    /**
     * Token of the next page from the last response; null means there is no page left.
     */
    String nextPageToken;

    /**
     * Refreshed on every scroll event from the list and the layout manager; only the scroll
     * listener reads them.
     */
    int visibleItemCount;
    int totalItemCount;
    int firstVisibleItem;
    /**
     * previousTotal is the item count when the last page arrived. loading starts true, so scroll
     * events wait until the first page has grown the list past 0. visibleThreshold is how many
     * rows before the end the next page is asked for.
     */
    private int previousTotal = 0;
    private boolean loading = true;
    private int visibleThreshold = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_genre);

        Bundle extras = getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, so this screen must be started
        // with all three strings set.
        playlistId = extras.getString("playlistId");
        playlistName = extras.getString("playlistName");
        playlistThumb = extras.getString("playlistThumb");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.genre_collapsing_toolbar);
        collapsingToolbar.setTitle(playlistName);
        genreImage = (ImageView) findViewById(R.id.genre_image);
        Glide.with(this).load(playlistThumb).centerCrop().into(genreImage);

        loadMoreProgress = (ProgressBar) findViewById(R.id.loadmore);
        videos = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // A new manager and adapter on each onCreate replace the static ones, so AppHelper works
        // on the screen created last.
        layoutManager = new LinearLayoutManager(getApplicationContext());
        adapter = new VideoAdapter(getApplicationContext(), videos, "channel");
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                // Cleared only once the list has grown past the size seen at the last page.
                if (loading && totalItemCount > previousTotal) {

                    loading = false;
                    previousTotal = totalItemCount;
                }
                // Example: with 50 rows, 6 on screen and the first visible at 39, 50 - 6 = 44 and
                // 39 + 5 = 44, so 44 <= 44 and the next page is requested.
                if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {

                    if (nextPageToken != null) {

                        loadMoreProgress.setVisibility(View.VISIBLE);
                        loadVideos();
                    }
                    // Set whether or not a request went out. It clears again only when appended
                    // rows raise the count above previousTotal, so after the last page, a failure
                    // or an empty page it stays set.
                    loading = true;
                }
            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The player gets this list object, so pages appended later reach it too.
                PlayerState.getInstance().items = videos;
                PlayerState.getInstance().videoSource = "channel";
                // Highlights the tapped row before playback starts.
                adapter.selectVideo(position);
                AppHelper.playVideo(GenreActivity.this, position, videos.get(position));
            }
        }));

        // Created after the listeners are attached and before the first loadVideos, which needs
        // it.
        youtubeService = RetrofitFactory.createRetrofit(getApplicationContext()).create(YouTubeService.class);
        loadVideos();
    }

    /**
     * Requests the page named by nextPageToken (the first page while it is null) and appends it to
     * videos, the list shared with the adapter and the player.
     */
    void loadVideos() {

        // Asks for up to 50 items with both the snippet and contentDetails parts; the player reads
        // the video id from contentDetails.
        youtubeService.getPlaylistItemsPage("YOUR_YOUTUBE_API_KEY", playlistId, "snippet,contentDetails",
                nextPageToken, "50").enqueue(new Callback<ItemPage>() {
            @Override
            public void onResponse(Call<ItemPage> call, Response<ItemPage> response) {

                // The spinner is hidden on any response, successful or not, and again on failure
                // below.
                loadMoreProgress.setVisibility(View.GONE);
                if (response.isSuccessful()) {

                    // Appending to the same list instead of replacing it keeps the reference in
                    // PlayerState.items current.
                    videos.addAll(response.body().getItems());
                    adapter.notifyDataSetChanged();
                    // The related dialog may show this same list, so its static adapter is
                    // refreshed too, but only when it is set.
                    if (RelatedVideoDialog.adapter != null) {

                        RelatedVideoDialog.adapter.notifyDataSetChanged();
                    }
                    // Stored after the append. A null token on the last page stops the scroll
                    // listener from requesting more.
                    nextPageToken = response.body().getNextPageToken();
                }
            }

            @Override
            public void onFailure(Call<ItemPage> call, Throwable t) {

                loadMoreProgress.setVisibility(View.GONE);
                // A failure is only logged, with no retry.
                Log.e("Throwable", t.toString());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // The up arrow behaves like the back key.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
