/*
 * Holds the process-wide player and list state in one mutable object. getInstance returns null
 * until createInstance has run. createInstance replaces the whole object, which resets every field
 * to its default. The fields are plain public fields with no locking.
 */
package com.obletia.ymp.Utils;

import android.util.DisplayMetrics;

import com.obletia.ymp.MyApplication;
import com.obletia.ymp.model.Playlist;
import com.obletia.ymp.model.Video;
import com.obletia.ymp.model.VideoItem2;

import java.util.List;

/**
 * State shared by the screens, the adapters and the player service. MyApplication creates the one
 * instance at process start; everyone else reads and writes its fields through getInstance().
 */
public class PlayerState {

    private static PlayerState instance;

    /**
     * Source tag of the list being played ("trending", "channel", "search", "favorites",
     * "watched_video_history"). Never null, so callers can compare it with equals.
     */
    public String videoSource = "";

    /**
     * The list the player plays from, and the playlist / YouTube playlist opened last.
     */
    public List<Video> items;
    public Playlist playlist;
    public VideoItem2 youtubePlaylist;

    /**
     * Next-page tokens of search, the trending chart and a playlist import. Null means start from
     * the first page.
     */
    public String searchPageToken;
    public String trendingPageToken;
    public String importPageToken;

    /**
     * Screen width and height in pixels, taken when the instance is created.
     */
    public int screenWidth;
    public int screenHeight;

    /**
     * Highlighted or previously selected rows of the lists, and the playlist rows last opened.
     * -1 means no row.
     */
    public int selectedPosition = -1;
    /**
     * These start at 0, unlike the fields above that start at -1.
     */
    public int relatedSelectedPosition;
    public int playlistSelectedPosition = -1;
    public int historySelectedPosition = -1;
    public int channelSelectedPosition;
    public int searchSelectedPosition;
    public int youtubePlaylistPosition;
    public int edgeIndex;

    public int orientationState;
    public int fullscreenMode;
    public int favoritesOpened;

    private PlayerState() {
        // Depends on MyApplication.getAppContext being available when createInstance runs.
        DisplayMetrics metrics = MyApplication.getAppContext().getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static void createInstance() {
        instance = new PlayerState();
    }

    public static PlayerState getInstance() {
        return instance;
    }
}
