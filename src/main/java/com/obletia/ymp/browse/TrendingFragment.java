/*
 * Shows a trending-video screen whose list is filled page by page. onCreateView inflates the
 * layout, resets the shared page token to null and calls loadVideos. The asynchronous callback of
 * loadVideos waits one second, then appends the page to the static videos list and stores the next
 * token. A scroll listener calls loadVideos again when the last rows come near, and uses the
 * loading flag and previousTotalItemCount to allow one request per growth in item count. Row taps
 * play a video, toggle it in the favorites Playlist in Realm, or open a menu, all using state
 * shared through static fields and PlayerState.
 */
package com.obletia.ymp.browse;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ldoublem.loadingviewlib.LVCircularCD;
import com.obletia.ymp.R;
import com.obletia.ymp.Utils.AppHelper;
import com.obletia.ymp.Utils.CustomLinearLayoutManager;
import com.obletia.ymp.Utils.ItemLongClickListener;
import com.obletia.ymp.Utils.PlayerState;
import com.obletia.ymp.adapters.TrendingAdapter;
import com.obletia.ymp.model.ItemPage;
import com.obletia.ymp.model.Playlist;
import com.obletia.ymp.model.Video;
import com.obletia.ymp.network.RetrofitFactory;
import com.obletia.ymp.network.YouTubeService;
import com.obletia.ymp.related.RelatedVideoDialog;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the trending chart as a list that grows page by page while scrolling. The token for the
 * next page is kept in PlayerState.trendingPageToken between requests.
 */
public class TrendingFragment extends Fragment {

    /**
     * Opened in onCreateView and closed in onDestroyView, so toggleFavorite's Realm queries and
     * write transaction must happen between those two calls.
     */
    private Realm realm;
    ProgressBar progressBar;
    ProgressBar loadMoreBar;
    LVCircularCD loadingView;

    Toolbar toolbar;
    /**
     * Static, so it always refers to the adapter of the most recently created view; loadVideos
     * calls refreshFavorites on it after each page is appended.
     */
    public static TrendingAdapter adapter;
    String countryCode;

    public static CustomLinearLayoutManager layoutManager;
    public static RecyclerView recyclerView;
    public static ImageButton addFavoriteButton, moreButton;

    /**
     * Accumulates every loaded page in request order. The adapter, PlayerState.items and the play
     * calls all use this same list, so a row position indexes straight into it.
     */
    public static List<Video> videos;
    /**
     * Holds only the latest page: loadVideos clears it before the request and replaces it with the
     * response items.
     */
    public static List<Video> fetchedVideos;

    List<Integer> itemIds;

    /**
     * Adapter item count recorded when the last load was armed; loading is cleared only when the
     * count rises above this.
     */
    private int previousTotalItemCount = 0;
    /**
     * Starts true, so no load is triggered by scrolling before the first page has grown the item
     * count above 0.
     */
    private boolean loading = true;
    /**
     * Rows remaining past the visible window that trigger a load. With 20 items and 6 visible, the
     * test 20 - 6 <= first + 5 fails at first = 8 (14 <= 13) and passes at first = 9 (14 <= 14).
     */
    private int visibleThreshold = 5;

    int visibleItemCount;
    int firstVisibleItem;
    int totalItemCount;

    /**
     * Bound to the looper of the thread that creates the fragment, so runnables posted to it from
     * the play-now worker thread run on that thread.
     */
    final Handler handler = new Handler();


    public static TrendingFragment newInstance() {
        return new TrendingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trending_layout, container, false);

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        AppHelper.styleToolbarTitle(getActivity(), toolbar);

        loadingView = (LVCircularCD) view.findViewById(R.id.lv_circularCD);
        loadingView.setViewColor(AppHelper.getColorCompat(getActivity(), R.color.colorActiveTab));
        loadingView.startAnim();
        loadMoreBar = (ProgressBar) view.findViewById(R.id.loadmore);

        // Each call opens a Realm instance that must be closed once; onDestroyView does that.
        realm = Realm.getDefaultInstance();
        // The lists are recreated for every view, so the static references switch to this view's
        // empty lists before the first request.
        itemIds = new ArrayList<>();
        fetchedVideos = new ArrayList<>();
        videos = new ArrayList<>();
        itemIds.add(R.id.toolbar);

