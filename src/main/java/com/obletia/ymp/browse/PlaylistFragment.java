/*
 * Builds the playlists screen from Realm data: a horizontal row of recently watched videos, a
 * two-column grid of local playlists and a list of stored YouTube playlists. Taps fill the
 * PlayerState singleton before starting UserListActivity or HistoryListActivity, so those screens
 * read what was chosen. A YouTube import runs as a chain: the import button starts Google sign-in
 * with the client built in onResume, onActivityResult passes the result to handleSignInResult,
 * SignInTask trades the server auth code for accessToken, PlaylistFetchTask lists the account's
 * playlists, showImportDialog collects a selection, and importPlaylistVideos fills each new
 * Playlist page by page. Many fields are static, so the static loadRecentHistory and updates to
 * the grid work without a fragment instance. onCreateView must run before any loader, because the
 * loaders dereference the views and recyclers it sets.
 */
package com.obletia.ymp.browse;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.api.client.googleapis.auth.oauth2.GoogleAuthorizationCodeTokenRequest;
import com.google.api.client.googleapis.auth.oauth2.GoogleClientSecrets;
import com.google.api.client.googleapis.auth.oauth2.GoogleTokenResponse;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.obletia.ymp.Activities.HistoryListActivity;
import com.obletia.ymp.Activities.UserListActivity;
import com.obletia.ymp.MyApplication;
import com.obletia.ymp.R;
import com.obletia.ymp.Utils.AppHelper;
import com.obletia.ymp.Utils.GridSpacingItemDecoration;
import com.obletia.ymp.Utils.ItemLongClickListener;
import com.obletia.ymp.Utils.PlayerState;
import com.obletia.ymp.Utils.RecyclerItemClickListener;
import com.obletia.ymp.adapters.ImportPlaylistAdapter;
import com.obletia.ymp.adapters.LocalPlaylistAdapter;
import com.obletia.ymp.adapters.RecentlyWatchedAdapter;
import com.obletia.ymp.adapters.YoutubePlaylistAdapter;
import com.obletia.ymp.model.Playlist;
import com.obletia.ymp.model.ItemPage;
import com.obletia.ymp.model.RealmItemPage;
import com.obletia.ymp.model.VideoItem2;
import com.obletia.ymp.model.Video;
import com.obletia.ymp.model.VideoList;
import com.obletia.ymp.network.RetrofitFactory;
import com.obletia.ymp.network.YouTubeService;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener for the add, import and "more" cards, and
 * OnConnectionFailedListener because onResume passes this fragment to enableAutoManage.
 */
public class PlaylistFragment extends Fragment implements View.OnClickListener,GoogleApiClient.OnConnectionFailedListener  {
    /**
     * Set by fetchAccessToken on the SignInTask worker thread and read by both Retrofit requests;
     * it is null when the code exchange threw an IOException.
     */
    String accessToken;
    RecyclerView playlistRecycler,youtubeRecycler;
     private LinearLayoutManager youtubeLayoutManager;
    private ProgressDialog progressDialog;
    YouTubeService youtubeApi;
    View rootView;
    LinearLayoutManager horizontalLayoutManager;
    RecyclerView.LayoutManager gridLayoutManager;
    public static CardView addPlaylistCard;
    public static AutofitTextView importText;
    public static View separatorView;
    ImageView importIconView;
    /**
     * Shared with the static loadRecentHistory, which replaces it with a new default instance each
     * time it runs.
     */
    static Realm realm;
    CardView youtubeImportCard;
    LinearLayout youtubeImportButton;
    CardView recentMoreCard;
    GoogleApiClient mGoogleApiClient;
    /**
     * Holds the items of the one page returned by the account playlist request.
     */
    RealmList<VideoItem2> importedPlaylists;
    /**
     * Playlists ticked in the import dialog; emptied each time showImportDialog opens, so a
     * cancelled dialog leaves nothing behind for the next one.
     */
    List<VideoItem2> selectedPlaylists = new ArrayList<>();
   /**
    * The public static fields below can be reached without a fragment instance, which the static
    * loadRecentHistory needs.
    */
   public static RecyclerView recentlyWatchedRecycler;
    public static RecentlyWatchedAdapter historyAdapter;
    public static LinearLayout noHistoryLayout;
    public static LocalPlaylistAdapter playlistGridAdapter;
    public static YoutubePlaylistAdapter youtubePlaylistAdapter;
    /**
     * One-time code from the sign-in result, held here until SignInTask passes it to
     * fetchAccessToken.
     */
    public static String serverAuthCode;
    ImageView addPlaylistImage;
    /**
     * Replaced in loadRecentHistory by the managed video list of the stored history, so the
     * adapter and PlayerState index the same list.
     */
    public static RealmList<Video> recentVideos = new RealmList<>();
    /**
     * Mirrors the Realm Playlist rows sorted by id; an adapter position in the grid is an index
     * into this list, which the click and menu handlers rely on.
     */
    public static List<Playlist> playlists = new ArrayList<>();
    /**
     * Rebuilt from Realm by loadYoutubePlaylists; a row's position indexes into it when the row is
     * tapped.
     */
    public static RealmList<VideoItem2> youtubePlaylists = new RealmList<>();
    /**
     * Account details copied in handleSignInResult and shown at the top of the import dialog.
     */
    String displayName,email,photoUrl;
    public static PlaylistFragment newInstance() {
        return new PlaylistFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.playlist_layout, container, false);

