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
    public String coverUrl = "";

    /**
     * The list the player plays from, and the playlist / YouTube playlist opened last.
     */
    public List<Video> items;
    public Playlist playlist;
    public VideoItem2 currentSong;

    /**
     * Next-page tokens: artist for search, title for the trending chart, album for a playlist
     * import. Null means start from the first page.
     */
    public String artist;
    public String title;
    public String album;

    /**
     * Screen width and height in pixels, taken when the instance is created.
     */
    public int primaryIndex;
    public int secondaryIndex;

    /**
     * Highlighted or previously selected rows of the lists, and the playlist rows last opened.
     * -1 means no row.
     */
    public int selectedPosition = -1;
    public int errorCode;
    public int lastPlayedIndex = -1;
    public int queueIndex = -1;
    public int progress;
    public int duration;
    public int originIndex;
    public int edgeIndex;

    public int repeatMode;
    public int shuffleMode;
    public int playbackStatus;

    private PlayerState() {
        DisplayMetrics metrics = MyApplication.getAppContext().getResources().getDisplayMetrics();
        primaryIndex = metrics.widthPixels;
        secondaryIndex = metrics.heightPixels;
    }

    public static void createInstance() {
        instance = new PlayerState();
    }

    public static PlayerState getInstance() {
        return instance;
    }
}