        layoutManager = new CustomLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // The same list object that loadVideos later grows with addAll is handed to the adapter
        // here.
        adapter = new TrendingAdapter(getActivity(), videos);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The network country code, read once per view, is passed as the last argument of every
        // chart request.
        countryCode = ((TelephonyManager) getActivity().getSystemService(getActivity().TELEPHONY_SERVICE)).getNetworkCountryIso();

        // First page request: a new list starts from the first page.
        PlayerState.getInstance().trendingPageToken = null;
        // Runs after the token is reset, so the request carries a null token.
        loadVideos();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The number of attached row views stands in for the number of visible rows in the
                // threshold test.
                visibleItemCount = TrendingFragment.recyclerView.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // While a load is pending, a rise in the adapter count above the recorded count
                // means the page has arrived, so the next trigger is armed and the new count is
                // recorded.
                if (loading) {
                    if (totalItemCount > previousTotalItemCount) {
                        loading = false;
                        previousTotalItemCount = totalItemCount;
                    }
                }
                // A load is triggered when the rows left past the window are no more than the
                // first visible position plus visibleThreshold.
                if (!loading && (totalItemCount - visibleItemCount)
                        <= (firstVisibleItem + visibleThreshold)) {
                    loadMoreBar.setVisibility(View.VISIBLE);
                    // With no stored token there is nothing further to request, so the bar is
                    // shown for one second and then hidden.
                    if (PlayerState.getInstance().trendingPageToken != null) {
                        loadVideos();
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                    loadMoreBar.setVisibility(View.GONE);
                            }
                        }, 1000);
                    }
                    // Set after either branch, so further scrolling starts no second request until
                    // the item count grows again or onFailure clears the flag.
                    loading = true;
                }
            }
        });

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Row height is two thirds of the screen width, for example 720 for a width of 1080.
        int itemHeight = ((AppHelper.getScreenWidth()) * 2) / 3;

        // Passed to the add-to-playlist dialog together with the list and position.
        final android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);

        recyclerView.addOnItemTouchListener(new ItemLongClickListener(getActivity(), recyclerView, new ItemLongClickListener.OnItemClickAndLongPressListener() {

            @Override
            public void onItemClick(View view, final int position) {
                // When the touch listener reports a row click, handlers are set on that row's
                // content, favorite and menu views, each capturing the reported position.
                view.findViewById(R.id.item_lay_trending).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The source and item list are set before playVideo, so the player state
                        // points at this screen's list.
                        PlayerState.getInstance().videoSource = "trending";
                        PlayerState.getInstance().items = videos;
                        adapter.setSelectedIndex(position);
                        AppHelper.playVideo(getActivity(), position, videos.get(position));
                    }
                });
                // The static field is overwritten on each reported row click, and toggleFavorite
                // changes the icon of whichever button was stored last.
                addFavoriteButton = (ImageButton) view.findViewById(R.id.add_favorite_trending);
                addFavoriteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toggleFavorite(videos.get(position));
                    }
                });

                moreButton = (ImageButton) view.findViewById(R.id.more_trending);
                moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopupMenu popup = new PopupMenu(getActivity(), view);
                        popup.getMenuInflater().inflate(R.menu.drop_down_menu, popup.getMenu());
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.dropdown_playnow:
                                        // Play now repeats the steps of a row tap, posted through
                                        // handler from a new thread so they run on handler's
                                        // looper rather than on the new thread.
                                        final Runnable changePlayerMode = new Runnable() {
                                            @Override
                                            public void run() {
                                                PlayerState.getInstance().videoSource = "trending";
                                                PlayerState.getInstance().items = videos;
                                                adapter.setSelectedIndex(position);
                                                AppHelper.playVideo(getActivity(), position, videos.get(position));
                                            }
                                        };
                                        Thread mythread = new Thread() {
                                            @Override
                                            public void run() {
                                                handler.post(changePlayerMode);
                                            }
                                        };
                                        mythread.start();
                                        break;
                                    case R.id.dropdown_addtoplaylist:
                                        AppHelper.showAddToPlaylistDialog(getContext(), videos, position, layoutParams, "trending");
                                        break;
                                    default:
                                        break;
                                }

                                // Returns true for every item, matched or not, so each click
                                // counts as handled.
                                return true;
                            }
                        });
                        popup.show();
                    }
                });

            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

        return view;
    }

    /**
     * Shows the load-more bar, clears fetchedVideos and enqueues one chart request for the page
     * named by PlayerState.trendingPageToken; a null token requests the first page. The list, the
     * token and the loaders change only later, in the callback.
     */
    void loadVideos() {
        loadMoreBar.setVisibility(View.VISIBLE);
        fetchedVideos.clear();
        //load videos by tokens
        YouTubeService apiservice = RetrofitFactory.createRetrofit(getActivity()).create(YouTubeService.class);

        // The fixed string arguments go unchanged; only the token and countryCode vary between
        // calls.
        apiservice.getChartVideos("YOUR_YOUTUBE_API_KEY", "snippet,contentDetails,statistics,status",
                "mostPopular", "50", "10", PlayerState.getInstance().trendingPageToken, countryCode).enqueue(new Callback<ItemPage>() {
            @Override
            public void onResponse(Call<ItemPage> call, final Response<ItemPage> response) {
                if (response.code() == 200) {
                }
                // Only a successful response changes the list, the token or the loaders.
                if (response.isSuccessful()) {
                    // The update runs one second later through a Handler created on the callback's
                    // thread. The list grows first and the next token is stored last.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            loadingView.stopAnim();
                            loadingView.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            loadMoreBar.setVisibility(View.GONE);
                            fetchedVideos = response.body().getItems();
                            // Appends rather than replaces, so pages accumulate; the scroll
                            // listener then sees the larger count and arms the next load.
                            videos.addAll(fetchedVideos);
                            PlayerState.getInstance().items = videos;
                            // When the related-video dialog has an adapter, it is told to redraw
                            // from the changed data.
                            if (RelatedVideoDialog.adapter != null) {
                                RelatedVideoDialog.adapter.notifyDataSetChanged();
                            }
                            adapter.refreshFavorites();
                            // A null next token ends paging: from then on the scroll listener only
                            // flashes the bar.
                            PlayerState.getInstance().trendingPageToken = response.body().getNextPageToken();
                        }
                    }, 1000);
                }
            }

            @Override
            public void onFailure(Call<ItemPage> call, Throwable t) {
                // The loaders go away and the next scroll may ask for the page again.
                loadingView.stopAnim();
                loadingView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                loadMoreBar.setVisibility(View.GONE);
                // Clearing the flag without raising previousTotalItemCount lets the next scroll
                // check trigger the same page again.
                loading = false;
                Toast.makeText(loadMoreBar.getContext(), R.string.connection_problem, Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Pairs with getDefaultInstance in onCreateView and runs before the superclass tears down
        // the view.
        realm.close();
        super.onDestroyView();
    }

    /**
     * Treats the first stored Playlist as favorites. Inside one write transaction it inserts the
     * video at index 0 when no entry with the same id exists, and otherwise removes that entry. It
     * then swaps the stored button's icon to filled or empty to match.
     */
    void toggleFavorite(Video video) {
        Playlist favorites = realm.where(Playlist.class).findFirst();
        // The match is by id only, so any stored copy with the same id counts as already present.
        Video v = favorites.getVideos().where().equalTo("id", video.getId()).findFirst();
        realm.beginTransaction();
        if (v == null) {
            favorites.getVideos().add(0, video);
            addFavoriteButton.setBackgroundResource(R.drawable.ic_favorite_filled);
        } else {
            favorites.getVideos().remove(v);
            addFavoriteButton.setBackgroundResource(R.drawable.ic_empty_favorite);
        }
        realm.commitTransaction();
        // The playlist grid adapter, when set, is told to redraw so it shows the changed
        // favorites.
        if (PlaylistFragment.playlistGridAdapter != null) {
            PlaylistFragment.playlistGridAdapter.notifyDataSetChanged();
        }
    }

}
