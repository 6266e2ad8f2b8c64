/*
 * Static helpers shared by the app's screens: unit conversion and display formatting, device and
 * service queries, playback start-up, playlist dialogs, and Realm-backed playlist and favorites
 * storage. Most storage methods reassign the shared static realm field with the default Realm
 * instance, and the add-playlist dialog relies on playlistExists having done so before it opens a
 * transaction. PlayerState.videoSource decides both where a video's id is read from and which list
 * screen is marked and scrolled when playback moves. List screens and dialogs are reached through
 * their static adapter and view fields, each one checked for null before use except the
 * related-video dialog's.
 */
package com.obletia.ymp.Utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obletia.ymp.Activities.GenreActivity;
import com.obletia.ymp.Activities.SearchActivity;
import com.obletia.ymp.Activities.UserListActivity;
import com.obletia.ymp.LockScreen.LockScreenService;
import com.obletia.ymp.MyApplication;
import com.obletia.ymp.PlayerService;
import com.obletia.ymp.R;
import com.obletia.ymp.adapters.AddToPlaylistAdapter;
import com.obletia.ymp.related.RelatedVideoDialog;
import com.obletia.ymp.browse.PlaylistFragment;
import com.obletia.ymp.browse.TrendingFragment;
import com.obletia.ymp.model.Playlist;
import com.obletia.ymp.model.Video;
import com.obletia.ymp.model.VideoRecord;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Random;
import java.util.TimeZone;
import java.util.TreeMap;

public class AppHelper {

    /**
     * Holds whichever default Realm instance was opened last; getFavoriteIds, addVideoToPlaylist,
     * toggleFavorite, addToFavorites, playlistExists and getPlaylists each overwrite it.
     * getFavoriteIds and addVideoToPlaylist close it before returning, while the others leave it
     * open for later callers.
     */
    private static Realm realm;
    /**
     * Result of the most recent playlistExists call; if that call's query were not loaded, the
     * value from the call before it would be returned.
     */
    static boolean entryFound;

