/*
 * Runs a YouTube video search for the query passed in the starting intent, shows the results in a
 * paged list and offers live suggestions while the user types. A search is two chained requests:
 * searchVideos asks for up to 50 matching ids using the page token kept in PlayerState, and
 * loadVideoDetails then fetches their details and appends them to videos after a one-second delay.
 * The scroll listener calls searchVideos again near the end of the list while a token remains.
 * Typing resets the paging state and starts a SuggestionTask, whose result fills the suggestion
 * list. Tapping a result hands videos to PlayerState and starts or reuses PlayerService, and the
 * heart button toggles the video in the first stored Playlist.
 */
package com.obletia.ymp.Activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ldoublem.loadingviewlib.LVCircularCD;
import com.obletia.ymp.PlayerService;
import com.obletia.ymp.R;
import com.obletia.ymp.Utils.AppHelper;
import com.obletia.ymp.Utils.ItemLongClickListener;
import com.obletia.ymp.Utils.PlayerState;
import com.obletia.ymp.Utils.RecyclerItemClickListener;
import com.obletia.ymp.adapters.SearchResultsAdapter;
import com.obletia.ymp.adapters.SearchSuggestionAdapter;
import com.obletia.ymp.browse.PlaylistFragment;
import com.obletia.ymp.model.Playlist;
import com.obletia.ymp.model.ItemPage;
import com.obletia.ymp.model.Video;
import com.obletia.ymp.model.VideoItem;
import com.obletia.ymp.model.VideoListResponse;
import com.obletia.ymp.network.HttpRequester;
import com.obletia.ymp.network.RetrofitFactory;
import com.obletia.ymp.network.YouTubeService;
import com.obletia.ymp.related.RelatedVideoDialog;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These are static, so they are shared by every instance of the activity; query is the text
     * that searchVideos sends, and rawSuggestions holds the last suggestion reply.
     */
    public static String query,rawSuggestions;
    public static EditText searchBox;
    public static SearchResultsAdapter resultsAdapter;
    public static LinearLayoutManager resultsLayoutManager;
    /**
     * Scroll counters that the scroll listener refreshes on each scroll event to decide when to
     * fetch the next page.
     */
    int totalItemCount;

    int visibleItemCount;
    int firstVisibleItem;
    /**
     * videos is the list bound to resultsAdapter and handed to PlayerState, results holds the
     * latest page of details, and searchItems holds the latest page of ids.
     */
    List<Video> videos;
    List<Video> results;
    List<VideoItem> searchItems;

    /**
     * favoriteButton is reassigned to the button of the last tapped row, so toggleFavorite changes
     * the icon on that row.
     */
    ImageButton favoriteButton,moreButton;
    ArrayList<String> suggestions;
    SearchSuggestionAdapter suggestionsAdapter;
    LinearLayoutManager suggestionsLayoutManager;
    Bundle extras;
    YouTubeService youtubeService;
    TextView noResultsText;
    ImageView closeButton;
    RecyclerView recyclerView,suggestionsRecyclerView;
    ProgressBar loadMoreProgress;
    LVCircularCD loadingView;
    /**
     * Comma-joined ids of the current id page, rebuilt on each searchVideos call.
     */
    String videoIds = "";
    /**
     * The handler is created on the main thread, so the runnables it runs can touch views;
     * removing its callbacks in onTextChanged cancels page appends that are still pending.
     */
    final Handler handler = new Handler();
    /**
     * previousTotal is the item count after the last completed load, loading is true while a page
     * is awaited, and visibleThreshold is how close to the end the list must get before the next
     * page is fetched.
     */
    private int previousTotal = 0;
    private boolean loading = true;
    private int visibleThreshold = 5;
    HttpRequester httpClient = new HttpRequester();
    String parsedSuggestions,suggestUrl;

    Toolbar toolbar;
    Realm realm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.sa_layout);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        realm = Realm.getDefaultInstance();
        extras = getIntent().getExtras();
        // The starting intent must carry extras with a "query" string, and that string becomes the
        // first search.
        query = extras.getString("query");

        suggestions = new ArrayList<>();
        results = new ArrayList<>();
        videos = new ArrayList<>();

        loadMoreProgress = (ProgressBar) findViewById(R.id.loadmore);
        searchBox = (EditText)findViewById(R.id.search_box);

        noResultsText = (TextView)findViewById(R.id.no_results);
        closeButton = (ImageView)findViewById(R.id.search_close);
        closeButton.setOnClickListener(this);

        // The text watcher is added further down, so setting the text here does not reset the
        // state or request suggestions.
        searchBox.setText(query);

        suggestionsRecyclerView = (RecyclerView)findViewById(R.id.autocomplete_recycler_view);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        resultsLayoutManager = new LinearLayoutManager(getApplicationContext());
        suggestionsLayoutManager = new LinearLayoutManager(getApplicationContext());

        suggestionsAdapter = new SearchSuggestionAdapter(getApplicationContext(), suggestions);
        // The adapter holds the same videos list object, so clearing or appending to videos
        // elsewhere changes what it shows.
        resultsAdapter = new SearchResultsAdapter(getApplicationContext(), videos);

        recyclerView.setAdapter(resultsAdapter);

        //Setup Loading View
        loadingView = (LVCircularCD)findViewById(R.id.lv_circularCD);
        loadingView.setViewColor(AppHelper.getColorCompat(getApplicationContext(), R.color.colorActiveTab));
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startAnim();

        recyclerView.setLayoutManager(resultsLayoutManager);
        recyclerView.setNestedScrollingEnabled(true);
        suggestionsRecyclerView.setLayoutManager(suggestionsLayoutManager);
        suggestionsRecyclerView.setNestedScrollingEnabled(true);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = SearchActivity.this.recyclerView.getChildCount();
                totalItemCount = resultsLayoutManager.getItemCount();
                firstVisibleItem = resultsLayoutManager.findFirstVisibleItemPosition();

                // loading turns false only once the item count grows past the last total, for
                // example from 0 to 50 after the first page arrives.
                if (loading) {

                    if (totalItemCount > previousTotal) {

                        loading = false;
                        previousTotal = totalItemCount;
                    }
                }

                // Example: with 5 rows on screen, 50 items in total and the first visible at 40,
                // 50 - 5 = 45 is no more than 40 + 5 = 45, so the next page is requested.
                if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {

                    // PlayerState.searchPageToken holds the next-page token from the last search
                    // response; null means there is no page left to fetch.
                    if(PlayerState.getInstance().searchPageToken != null) {

                        // Ready for triggering get more results event
                        loadMoreProgress.setVisibility(View.VISIBLE);
                        searchVideos();
                    }
                    else {
                        loadMoreProgress.setVisibility(View.GONE);
                    }

                    // Change state to loading
                    loading = true;
                }
            }
        });

        //implement suggestions on tap listener
        suggestionsRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                query = suggestions.get(position);
                // Setting the text fires onTextChanged, which resets paging, clears the lists and
                // hides loadingView; the next lines show the loader again before searchVideos
                // starts from the first page.
                searchBox.setText(query);
                InputMethodManager inputMgr = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMgr.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
                suggestionsRecyclerView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.startAnim();
                searchVideos();
            }
        }));

        // Rows are two-thirds of the screen width tall, for example 720 pixels on a
        // 1080-pixel-wide screen. The same layout parameters are passed to the add-to-playlist
        // dialog.
        final int itemHeight = ((AppHelper.getScreenWidth() * 2) / 3);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);

        // Each tap on a row installs click listeners on that row's layout, favourite button and
        // more button, bound to the tapped position.
        recyclerView.addOnItemTouchListener(new ItemLongClickListener(this, recyclerView, new ItemLongClickListener.OnItemClickAndLongPressListener() {
            @Override
            public void onItemClick(View view, final int position) {

                ((LinearLayout) view.findViewById(R.id.item_lay_search)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Runnable r = new Runnable() {
                            @Override
                            public void run() {

                                // PlayerState receives the videos list itself, together with the
                                // "search" source, before playVideo starts playback.
                                PlayerState.getInstance().items = videos;
                                PlayerState.getInstance().videoSource = "search";
                                resultsAdapter.selectItem(position);
                                playVideo(position);
                            }
                        };

                        // The runnable is posted from a new thread but runs on the main thread
                        // through the handler. A text change before it runs removes it.
                        new Thread() {
                            public void run() {

                                handler.post(r);
                            }
                        }.start();
                    }
                });

                favoriteButton = (ImageButton) view.findViewById(R.id.add_favorite_search);
                favoriteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        toggleFavorite(videos.get(position));
                    }
                });

                moreButton = (ImageButton) view.findViewById(R.id.more_search);
                moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {

                        PopupMenu popup = new PopupMenu(SearchActivity.this, v);
                        MenuInflater inflater = popup.getMenuInflater();
                        inflater.inflate(R.menu.drop_down_menu, popup.getMenu());

                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.dropdown_playnow:
                                        final Runnable r = new Runnable() {
                                            public void run() {

                                                PlayerState.getInstance().videoSource = "search";
                                                // Unlike a plain row tap, "play now" also records
                                                // the position as PlayerState.edgeIndex and plays
                                                // through AppHelper instead of playVideo.
                                                PlayerState.getInstance().edgeIndex = position;
                                                PlayerState.getInstance().items = videos;
                                                resultsAdapter.selectItem(position);
                                                AppHelper.playVideo(SearchActivity.this, position,videos.get(position));
                                            }
                                        };

                                        new Thread() {
                                            public void run() {

                                                handler.post(r);
                                            }
                                        }.start();
                                        break;
                                    case R.id.dropdown_addtoplaylist:
                                        AppHelper.showAddToPlaylistDialog(SearchActivity.this,videos,position,layoutParams,"trending");
                                        break;
                                }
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

        // Touching the suggestion list hides the keyboard; returning false still lets the list
        // handle the touch.
        suggestionsRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                InputMethodManager inputMgr = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMgr.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
                return false;
            }
        });

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                //Reset variables
                previousTotal = 0;
                loading = true;
                visibleThreshold = 5;
                PlayerState.getInstance().searchPageToken = null;
                handler.removeCallbacksAndMessages(null);
                results.clear();
                videos.clear();
                resultsAdapter.refreshFavorites();

                loadingView.setVisibility(View.GONE);
                noResultsText.setVisibility(View.GONE);

                // Concatenating with an empty string turns the CharSequence into a String.
                query = ""+s;

                // SuggestionTask is handed the request for this text.
                suggestUrl = System.getProperty("ymp.suggest.url", "http://suggestqueries.google.com/complete/search") + "?client=youtube&ds=yt&client=firefox&q="+query;

                try {
                    // Exceptions thrown while starting the task are swallowed, so the suggestion
                    // list simply stays as it was.
                    new SuggestionTask().execute(new String[]{suggestUrl});
                }
                catch (Exception ignored) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    InputMethodManager inputMgr = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMgr.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
                    // Setting the text again fires onTextChanged, which resets paging and clears
                    // the lists, so the search below starts from the first page.
                    searchBox.setText(query);
                    suggestionsRecyclerView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.startAnim();
                    searchVideos();

                    return true;
                }
                return false;
            }
        });

        // The first search runs with the query from the intent and no page token.
        searchVideos();
    }

    /**
     * Requests one page of up to 50 video ids for query, with spaces turned into plus signs, and
     * passes the ids to loadVideoDetails. A null page token asks for the first page.
     */
    void searchVideos() {

        videoIds = "";
        noResultsText.setVisibility(View.GONE);
        if(searchItems != null) {

            searchItems.clear();
        }
        youtubeService = RetrofitFactory.createRetrofit(getApplicationContext()).create(YouTubeService.class);
        Call<VideoListResponse> searchCall = youtubeService.searchVideos(
                "YOUR_YOUTUBE_API_KEY",
                "video",
                "id",query.replace(" ","+"),
                PlayerState.getInstance().searchPageToken,
                "50");

        searchCall.enqueue(new Callback<VideoListResponse>() {
            @Override
            public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {

                response.code();
                // When the body is null the method returns early and leaves the loaders as they
                // are.
                if (response.body() == null) {
                    return;
                }
                searchItems = response.body().getItems();
                for (int i = 0; i < searchItems.size(); i++) {

                    // Each id is prefixed with a comma, for example ids a and b give ",a,b", which
                    // substring(1) then turns into "a,b".
                    videoIds = videoIds + "," + searchItems.get(i).getId().getVideoId();
                }

                if (response.isSuccessful()) {

                    suggestionsRecyclerView.setVisibility(View.GONE);
                    // A length above 1 means at least one id came back. The next-page token is
                    // stored only in this branch.
                    if(videoIds.length() > 1) {

                        videoIds = videoIds.substring(1, videoIds.length());
                        loadVideoDetails(videoIds);
                        PlayerState.getInstance().searchPageToken = response.body().getNextPageToken();
                    }
                    else if(videos.size() == 0) {

                        noResultsText.setVisibility(View.VISIBLE);
                        loadingView.stopAnim();
                        loadingView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        loadMoreProgress.setVisibility(View.GONE);
                    }
                    else {
                        loadMoreProgress.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<VideoListResponse> call, Throwable t) {
                Log.e("Throwable", t.toString());
                loadingView.stopAnim();
                loadingView.setVisibility(View.GONE);
                loadMoreProgress.setVisibility(View.GONE);
                // Clearing loading lets the scroll listener retry on the next scroll that comes
                // near the end.
                loading = false;
                Toast.makeText(getApplicationContext(), R.string.connection_problem, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Fetches snippet, content details and statistics for the comma-joined ids. It relies on
     * youtubeService having been created by searchVideos first.
     */
    void loadVideoDetails(String joinedIds) {

        results.clear();
        noResultsText.setVisibility(View.GONE);
        Call<ItemPage> videoDetailsCall = youtubeService.getVideos(
                "YOUR_YOUTUBE_API_KEY",
                "snippet,contentDetails,statistics",
                joinedIds,
                "50");

        videoDetailsCall.enqueue(new Callback<ItemPage>() {
            @Override
            public void onResponse(Call<ItemPage> call, final Response<ItemPage> response) {

                if(response.code() == 200) {

                }

                if (response.isSuccessful()) {

                    recyclerView.setVisibility(View.VISIBLE);
                    // The new page is appended 1000 ms after the response arrives, unless a new
                    // query has been typed by then.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // The full-screen loader is stopped only when the load-more bar is not
                            // showing; when a later page was loading, only that bar is hidden.
                            if(loadMoreProgress.getVisibility() == View.GONE) {

                                loadingView.stopAnim();
                                loadingView.setVisibility(View.GONE);
                            }
                            loadMoreProgress.setVisibility(View.GONE);
                            results = response.body().getItems();
                            // Pages accumulate in videos, and PlayerState and the related-video
                            // adapter are pointed at or refreshed with the grown list.
                            videos.addAll(results);
                            PlayerState.getInstance().items = videos;
                            if(RelatedVideoDialog.adapter != null) {

                                RelatedVideoDialog.adapter.notifyDataSetChanged();
                            }
                            resultsAdapter.refreshFavorites();
                        }
                    }, 1000);
                }
            }

            @Override
            public void onFailure(Call<ItemPage> call, Throwable t) {
                // A failed details request is only logged; the loaders stay as they were.
                Log.e("Throwable", t.toString());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        menuItem.getItemId();
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // After going back, the item is still passed on to the superclass.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.search_close:
                // Clearing the text fires the watcher, which resets the search state and starts a
                // suggestion request for the empty text.
                searchBox.setText("");
                suggestionsRecyclerView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Fetches the suggestions of the url it is given on the worker thread; onPostExecute puts them
     * into the suggestions list on the main thread.
     */
    public class SuggestionTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object... params) {

            // The params arrive as the one-element array passed to execute, and only its first
            // entry is used.
            return fetchSuggestions((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {

            updateSuggestionsView((String[]) result);
        }

        @Override
        protected void onPreExecute() {

            // Clearing the list on the main thread before the fetch starts means old suggestions
            // vanish while the request runs.
            suggestions.clear();
            suggestionsAdapter.notifyDataSetChanged();
            suggestionsRecyclerView.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        protected String[] fetchSuggestions(String... strings) {

            try {

                // Example: for ["ab",["ab c","ab d"]], the first ",[" is at 5, so the substring
                // from 6 without the last character is ["ab c","ab d"]. Removing quotes and the
                // outer brackets leaves "ab c,ab d", which splits into two suggestions.
                rawSuggestions = httpClient.execute(strings[0],"GET",null);
                int index = rawSuggestions.indexOf(",[");
                parsedSuggestions = rawSuggestions.substring(index + 1, rawSuggestions.length() -1 );
                parsedSuggestions = parsedSuggestions.replace("\"", "");
                return parsedSuggestions.substring(1,parsedSuggestions.length() - 1).split(",");
            }
            catch (Exception e) {}
            // Any failure, either the request or the parsing, yields an empty array, which empties
            // the suggestion list.
            return new String[0];
        }

        protected void updateSuggestionsView(String[] data) {

            // The reply replaces the list, then re-setting the adapter rebinds the list to it.
            suggestions.clear();
            for (int i=0;i<data.length ; i++) {

                suggestions.add(data[i]);
            }
            suggestionsRecyclerView.setAdapter(suggestionsAdapter);
            // The full-screen loader is hidden whenever suggestions arrive.
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * If PlayerService is already running, it is told directly to play item i. Otherwise the
     * service is started with the video's extras, but only below Android M or once overlay
     * permission has been granted. Without that permission, the overlay settings screen for this
     * package opens and nothing plays. In every case the related-dialog title is updated and the
     * lock screen service is started.
     */
    void playVideo(int i) {

        if(AppHelper.isServiceRunning(PlayerService.class,getApplicationContext())) {

            Log.e("Service : ","Already Running!");
            PlayerService.playVideo(videos.get(i).getId(), null, videos.get(i).getSnippet().getTitle(), "search", i);
        }
        else {

            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(getApplicationContext())) {

                Intent playIntent = new Intent(getApplicationContext(), PlayerService.class);
                playIntent.putExtra("VID_ID", videos.get(i).getId());
                playIntent.putExtra("VID_NAME", videos.get(i).getSnippet().getTitle());
                playIntent.putExtra("VID_PUBLISHER", videos.get(i).getSnippet().getChannelTitle());
                playIntent.putExtra("VID_POSITION", i);
                playIntent.putExtra("VID_SOURCE", "search");
                // Set the action to act as the action filter for playingweb
                playIntent.setAction("com.obletia.ymp.action.playingweb");
                getApplicationContext().startService(playIntent);
            }
            else {
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getApplicationContext().getPackageName())), 1234);
            }
        }
        if(RelatedVideoDialog.nameView != null) RelatedVideoDialog.nameView.setText(videos.get(i).getSnippet().getTitle());
        AppHelper.startLockScreenService(getApplicationContext());
    }

    /**
     * The first Playlist in Realm serves as the favourites list, so at least one must be stored. A
     * video whose id is already in it is removed, otherwise it is inserted at the top, both inside
     * one transaction.
     */
    void toggleFavorite(Video item) {

        Playlist favorites = realm.where(Playlist.class).findFirst();
        Video alreadyAdded = favorites.getVideos().where().equalTo("id", item.getId()).findFirst();

        realm.beginTransaction();
        if(alreadyAdded == null) {

            favorites.getVideos().add(0,item);
            favoriteButton.setBackgroundResource(R.drawable.ic_favorite_filled);
        }
        else {

            favorites.getVideos().remove(alreadyAdded);
            favoriteButton.setBackgroundResource(R.drawable.ic_empty_favorite);
        }
        realm.commitTransaction();
        if(PlaylistFragment.playlistGridAdapter != null) PlaylistFragment.playlistGridAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStop() {

        super.onStop();
        // The token is cleared on stop, so the next searchVideos call fetches the first page
        // again.
        PlayerState.getInstance().searchPageToken = null;
    }

    @Override
    protected void onDestroy() {

        // This closes the Realm instance opened in onCreate.
        realm.close();
        super.onDestroy();
    }
}
