/*
 * Wraps a WebView running the YouTube IFrame player so the app can drive playback from Java. The
 * constructor enables JavaScript, exposes this object to the page as Android and loads the inline
 * page. The page builds the player once the API script loads and reports back through onEvent with
 * an event name and a string value. The control methods run one-line scripts on the player object,
 * so they take effect only after onReady has been reported.
 */
package com.obletia.ymp.Utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.obletia.ymp.model.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * WebView that hosts the YouTube IFrame player. Commands go to the page as JavaScript; the page's
 * events come back through onEvent and reach the listeners on the main thread.
 */
public class VideoPlayer extends WebView {

    public interface PlayerListener {
        void onReady();

        // IFrame API states: -1 unstarted, 0 ended, 1 playing, 2 paused, 3 buffering, 5 cued
        void onStateChange(int state);

        void onCurrentSecond(float second);

        void onDuration(float duration);

        void onQualityChanged(String quality);

        void onError(int error);

        void onApiChange();

        void onChannelLoaded(String channel);

        void onDescriptionLoaded(String description);

        void onPlaylistPositionChanged(int position);

        void onPositionChanged(double position);
    }

    // The page reports the player's events to onEvent, and the current time and duration every
    // half second.
    private static final String PAGE = "<!DOCTYPE html><html><head>"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
            + "<style>html,body{margin:0;padding:0;width:100%;height:100%;background:#000;overflow:hidden}</style>"
            + "</head><body><div id=\"player\"></div>"
            + "<script src=\"https://www.youtube.com/iframe_api\"></script>"
            + "<script>var player, lastDuration = -1;"
            + "function send(name, value) { Android.onEvent(name, String(value)); }"
            + "function onYouTubeIframeAPIReady() {"
            + " player = new YT.Player('player', { width: '100%', height: '100%',"
            + "  playerVars: { autoplay: 1, controls: 0, playsinline: 1, rel: 0, fs: 0, iv_load_policy: 3 },"
            + "  events: {"
            + "   onReady: function (e) { send('ready', ''); },"
            + "   onStateChange: function (e) { if (e.data == -1) lastDuration = -1; send('state', e.data); },"
            + "   onPlaybackQualityChange: function (e) { send('quality', e.data); },"
            + "   onError: function (e) { send('error', e.data); },"
            + "   onApiChange: function (e) { send('api', ''); } } });"
            + " setInterval(function () {"
            + "  if (!player || !player.getCurrentTime) return;"
            + "  var d = player.getDuration();"
            + "  if (d > 0 && d != lastDuration) { lastDuration = d; send('duration', d); }"
            + "  send('time', player.getCurrentTime()); }, 500); }"
            + "</script></body></html>";

    /**
     * Kept in the order they were added; a listener added twice is called twice.
     */
    private final List<PlayerListener> listeners = new ArrayList<>();
    /**
     * Defaults to the main looper; addListener replaces it with the main looper of the given
     * context.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public VideoPlayer(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        // Lets autoplay start without a user touch inside the WebView.
        getSettings().setMediaPlaybackRequiresUserGesture(false);
        addJavascriptInterface(this, "Android");
        // The base URL gives the inline page a web origin for the player to load under.
        loadDataWithBaseURL("https://www.youtube.com", PAGE, "text/html", "utf-8", null);
    }

    public void addListener(PlayerListener listener, Context context) {
        handler = new Handler(context.getMainLooper());
        listeners.add(listener);
    }

    public void removeListener(PlayerListener listener) {
        listeners.remove(listener);
    }

    /**
     * Called by the page (JavaScript thread); the listeners are called on the main thread.
     */
    @JavascriptInterface
    public void onEvent(final String name, final String value) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A copy is iterated, so a listener may add or remove listeners during its
                // callback. Event names not listed below are ignored.
                for (PlayerListener listener : new ArrayList<>(listeners)) {
                    switch (name) {
                        case "ready":
                            listener.onReady();
                            break;
                        case "state":
                            // Values arrive as strings: state and error are integers, time and
                            // duration are seconds as floats.
                            listener.onStateChange(Integer.parseInt(value));
                            break;
                        case "time":
                            listener.onCurrentSecond(Float.parseFloat(value));
                            break;
                        case "duration":
                            listener.onDuration(Float.parseFloat(value));
                            break;
                        case "quality":
                            listener.onQualityChanged(value);
                            break;
                        case "error":
                            listener.onError(Integer.parseInt(value));
                            break;
                        case "api":
                            listener.onApiChange();
                            break;
                    }
                }
            }
        });
    }

    private void run(String script) {
        // Runs asynchronously with no result callback, so the call returns before the page has run
        // the script. Like other WebView calls, it must be made on the main thread.
        evaluateJavascript(script, null);
    }

    /**
     * Loads and plays the video with the given id from start seconds. The video, the history name
     * and the source stay with the caller, which records the history when playing starts.
     */
    public void loadVideo(String id, Video video, String historyName, String source, int start) {
        // Example: id and start 30 give player.loadVideoById with that id and 30, starting 30
        // seconds in.
        run("player.loadVideoById('" + id + "', " + start + ");");
    }

    public void playVideo() {
        run("player.playVideo();");
    }

    public void pauseVideo() {
        run("player.pauseVideo();");
    }

    public void seekTo(int seconds) {
        // The second argument true lets the player fetch from the server when seeking past what is
        // buffered.
        run("player.seekTo(" + seconds + ", true);");
    }

    public void mute() {
        run("player.mute();");
    }

    public void unMute() {
        run("player.unMute();");
    }

    // HD for the given screen width: 1080p from 1920 px on, 720p below.
    public void setPlaybackQuality(int width) {
        run("player.setPlaybackQuality('" + (width >= 1920 ? "hd1080" : "hd720") + "');");
    }

    public void resetPlaybackQuality() {
        // The value default lets the player choose the quality again.
        run("player.setPlaybackQuality('default');");
    }
}