    /**
     * Uses the system display metrics, so no Context is needed; the product is truncated, e.g. 10
     * dp at density 2.625 gives 26.25, returned as 26.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return (int) (dp * displayMetrics.density);
    }

    /**
     * Matches by fully qualified class name against every running service; Integer.MAX_VALUE asks
     * for the whole list. Returns false when nothing matches.
     */
    public static boolean isServiceRunning(Class<PlayerService> serviceClass, Context mContext) {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Explicit intent for LockScreenService; playVideo calls this on every play request.
     */
    public static void startLockScreenService(Context context){
        Intent lockScreenService = new Intent();
        lockScreenService.setClass(context, LockScreenService.class);
        context.startService(lockScreenService);
    }

    /**
     * Uses the same explicit intent shape as startLockScreenService so the same service is
     * stopped.
     */
    public static void stopLockScreenService(Context context){
        Intent lockScreenService = new Intent();
        lockScreenService.setClass(context, LockScreenService.class);
        context.stopService(lockScreenService);
    }

    // Turns an ISO 8601 duration such as "PT1H2M3S" into "1:02:03" (or "m:ss" without hours)
    public static String formatIsoDuration(String isoDuration) {

        // Drops the two-character prefix ("PT"); an input shorter than two characters throws here.
        String dur = isoDuration.substring(2);

        String hours = "";
        String minutes = "";
        String seconds = "";

        // Each unit is the digits before its letter, and dur keeps only what follows; "1H2M3S"
        // gives hours "1" and leaves "2M3S".
        int indHour = dur.indexOf("H");
        if (indHour > -1) {
            hours = dur.substring(0, indHour);
            dur = dur.substring(indHour).replace("H", "");
        }

        int indMin = dur.indexOf("M");
        if (indMin > -1) {
            minutes = dur.substring(0, indMin);
            dur = dur.substring(indMin).replace("M", "");
            // Minutes are zero-padded only when hours are shown, so "PT1H2M5S" becomes "1:02:05"
            // but "PT2M5S" becomes "2:05".
            if (hours.length() > 0 && minutes.length() == 1) {
                minutes = "0" + minutes;
            }
        } else {
            // With no M the minutes default to "00" under hours ("PT1H" gives "1:00:00") or "0"
            // alone ("PT45S" gives "0:45").
            if (hours.length() > 0) {
                minutes = "00";
            } else {
                minutes = "0";
            }
        }

        int indSec = dur.indexOf("S");
        if (indSec > -1) {
            seconds = dur.substring(0, indSec);
            dur = dur.substring(indSec).replace("S", "");
            // Seconds are always two digits; with no S they default to "00", so "PT3M" gives
            // "3:00".
            if (seconds.length() == 1) {
                seconds = "0" + seconds;
            }
        } else {
            seconds = "00";
        }

        if (hours.length() > 0) {
            return hours + ":" + minutes + ":" + seconds;
        } else {
            return minutes + ":" + seconds;
        }
    }

    /**
     * A TreeMap keyed by each unit's threshold, so floorEntry returns the largest threshold not
     * above the value.
     */
    private static final NavigableMap<Long, String> SUFFIXES = new TreeMap<>();
    static {
        SUFFIXES.put(1_000L, "k");
        SUFFIXES.put(1_000_000L, "M");
        SUFFIXES.put(1_000_000_000L, "G");
        SUFFIXES.put(1_000_000_000_000L, "T");
        SUFFIXES.put(1_000_000_000_000_000L, "P");
        SUFFIXES.put(1_000_000_000_000_000_000L, "E");
    }

    public static String formatCompactNumber(long value) {
        // Negating Long.MIN_VALUE overflows back to itself, so it is nudged up by one before the
        // sign is split off.
        if (value == Long.MIN_VALUE) return formatCompactNumber(Long.MIN_VALUE + 1);
        if (value < 0) return "-" + formatCompactNumber(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        // Any value from 1000 upward finds an entry because 1_000 is the smallest key.
        Map.Entry<Long, String> e = SUFFIXES.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // Dividing by a tenth of the threshold keeps one extra digit: 1_234_567 uses 1_000_000,
        // divides by 100_000 to get 12, and since 12 is under 100 and 1.2 differs from 1 the
        // result is "1.2M".
        long truncated = value / (divideBy / 10);
        // A decimal is shown only below ten units and only when the tenths digit is nonzero;
        // 123_456 gives 1234, which is 100 or more, so "123k"; 1_000 gives 10, whose 1.0 equals 1,
        // so "1k". Digits are truncated, not rounded: 1_999 gives "1.9k".
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);

        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

    /**
     * Reads the framework's status_bar_height dimension by name; returns 0 when the resource id is
     * not found.
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * Treats the seconds as milliseconds since the epoch in UTC so the formatter prints elapsed
     * time: 125 gives "02:05", 3725 gives "01:02:05". HH wraps at 24 hours, so 90000 gives
     * "01:00:00".
     */
    public static String formatSeconds(int timeInSeconds) {

        TimeZone tz = TimeZone.getTimeZone("UTC");

        SimpleDateFormat df;

        if (timeInSeconds >= 3600) {
            df = new SimpleDateFormat("HH:mm:ss");
        } else {
            df = new SimpleDateFormat("mm:ss");
        }
        df.setTimeZone(tz);
        // Multiplying by 1000L in long arithmetic keeps large second counts from overflowing int.
        return df.format(new Date(timeInSeconds * 1000L));
    }

    /**
     * In-place Fisher–Yates: each index i is swapped with a random index in 0..i. The same array
     * is returned, and a null element throws when unboxed into tmp.
     */
    public static Integer[] shuffleArray(Integer[] arr) {
        Random rnd = new Random();
        for (int i = 0; i < arr.length; i++) {
            int index = rnd.nextInt(i + 1);
            int tmp = arr[i];
            arr[i] = arr[index];
            arr[index] = tmp;
        }
        return arr;
    }

    /**
     * True as soon as any network reports CONNECTED; a missing manager or a null list gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            final NetworkInfo[] infoList = manager.getAllNetworkInfo();
            if (infoList != null) {
                for (final NetworkInfo info : infoList) {
                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;

    }

    /**
     * Shown by showAddPlaylistDialog when the typed name is already taken; the text is hard-coded
     * rather than read from resources.
     */
    public static void showPlaylistExistsDialog(Context context) {

        AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        alert.setTitle("Erreur d'ajout");
        alert.setMessage("Le nom de la Playlist existe déjà, essayer avec un autre nom !");
        alert.setPositiveButton("D'accord", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = alert.create();
        dialog.show();
    }

    /**
     * A title-only dialog whose single button just dismisses it.
     */
    public static void showNoPlaylistDialog(Context context) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        dialogBuilder.setTitle(R.string.no_playlist_available);
        dialogBuilder.setPositiveButton(context.getString(R.string.ok_label), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog dialog = dialogBuilder.create();

        dialog.show();
    }

    /**
     * With the player service already running, the id goes straight to PlayerService.playVideo;
     * otherwise the service is started with the video in an intent bundle. On Android M and later
     * without overlay permission only the permission screen is opened, with request code 1234, and
     * nothing is sent to the service, yet the steps after the branch still run.
     */
    public static void playVideo(Activity activity, int position, Video video) {

        if(isServiceRunning(PlayerService.class,MyApplication.getAppContext())){

            Log.e("Service : ", "Already Running!");

            // Items whose source tag is "channel" carry the video id in contentDetails rather than
            // in getId(). Every id lookup in this class follows that rule. videoSource must be
            // non-null.
            if(PlayerState.getInstance().videoSource.equals("channel")){
                PlayerService.playVideo(video.getContentDetails().getVideoId(),null,video.getSnippet().getTitle(),PlayerState.getInstance().videoSource, position);
            }else {
                PlayerService.playVideo(video.getId(), null, video.getSnippet().getTitle(), PlayerState.getInstance().videoSource, position);
            }

        }else {


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                if(!Settings.canDrawOverlays(MyApplication.getAppContext())){
                    Intent intentOverlay = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + MyApplication.getAppContext().getPackageName()));
                    activity.startActivityForResult(intentOverlay, 1234);
                }else {

                    // Both start-up branches build the same bundle keys (VID_ID, VID_NAME,
                    // VID_PUBLISHER, VID_SOURCE, VID_POSITION) and action, so a change to one must
                    // be repeated in the other.
                    Intent intent = new Intent(MyApplication.getAppContext(), PlayerService.class);
                    Bundle bundle = new Bundle();
                    if(PlayerState.getInstance().videoSource.equals("channel")){
                        bundle.putString("VID_ID", video.getContentDetails().getVideoId());
                    }else {
                        bundle.putString("VID_ID", video.getId());
                    }
                    bundle.putString("VID_NAME", video.getSnippet().getTitle());
                    bundle.putString("VID_PUBLISHER", video.getSnippet().getChannelTitle());

                    bundle.putString("VID_SOURCE", PlayerState.getInstance().videoSource);

                    bundle.putInt("VID_POSITION", position);
                    intent.putExtras(bundle);
                    intent.setAction("com.obletia.ymp.action.playingweb");
                    intent.setFlags(16777216);
                    MyApplication.getAppContext().startService(intent);
                }
            }else {

                Intent intent = new Intent(MyApplication.getAppContext(), PlayerService.class);
                Bundle bundle = new Bundle();
                if(PlayerState.getInstance().videoSource.equals("channel")){
                    bundle.putString("VID_ID", video.getContentDetails().getVideoId());
                }else {
                    bundle.putString("VID_ID", video.getId());
                }
                bundle.putString("VID_NAME", video.getSnippet().getTitle());
                bundle.putString("VID_PUBLISHER", video.getSnippet().getChannelTitle());

                bundle.putString("VID_SOURCE", PlayerState.getInstance().videoSource);

                bundle.putInt("VID_POSITION", position);
                intent.putExtras(bundle);
                intent.setAction("com.obletia.ymp.action.playingweb");
                intent.setFlags(16777216);
                MyApplication.getAppContext().startService(intent);
            }
        }
        

        // nameView is static and is only updated while the related-video dialog has set it.
        if (RelatedVideoDialog.nameView != null) {
            RelatedVideoDialog.nameView.setText(video.getSnippet().getTitle());
        }

        // Started even when playback was not started because the overlay permission was missing.
        startLockScreenService(MyApplication.getAppContext());

        // Written after the play request, so the service's index matches the position just
        // requested.
        PlayerService.currentIndex = position;
    }