            // The cast needs an AppCompatActivity host; any other activity throws
            // ClassCastException here.
            Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
            ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
            AppHelper.styleToolbarTitle(getActivity(),toolbar);

        // Opened before the loaders below, which all query this instance.
        realm = Realm.getDefaultInstance();
        // One dialog is shared by SignInTask, the import dialog and importPlaylistVideos; each
        // step that ends the chain or hands it on dismisses or re-shows it.
        progressDialog= new ProgressDialog(getActivity());
        noHistoryLayout=(LinearLayout) rootView.findViewById(R.id.no_history_layout);
        // Must come before the touch listeners and loaders, which dereference the recycler fields
        // this call assigns.
        initRecyclers();
        // The videoSource tag matches the name given to the history playlist when the "more" card is
        // tapped.
        recentlyWatchedRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // PlayerState.items is set before playVideo so that the position passed indexes
                // the same list the player will use.
                PlayerState.getInstance().items=recentVideos;
                PlayerState.getInstance().videoSource = "watched_video_history";
                AppHelper.playVideo(getActivity(),position,recentVideos.get(position));
            }
        }));

        // One Retrofit service serves both the playlist list request and the page-by-page item
        // requests.
        youtubeApi = RetrofitFactory.createRetrofit(getActivity()).create(YouTubeService.class);

        youtubeImportButton= (LinearLayout) rootView.findViewById(R.id.youtube_playlist_impot);
        youtubeImportButton.setOnClickListener(this);
        youtubeImportCard= (CardView) rootView.findViewById(R.id.youtube_import_card);
        separatorView= rootView.findViewById(R.id.playlist1_seperator);
        importText= (AutofitTextView) rootView.findViewById(R.id.playlist1_import);
        recentMoreCard= (CardView) rootView.findViewById(R.id.btnMore_recentvideo);
        recentMoreCard.setOnClickListener(this);
        addPlaylistCard= (CardView) rootView.findViewById(R.id.add_playlist1);
        importText.setOnClickListener(this);
        addPlaylistCard.setOnClickListener(this);
        addPlaylistImage= (ImageView) rootView.findViewById(R.id.add_playlist1_image);
        importIconView= (ImageView) rootView.findViewById(R.id.youtube_import_icon);

        // The row handler does not act by itself: it attaches click listeners to the row's item
        // area and its "more" button, which then handle taps on those views, with the row position
        // captured as a final.
        youtubeRecycler.addOnItemTouchListener(new ItemLongClickListener(getActivity(), youtubeRecycler, new ItemLongClickListener.OnItemClickAndLongPressListener() {
            @Override
            public void onItemClick(View view, final int position) {
                LinearLayout linearLayout=(LinearLayout)view.findViewById(R.id.youtube_playlist_item);
                LinearLayout more= (LinearLayout) view.findViewById(R.id.youtube_playlist_more);
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(),UserListActivity.class);
                        // Both the position and the playlist object are stored, because
                        // UserListActivity reads them from PlayerState after it starts.
                        PlayerState.getInstance().youtubePlaylistPosition = position;
                        PlayerState.getInstance().youtubePlaylist =youtubePlaylists.get(position);
                        getActivity().startActivity(intent);                    }
                });
                more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupMenu popup = new PopupMenu(getActivity(), v);
                        popup.getMenuInflater().inflate(R.menu.playlist_drop_down_menu, popup.getMenu());
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                // Here "play now" only sets videoSource and "remove" only records
                                // the position in PlayerState; neither changes youtubePlaylists in
                                // this handler.
                                switch (menuItem.getItemId()) {
                                    case R.id.dropdown_playnow_playlist:
                                        PlayerState.getInstance().videoSource = "favorites";
                                        break;
                                    case R.id.dropdown_remove_playlist:
                                        PlayerState.getInstance().youtubePlaylistPosition = position;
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

        // Each loader clears or replaces its list and sets a new adapter, so calling them again
        // rebuilds a section from Realm.
        loadYoutubePlaylists();
        loadRecentHistory();
        loadPlaylists();
        // Two columns here match the GridLayoutManager span set in initRecyclers.
        playlistRecycler.addItemDecoration(new GridSpacingItemDecoration(2, 20, false));
        playlistRecycler.setNestedScrollingEnabled(false);

        playlistRecycler.addOnItemTouchListener(new ItemLongClickListener(getActivity(), playlistRecycler, new ItemLongClickListener.OnItemClickAndLongPressListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // As with the YouTube rows, the tap installs listeners on the card and on its
                // "more" area instead of acting directly.
                CardView cardView=(CardView)view.findViewById(R.id.grid_card);
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the first grid entry sets favoritesOpened to 1. PlayerState is
                        // filled before the activity starts so UserListActivity can read it.
                        if(position==0){

                            PlayerState.getInstance().favoritesOpened = 1;

                        }else{
                            PlayerState.getInstance().favoritesOpened = 0;

                        }
                        Intent intent = new Intent(getActivity(),UserListActivity.class);
                        // The chosen playlist goes into PlayerState before the activity starts so
                        // the new screen finds it there.
                        PlayerState.getInstance().playlist = (playlists.get(position));
                        getActivity().startActivity(intent);                    }
                });
                RelativeLayout more=(RelativeLayout) view.findViewById(R.id.playlist_more);
                more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        PopupMenu popup = new PopupMenu(getActivity(), v);
                        popup.getMenuInflater().inflate(R.menu.playlist_drop_down_menu, popup.getMenu());
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                switch (menuItem.getItemId()) {
                                    case R.id.dropdown_playnow_playlist:
                                        // Playback starts at index 0, so an empty playlist plays
                                        // nothing.
                                        if (playlists.get(position).getVideos().isEmpty())
                                            break;
                                        PlayerState.getInstance().items= (playlists.get(position).getVideos());
                                        PlayerState.getInstance().videoSource = "favorites";
                                        AppHelper.playVideo(getActivity(),0, playlists.get(position).getVideos().get(0));
                                        break;
                                    case R.id.dropdown_remove_playlist:
                                        // The Realm row is deleted first, then the same index is
                                        // dropped from playlists and the adapter is told of one
                                        // removal, so the grid animates without reloading from
                                        // Realm.
                                        Playlist removePlaylist = realm.where(Playlist.class).findAll().get(position);
                                        realm.beginTransaction();
                                        removePlaylist.deleteFromRealm();
                                        realm.commitTransaction();
                                        playlists.remove(position);
                                        playlistGridAdapter.notifyItemRemoved(position);
                                        // The count has changed by one, so the parity rule for the
                                        // add card must be evaluated again.
                                        updatePlaylistCardVisibility();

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
        youtubeRecycler.setNestedScrollingEnabled(false);


        // Calculate card size according the screen dimension
        int gridItemSize =  (AppHelper.getScreenWidth() - AppHelper.dpToPx(22)) / 3;
        int cardSize = (AppHelper.getScreenWidth() - AppHelper.dpToPx(20) - 20) / 2;

        LinearLayout.LayoutParams localCardParams = new LinearLayout.LayoutParams(gridItemSize, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams userCardParams = new LinearLayout.LayoutParams(gridItemSize, gridItemSize);


        // The add card takes half the width and sits at the bottom; its 20 px left margin is the
        // same 20 subtracted in cardSize.
        RelativeLayout.LayoutParams addCardParams = new RelativeLayout.LayoutParams(cardSize, LinearLayout.LayoutParams.WRAP_CONTENT);


    
        // The import card is 0.7 of a grid item wide, with a 3:2 width to height ratio; with 338
        // that gives (int) 236.6 = 236 by (int) 157.7 = 157.
        LinearLayout.LayoutParams youtubePlaylistParams = new LinearLayout.LayoutParams((int)(gridItemSize * 0.7), (int)(gridItemSize / 1.5 * 0.7));
        // The YouTube icon is a centered square a third of the card width, 236 / 3 = 78 in the
        // example above.
        FrameLayout.LayoutParams youtubeIconParams = new FrameLayout.LayoutParams(youtubePlaylistParams.width / 3, youtubePlaylistParams.width / 3);
        youtubeIconParams.gravity = Gravity.CENTER;

        addCardParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addCardParams.setMargins(20, 0, AppHelper.dpToPx(5), AppHelper.dpToPx(5));
        // The add-playlist image spans the card width at half its height, 500 by 250 in the
        // example above.
        LinearLayout.LayoutParams addIconParams = new LinearLayout.LayoutParams(cardSize, cardSize / 2);

        addPlaylistCard.setLayoutParams(addCardParams);
        youtubeImportCard.setLayoutParams(youtubePlaylistParams);
        importIconView.setLayoutParams(youtubeIconParams);
        addPlaylistImage.setLayoutParams(addIconParams);

        return rootView;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // The failure is only logged; no retry or message follows from here.
        Log.i("IdTokenActivity", "onConnectionFailed:" + connectionResult);
    }


    @Override
    public void onClick(View v) {
        // The add card and the import text open the same add-playlist dialog.
        switch (v.getId()){
            case  R.id.add_playlist1:
                       AppHelper.showAddPlaylistDialog(getActivity());
                break;
            case  R.id.playlist1_import:
                AppHelper.showAddPlaylistDialog(getActivity());
                break;
            case R.id.btnMore_recentvideo:
                Intent intent= new Intent(getActivity(), HistoryListActivity.class);
                // A throwaway Playlist named with the history tag carries that tag to
                // HistoryListActivity through PlayerState; it is not written to Realm here.
                Playlist playlist1 = new Playlist();
                playlist1.setName("watched_video_history");
                PlayerState.getInstance().playlist = playlist1;
                this.getActivity().startActivity(intent);

                break;
            case R.id.youtube_playlist_impot:
                startSignIn();

                break;

            default:
                break;
        }
    }

    /**
     * Request code 9002 must match the check in onActivityResult. Any exception while building the
     * intent, for example when onResume could not build mGoogleApiClient, is dropped, and the tap
     * then does nothing.
     */
    private void startSignIn() {

        try {
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
            startActivityForResult(signInIntent, 9002);
        }catch (Exception e){

        }
    }

    /**
     * Runs the token exchange off the main thread: onPreExecute shows the progress dialog,
     * doInBackground calls fetchAccessToken on a worker thread, and onPostExecute runs on the main
     * thread after accessToken is set, so PlaylistFetchTask starts only once the token exists.
     */
    private class SignInTask extends AsyncTask {

            @Override
            protected Object doInBackground(Object[] urls) {
            return runTokenFetch((String[]) urls);
            }
            @Override
            protected void onPostExecute(Object o) {
               onTokenFetched((String) o);
            }
            @Override
            protected void onPreExecute() {
                progressDialog.setMessage(getString(R.string.please_wait));
                progressDialog.show();
                super.onPreExecute();

            }
                /**
                 * The varargs are ignored; the returned string only flows to onTokenFetched.
                 */
                protected String runTokenFetch(String... urls) {
                    fetchAccessToken(serverAuthCode);

                    return "Executed!";
                }

                protected void onTokenFetched(String va){
                    super.onPostExecute(va);
                    // The signed-in Google account is cleared once the code has been exchanged;
                    // the access token already stored in accessToken is kept and used by the
                    // requests that follow.
                    Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback( new ResultCallback<com.google.android.gms.common.api.Status>() {
                        @Override
                        public void onResult(com.google.android.gms.common.api.Status status) {
                       }
                    });
                    new PlaylistFetchTask().execute(new String[0]);

                }
    }


    /**
     * doInBackground only enqueues a Retrofit call, which returns at once, so true comes back
     * whatever the outcome; the real result arrives later in the Callback on the main thread,
     * where the dialog is opened.
     */
    private class PlaylistFetchTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] urls) {
            return fetchYoutubePlaylists((String[]) urls);
        }
        @Override
        protected void onPostExecute(Object o) {
            onFetchComplete((Boolean) o);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        protected Boolean fetchYoutubePlaylists(String... urls) {
            final RealmList<VideoItem2> videoItems1 = new RealmList<>();

            // One request of up to 50 of the signed-in user's playlists, with snippet and
            // contentDetails parts; only this first page is shown in the dialog.
            Call<RealmItemPage> call = youtubeApi.getMyPlaylists("YOUR_YOUTUBE_API_KEY", "snippet,contentDetails", "true", accessToken,"50");
            call.enqueue(new Callback<RealmItemPage>() {
                @Override
                public void onResponse(Call<RealmItemPage> call, Response<RealmItemPage> response) {
                    if (response.code() == 200){
                    }
                    // On success the import dialog opens and dismisses the progress dialog itself;
                    // on an error status the no-playlist dialog is shown instead.
                    if (response.isSuccessful()) {
                        importedPlaylists = response.body().getItems();
                        response.body().getNextPageToken();

                        // Items are copied into a fresh RealmList handed to the dialog, so a later
                        // response that reassigns importedPlaylists does not change an open
                        // dialog's list.
                        for (Iterator<VideoItem2> it = importedPlaylists.iterator(); it.hasNext(); ) {
                            VideoItem2 item = it.next();
                            videoItems1.add(item);
                          }
                        showImportDialog(getActivity(), getActivity(), displayName, email, photoUrl, videoItems1);

                    } else {
                        AppHelper.showNoPlaylistDialog(getActivity());
                        progressDialog.dismiss();

                    }
                }
                @Override
                public void onFailure(Call<RealmItemPage> call, Throwable t) {
                    // Network failures end the chain here, closing the progress dialog left open
                    // by SignInTask.
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), R.string.connection_problem, Toast.LENGTH_LONG).show();
                }
            });

            return true;
        }
        protected void onFetchComplete(Boolean va){
            }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the result of startSignIn, which used code 9002, is handled here.
        if (requestCode == 9002) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                GoogleSignInAccount acct = result.getSignInAccount();
                String idToken = acct.getIdToken();

            }
            // The checked exceptions declared by handleSignInResult are only printed; the screen
            // shows nothing more in that case.
            try {
                handleSignInResult(result);

            } catch (IOException e) {
                e.printStackTrace();
            }  catch (GoogleAuthException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * SignInTask is started before the name, email and photo fields are set, but its onPostExecute
     * and the later Retrofit callback run on the main thread after this method returns, so the
     * dialog sees the new values. The "" + concatenation turns a missing value into the text
     * "null".
     */
    private void handleSignInResult(GoogleSignInResult result)   throws IOException, GoogleAuthException {
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();

            serverAuthCode = acct.getServerAuthCode();
            new SignInTask().execute(new String[0]);
            displayName="" + acct.getDisplayName();
            email= "" + acct.getEmail();
            photoUrl="" +acct.getPhotoUrl();
        } else {
            Toast.makeText(getActivity(), R.string.connection_problem, Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Runs on the SignInTask background thread. It exchanges the server auth code at the OAuth
     * token endpoint using the client id and secret read from the asset file. On IOException,
     * accessToken is null, and the playlist request that still goes ahead is refused.
     */
    private void fetchAccessToken(String serverAuthCode) {
        InputStream in;
        try {
            in = getActivity().getAssets().open("clientsecret.json");
            // The stream is closed right after the secrets are parsed, as only the client id and
            // secret are needed later.
            GoogleClientSecrets clientSecrets = GoogleClientSecrets.load(JacksonFactory.getDefaultInstance(), new InputStreamReader(in));
            in.close();

            // The ymp.token.url system property can replace the token endpoint; without it the
            // default Google endpoint is used.
            GoogleTokenResponse tokenResponse = new GoogleAuthorizationCodeTokenRequest(
                    new NetHttpTransport(),
                    JacksonFactory.getDefaultInstance(),
                    System.getProperty("ymp.token.url", "https://www.googleapis.com/oauth2/v4/token"),
                    clientSecrets.getDetails().getClientId(),
                    clientSecrets.getDetails().getClientSecret(),
                    serverAuthCode,
                    "")
                    .execute();

            accessToken = tokenResponse.getAccessToken();

        } catch (IOException e) {
            e.printStackTrace();
            accessToken = null;
        }

    }

    /**
     * onPause, onStop and onDestroy run the same teardown; whichever runs first disconnects, and
     * later calls see isConnected as false and skip it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            // stopAutoManage releases the activity's auto-managed client slot, which the next
            // onResume needs when it builds a new client with enableAutoManage.
            mGoogleApiClient.stopAutoManage(getActivity());
            mGoogleApiClient.disconnect();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.stopAutoManage(getActivity());
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.stopAutoManage(getActivity());
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onResume(){
        super.onResume();

        try{
            // Requests the YouTube scope, an ID token and a server auth code for the server client
            // id; that auth code is what fetchAccessToken exchanges for the YouTube access token.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestScopes(new Scope("https://www.googleapis.com/auth/youtube"))
                    .requestIdToken(getString(R.string.server_client_id))
                    .requestServerAuthCode(getString(R.string.server_client_id))
                    .requestEmail()
                    .build();

            // A new client is built on every resume; if building throws, the exception is dropped
            // and the field keeps its previous value.
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .enableAutoManage(getActivity(),  this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }catch (Exception e){

        }


    }


    /**
     * Each stored VideoItem2 is passed through copyToRealmOrUpdate in its own transaction, which
     * returns the managed instance and needs VideoItem2 to have a primary key; the list then gets
     * a new adapter.
     */
    void loadYoutubePlaylists(){
        youtubePlaylists.clear();
        RealmResults<VideoItem2>   playlists2 =realm.where(VideoItem2.class).findAll();
        // For this synchronous query isLoaded is true after load, so the block runs whenever Realm
        // returns results, even when there are none.
        playlists2.load();
        if (playlists2.isLoaded()){
            for (VideoItem2 p: playlists2) {
                realm.beginTransaction();
                VideoItem2   playlist =realm.copyToRealmOrUpdate(p);
                youtubePlaylists.add(playlist);
                realm.commitTransaction();
            }
            youtubePlaylistAdapter = new YoutubePlaylistAdapter(MyApplication.getAppContext(), youtubePlaylists);
            youtubeRecycler.setAdapter(youtubePlaylistAdapter);
        }
    }
    /**
     * The dialog is built on activity, while context only feeds the adapter. It is not cancelable,
     * so only the OK and Cancel buttons close it; the list height is two thirds of the screen
     * width, 720 px on a 1080 px screen.
     */
    public void showImportDialog(final Context context, final Activity activity, final String name, String email, String imageurl, final RealmList<VideoItem2> playlistItems) {

        selectedPlaylists.clear();
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.import_dialog);
        int size =  (AppHelper.getScreenWidth()) * 2/ 3;
        LinearLayout.LayoutParams localCardParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size);
        CircleImageView imageView = (CircleImageView) dialog.findViewById(R.id.profile_image);
        // Glide loads the account photo URL into the round image view; a missing photo arrives
        // here as the text "null".
        Glide.with(getActivity()).load(imageurl).centerCrop().crossFade().into(imageView);
        AutofitTextView nameText= (AutofitTextView) dialog.findViewById(R.id.user_name);
        nameText.setText(name);
        AutofitTextView emailtext= (AutofitTextView)dialog.findViewById(R.id.user_email);

        emailtext.setText(email);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.import_dialog_recycler);
            recyclerView.setLayoutParams(localCardParams);
            recyclerView.setLayoutManager(mLayoutManager);
         ImportPlaylistAdapter adapter = new ImportPlaylistAdapter(context, playlistItems);
        recyclerView.setAdapter(adapter);
        Button okButton = (Button) dialog.findViewById(R.id.btn_dialog);
        Button cancelButton = (Button) dialog.findViewById(R.id.btn_dialog_cancel);


        recyclerView.addOnItemTouchListener(new ItemLongClickListener(getActivity(), recyclerView, new ItemLongClickListener.OnItemClickAndLongPressListener() {
            @Override
            public void onItemClick(View view, final int position) {

                // A tap installs the check listener on that row's box; checking adds the row's
                // playlist to selectedPlaylists and unchecking removes one occurrence of it.
                final CheckBox cBox = (CheckBox) view.findViewById(R.id.checkbox);
                cBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Setting the state it already has does not fire the listener again, so
                        // this call causes no recursion.
                        cBox.setChecked(isChecked);
                        if(cBox.isChecked()){
                            selectedPlaylists.add(playlistItems.get(position));

                        }else{
                            selectedPlaylists.remove(playlistItems.get(position));
                        }

                    }
                });


            }
            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        // Cancel only closes the dialog; the selection is emptied when the dialog next opens.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each playlist is created and committed in its own transaction before the next id
                // is computed. Consecutive selections therefore get increasing ids, one above the
                // value the id query returns, or above the Favorites' 0 when no playlist is left.
                for (int x=0; x<selectedPlaylists.size();x++){
                    realm.beginTransaction();
                    Number maxId = realm.where(Playlist.class).max("id");
                    // Worked example: with stored ids 0 and 3, the first selected playlist gets 4
                    // and the second 5.
                    long id = (maxId == null ? 0 : maxId.longValue())+1;
                    Playlist playlist = realm.createObject(Playlist.class, id);
                    playlist.setName(selectedPlaylists.get(x).getSnippet().getTitle());
                     realm.copyToRealm(playlist);
                    realm.commitTransaction();

                    // importPlaylistVideos returns at once; its pages arrive later through
                    // Retrofit callbacks while the loop moves on.
                    importPlaylistVideos(selectedPlaylists.get(x),playlist);

                }


                dialog.dismiss();


            }
        });
        // The progress dialog shown by SignInTask is closed just before the import dialog appears.
        progressDialog.dismiss();
        dialog.show();



    }

    /**
     * Fetches one page of a playlist's items and calls itself until no next-page token comes back.
     * PlayerState.importPageToken carries the page token between calls. It must be null when a
     * new import starts, and it is reset to null after the last page. The playlist joins the grid only after
     * its final page.
     */
    void importPlaylistVideos(final VideoItem2 youtubePlaylist, final Playlist localPlaylist){

        // Shown again for each page request, since every recursive call passes through here.
        progressDialog.setMessage("Please wait..");
        progressDialog.show();

    // The first page is requested with the token PlayerState holds; up to 50 items come back per
    // page.
    Call<ItemPage> call = youtubeApi.getPlaylistItems("YOUR_YOUTUBE_API_KEY",youtubePlaylist.getVideoId(), "snippet,contentDetails",accessToken, PlayerState.getInstance().importPageToken,"50");
        call.enqueue( new Callback<ItemPage>() {
            @Override
            public void onResponse(Call<ItemPage> call, Response<ItemPage> response) {
                if (response.code() == 200){
                }
                if (response.isSuccessful()) {
                    String token = response.body().getNextPageToken();
                    // localPlaylist is a managed Realm object, so adding videos to it must happen
                    // inside a transaction.
                    realm.beginTransaction();
                    for (Video v : response.body().getItems()){
                        // The stored Video id is taken from contentDetails' videoId, so the local
                        // row is keyed by the YouTube video.
                        v.setId(v.getContentDetails().getVideoId());
                        localPlaylist.getVideos().add(v);
                    }
                    realm.commitTransaction();
                    // Keep requesting pages until no next page token is returned
                    if (token != null) {
                        PlayerState.getInstance().importPageToken = response.body().getNextPageToken();
                        importPlaylistVideos(youtubePlaylist,localPlaylist);

                    } else {
                        PlayerState.getInstance().importPageToken = null;
                        // The playlist joins the grid list only here, and the whole grid is
                        // refreshed because it was added at the end without a tracked position.
                        playlists.add(localPlaylist);
                        playlistGridAdapter.notifyDataSetChanged();
                        progressDialog.dismiss();
                    }

                }
            }
            @Override
            public void onFailure(Call<ItemPage> call, Throwable t) {
                // Resetting the token lets the next import start at the first page; pages already
                // added stay in Realm.
                PlayerState.getInstance().importPageToken = null;
                progressDialog.dismiss();
                Toast.makeText(getActivity(), R.string.connection_problem, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Static so it can run without a fragment instance, but it needs recentlyWatchedRecycler and
     * noHistoryLayout, which only onCreateView assigns.
     */
    public static void loadRecentHistory(){
        realm = Realm.getDefaultInstance();

        VideoList videoList1 = realm.where(VideoList.class).findFirstAsync();

           // load blocks until the async query finishes, so the isLoaded check that follows sees
           // the result.
           videoList1.load();
        if (videoList1.isLoaded()) {

            // A non-empty history shows the row with a new adapter over the managed list; an empty
            // one hides the row and shows the placeholder layout.
            if (videoList1.getVideos().size()>0) {
                recentVideos=videoList1.getVideos();
                recentlyWatchedRecycler.setVisibility(View.VISIBLE);
                noHistoryLayout.setVisibility(View.GONE);
                historyAdapter = new RecentlyWatchedAdapter(MyApplication.getAppContext(), recentVideos,true);
                recentlyWatchedRecycler.setAdapter(historyAdapter);
            } else {
                recentlyWatchedRecycler.setVisibility(View.GONE);
                noHistoryLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    void loadPlaylists(){
        playlists.clear();
        // Sorting by id keeps the lowest id at grid position 0, the entry the grid click handler
        // marks with favoritesOpened.
        RealmResults<Playlist>   playlists2 =realm.where(Playlist.class).findAllSorted("id");
        playlists2.load();

        if (playlists2.isLoaded()){
            for (Playlist p:playlists2) {
                playlists.add(p);
            }
            // Each load gets a new adapter, so the static field points at the adapter showing the
            // current list.
            playlistGridAdapter = new LocalPlaylistAdapter(MyApplication.getAppContext(), playlists);
            playlistRecycler.setAdapter(playlistGridAdapter);
        }


    }

    /**
     * With two columns, an even count fills the last row, so the add card is hidden and the import
     * text and separator show; an odd count, such as 3, leaves an empty cell that the add card
     * fills.
     */
    public void updatePlaylistCardVisibility(){
        if (playlists.size()%2==0) {
            addPlaylistCard.setVisibility(View.GONE);
            importText.setVisibility(View.VISIBLE);
            separatorView.setVisibility(View.VISIBLE);

        } else {
            addPlaylistCard.setVisibility(View.VISIBLE);
            importText.setVisibility(View.GONE);
            separatorView.setVisibility(View.GONE);
        }
    }
/**
 * Each recycler gets its own layout manager instance, as a LayoutManager can be attached to only
 * one RecyclerView.
 */
void initRecyclers(){
        horizontalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
    youtubeLayoutManager=new LinearLayoutManager(getActivity());

    recentlyWatchedRecycler = (RecyclerView) rootView.findViewById(R.id.recently_watched_recycler_view);
    recentlyWatchedRecycler.setLayoutManager(horizontalLayoutManager);
    recentlyWatchedRecycler.setNestedScrollingEnabled(false);
    playlistRecycler = (RecyclerView) rootView.findViewById(R.id.playlist_recycler);
    playlistRecycler.setLayoutManager(gridLayoutManager);
    playlistRecycler.setNestedScrollingEnabled(false);
    youtubeRecycler = (RecyclerView) rootView.findViewById(R.id.youtube_recycler);
    youtubeRecycler.setLayoutManager(youtubeLayoutManager);
    youtubeRecycler.setNestedScrollingEnabled(false);
}
}