    /**
     * Inflates add_playlist and, on the positive button, creates the playlist only when no
     * playlist has the typed name; otherwise it hides the keyboard and shows the duplicate-name
     * dialog.
     */
    public static void showAddPlaylistDialog(final Context context) {

        LayoutInflater li = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View promptsView = li.inflate(R.layout.add_playlist, null);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);

        dialogBuilder.setView(promptsView);

        final EditText editText = (EditText) promptsView.findViewById(R.id.userInputDialog);

        dialogBuilder.setCancelable(false).setPositiveButton(R.string.add,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // The static realm field is assigned inside playlistExists, so this call has
                        // to run before realm is used on the next line. Here playlistExists is called
                        // with the typed playlist name and the "local" type.
                        if (!playlistExists(String.valueOf(editText.getText()),"local")) {
                            realm.beginTransaction();
                            Number maxId = realm.where(com.obletia.ymp.model.Playlist.class).max("id");
                            // New ids are the current maximum plus one, so an empty table gives id
                            // 1 and later ones follow the highest id even after deletions.
                            long playlistID = (maxId == null ? 0 : maxId.longValue()) + 1;
                            com.obletia.ymp.model.Playlist playlist = realm.createObject(Playlist.class, playlistID);
                            playlist.setName(String.valueOf(editText.getText()));
                            // The new playlist is also added to the in-memory
                            // PlaylistFragment.playlists list, so the grid can show it without
                            // reading it back.
                            PlaylistFragment.playlists.add(playlist);
                            // The grid adapter is notified only after the commit, so it reads the
                            // new playlist in its stored state.
                            realm.commitTransaction();
                            PlaylistFragment.playlistGridAdapter.notifyDataSetChanged();
                            PlaylistFragment.playlistGridAdapter.updateHeaderVisibility();

                        } else {
                            // The keyboard is hidden first so it does not cover the error dialog
                            // that follows.
                            InputMethodManager imm = (InputMethodManager)MyApplication.getAppContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                            showPlaylistExistsDialog(context);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog dialog = dialogBuilder.create();

        // This call on the built dialog replaces the builder's setCancelable(false), so back
        // presses do cancel it.
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Shows the playlist names and adds videos.get(position) to the chosen one, then refreshes
     * whichever playlist and favorites adapters exist. If building or showing the MaterialDialog
     * throws anything, an AlertDialog with a RecyclerView is shown instead.
     */
    public static void showAddToPlaylistDialog(final Context context, final List<com.obletia.ymp.model.Video> videos, final int position, LinearLayout.LayoutParams layoutParams, final String source) {

        // The names list is built in the same order as playlistList, so the selected index maps
        // straight back to a Playlist.
        final RealmList<Playlist> playlistList = getPlaylists();
        List<String> playlists = new ArrayList<String>();
        for (int i = 0; i < playlistList.size(); i++) {
            playlists.add(playlistList.get(i).getName());
        }
        try {
            new com.afollestad.materialdialogs.MaterialDialog.Builder(context)
                    .title(R.string.choose_playlist)
                    .items(playlists)
                    .itemsCallback(new com.afollestad.materialdialogs.MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, View itemView, int which, CharSequence text) {

                            // position here is the video's index from the method argument; which
                            // is the playlist row.
                            com.obletia.ymp.model.Video videoItem = videos.get(position);
                            addVideoToPlaylist(playlistList.get(which), videoItem, source);

                            if (PlaylistFragment.playlistGridAdapter != null) {
                                PlaylistFragment.playlistGridAdapter.notifyDataSetChanged();
                            }

                            if (TrendingFragment.adapter != null) {
                                TrendingFragment.adapter.refreshFavorites();
                            }

                            if (GenreActivity.adapter != null) {
                                GenreActivity.adapter.refreshFavorites();
                            }

                        }
                    }).show();
        }catch (Exception e){

            View promptsView = LayoutInflater.from(context).inflate(R.layout.add_to_playlist, null);

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
            dialogBuilder.setView(promptsView);

            final AlertDialog dialog = dialogBuilder.create();

            dialog.setCancelable(true);


            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            RecyclerView playlistRecyclerView = (RecyclerView) promptsView.findViewById(R.id.playlists);
            playlistRecyclerView.setLayoutParams(layoutParams);
            playlistRecyclerView.setLayoutManager(linearLayoutManager);
            playlistRecyclerView.setAdapter(new AddToPlaylistAdapter(context, playlistList));

            playlistRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position1) {
                    // position1 is the tapped playlist row, while position still picks the video.
                    com.obletia.ymp.model.Video videoItem = videos.get(position);
                    addVideoToPlaylist(playlistList.get(position1), videoItem, source);

                    if (PlaylistFragment.playlistGridAdapter != null) {
                        PlaylistFragment.playlistGridAdapter.notifyDataSetChanged();
                    }

                    if (TrendingFragment.adapter != null) {
                        TrendingFragment.adapter.refreshFavorites();
                    }

                    if (GenreActivity.adapter != null) {
                        GenreActivity.adapter.refreshFavorites();
                    }

                    dialog.dismiss();

                }
            }));

            final Button okButton = (Button) promptsView.findViewById(R.id.btn_dialog);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // The window is typed as a system alert, which is why the overlay permission is
            // checked before showing it on M and later.
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                if(!Settings.canDrawOverlays(MyApplication.getAppContext())){
                    // Requests the permission with the same request code 1234 as playVideo;
                    // context must be an Activity here or the cast throws.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:" + MyApplication.getAppContext().getPackageName()));
                    ((Activity)context).startActivityForResult(intent, 1234);
                }else {
                    dialog.show();
                }
            }else {
                dialog.show();
            }
        }
    }


    /**
     * Pixel width from the system display metrics, independent of any window.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Pixel height from the system display metrics.
     */
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Builds a comma-joined id list from the playlist named "Favorites", with a trailing comma
     * ("a,b,"); an empty or unloaded list gives "". The Realm is closed before returning.
     */
    public static String getFavoriteIds() {

        StringBuilder videoIds = new StringBuilder();

        realm = Realm.getDefaultInstance();

        final Playlist favorites = realm.where(Playlist.class).equalTo("name", "Favorites").findFirstAsync();

        // load() blocks until the async query finishes, so the isLoaded check that follows sees
        // the finished result.
        favorites.load();

        if (favorites.isLoaded()) {
            if (favorites.getVideos().size() > 0) {

                for (com.obletia.ymp.model.Video video : favorites.getVideos()) {
                    videoIds.append(video.getId());
                    videoIds.append(",");
                }
            }
        }

        realm.close();
        return videoIds.toString();

    }


    /**
     * Adds the video at the front of the playlist unless a video with the same id is already in
     * it, in which case a toast is shown. The id is chosen by the same channel rule as playVideo,
     * and the Realm is closed afterwards.
     */
    public static void addVideoToPlaylist(Playlist playlistItem, com.obletia.ymp.model.Video videoItem, String source) {

        realm = Realm.getDefaultInstance();

        com.obletia.ymp.model.Video videoResult = playlistItem.getVideos().where().equalTo("id", source.equals("channel") ? videoItem.getContentDetails().getVideoId() : videoItem.getId()).findFirst();

        if (videoResult == null) {

            realm.beginTransaction();

            if (source.equals("channel")) {
                // For channel items the id is overwritten with the contentDetails id before
                // insertion, so later lookups by "id" in this playlist find it.
                videoItem.setId(videoItem.getContentDetails().getVideoId());
                playlistItem.getVideos().add(0, videoItem);
            } else {
                playlistItem.getVideos().add(0, videoItem);
            }

            realm.commitTransaction();

        } else {

            Toast.makeText(MyApplication.getAppContext(), R.string.already_exist, Toast.LENGTH_LONG).show();

        }
        realm.close();
    }


    /**
     * Uses the first VideoList object as the favorites list; a missing list makes the lookup
     * throw. A video not yet in it is added at the front; one already there is removed, also
     * dropped from recentVideos, and then added again at the front. The recent-history view is
     * reloaded afterwards when its recycler exists.
     */
    public static void toggleFavorite(com.obletia.ymp.model.Video videoItem, String source) {

        realm = Realm.getDefaultInstance();

        final com.obletia.ymp.model.VideoList favoritesList = realm.where(com.obletia.ymp.model.VideoList.class).findFirst();

        com.obletia.ymp.model.Video videoResult = favoritesList.getVideos().where().equalTo("id", source.equals("channel") ? videoItem.getContentDetails().getVideoId() : videoItem.getId()).findFirst();

        if (videoResult == null) {

            if (source.equals("channel")) {
                videoItem.setId(videoItem.getContentDetails().getVideoId());
                addToFavorites(videoItem);
            } else {
                addToFavorites(videoItem);
            }

        } else {

            // The removal and the recentVideos update share one transaction, which must be
            // committed before addToFavorites opens its own.
            realm.beginTransaction();

            favoritesList.getVideos().remove(videoResult);

            if (PlaylistFragment.recentVideos != null) {
                PlaylistFragment.recentVideos.remove(videoItem);
            }

            realm.commitTransaction();

            if (source.equals("channel")) {
                videoItem.setId(videoItem.getContentDetails().getVideoId());
                addToFavorites(videoItem);
            } else {
                addToFavorites(videoItem);
            }

        }

        if (PlaylistFragment.recentlyWatchedRecycler != null) {
            PlaylistFragment.loadRecentHistory();
        }

    }


    /**
     * Inserts the video at index 0 of the first VideoList in its own transaction; nothing is
     * written if the query is not loaded.
     */
    public static void addToFavorites(com.obletia.ymp.model.Video videoItem) {

        realm = Realm.getDefaultInstance();

        final com.obletia.ymp.model.VideoList favoritesList = realm.where(com.obletia.ymp.model.VideoList.class).findFirstAsync();

        // Forces the async query to finish so the list can be written to at once.
        favoritesList.load();


        if (favoritesList.isLoaded()) {
            realm.beginTransaction();

            favoritesList.getVideos().add(0, videoItem);

            realm.commitTransaction();

        }


    }


    /**
     * Counts playlists whose name equals playlistName exactly; the type argument is not part of
     * the query. The Realm is left open in the static field for the caller.
     */
    public static boolean playlistExists(String playlistName,String playlistType){

        realm = Realm.getDefaultInstance();

        RealmResults result = realm.where(Playlist.class)
                .equalTo("name", playlistName)
                .findAll();

        // findAll is already synchronous, so load() returns at once and isLoaded is true.
        result.load();

        if (result.isLoaded()) {

            Log.i("resssult", "" + result);

            if(result.size() > 0){
                entryFound = true;
            }else{
                entryFound = false;
            }

        }

        return entryFound;

    }

    /**
     * Copies every Playlist into a standalone RealmList in query order, empty when none exist. The
     * Realm stays open so the objects in it can still be read and used in transactions, as
     * showAddToPlaylistDialog does.
     */
    public static RealmList<Playlist> getPlaylists() {

        realm = Realm.getDefaultInstance();
        RealmList<Playlist> playlists = new RealmList<Playlist>();
        RealmResults<Playlist> result = realm.where(Playlist.class).findAll();

        result.load();
        if (result.isLoaded()) {
            for (Playlist playlist : result) {
                playlists.add(playlist);
            }
        }

        return playlists;
    }


    public static void refreshListAfterPosition(final int lastVisible){

        // The source tag in PlayerState.videoSource picks which list marks and scrolls to the
        // playing position. A tag whose adapter is null drops to a later branch.
        if (PlayerState.getInstance().videoSource.equals("trending") && TrendingFragment.adapter != null) {

            // Each branch marks the row and scrolls it into view 20 pixels from the top, then
            // mirrors the selection in the related-video dialog.
            TrendingFragment.adapter.setSelectedIndex(lastVisible);
            TrendingFragment.layoutManager.scrollToPositionWithOffset(lastVisible, 20);

            // RelatedVideoDialog.adapter and relatedList are used without null checks, so they
            // must exist whenever any branch but watch history runs.
            RelatedVideoDialog.adapter.setSelectedPosition(lastVisible);

            RelatedVideoDialog.relatedList.setSelection(lastVisible);

        } else if (PlayerState.getInstance().videoSource.equals("channel") && GenreActivity.adapter != null) {

            GenreActivity.adapter.selectVideo(lastVisible);
            GenreActivity.layoutManager.scrollToPositionWithOffset(lastVisible, 20);


            RelatedVideoDialog.adapter.setSelectedPosition(lastVisible);

            RelatedVideoDialog.relatedList.setSelection(lastVisible);
        } else if (PlayerState.getInstance().videoSource.equals("search") && SearchActivity.resultsAdapter != null) {

            SearchActivity.resultsAdapter.selectItem(lastVisible);
            SearchActivity.resultsLayoutManager.scrollToPositionWithOffset(lastVisible, 20);

            RelatedVideoDialog.adapter.setSelectedPosition(lastVisible);

            RelatedVideoDialog.relatedList.setSelection(lastVisible);

        } else if (PlayerState.getInstance().videoSource.equals("watched_video_history")) {
            // the watch history list is not refreshed here
        } else if (PlayerState.getInstance().videoSource.equals("favorites") && UserListActivity.adapter != null) {

            UserListActivity.adapter.setSelectedPosition(lastVisible);
            UserListActivity.layoutManager.scrollToPositionWithOffset(lastVisible, 20);

            RelatedVideoDialog.adapter.setSelectedPosition(lastVisible);

            RelatedVideoDialog.relatedList.setSelection(lastVisible);
        } else {

            // Reached by an unknown tag or by a known tag whose adapter is null; only the user
            // list is updated, if it exists.
            if (UserListActivity.adapter != null) {
                UserListActivity.adapter.setSelectedPosition(lastVisible);
                UserListActivity.layoutManager.scrollToPositionWithOffset(lastVisible, 20);
            }

            RelatedVideoDialog.adapter.setSelectedPosition(lastVisible);

            RelatedVideoDialog.relatedList.setSelection(lastVisible);
        }



    }



    /**
     * Every TextView child of the toolbar gets the app name at size 30 (scaled pixels) in the
     * SignPainter asset font; the font is loaded again for each such child.
     */
    public static void styleToolbarTitle(Activity activity,Toolbar toolbar){
        for (int i = 0; i < toolbar.getChildCount(); i++) {

            final View child = toolbar.getChildAt(i);

            if (child instanceof TextView) {

                final TextView textView = (TextView) child;

                textView.setText(activity.getResources().getString(R.string.app_name));

                textView.setTextSize(30);

                Typeface myCustomFont = Typeface.createFromAsset(activity.getAssets(), "fonts/SignPainter.ttc");

                textView.setTypeface(myCustomFont);

            }

        }
    }

    /**
     * On M and later the color comes from ContextCompat; older versions use the deprecated
     * Resources.getColor, which the annotation covers.
     */
    @SuppressWarnings("deprecation")
    public static int getColorCompat(Context context, int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return android.support.v4.content.ContextCompat.getColor(context, id);
        } else {
            return context.getResources().getColor(id);
        }
    }

}
