/*
 * Each test opens MainActivity until the Trending chart shows rows, hands AppHelper.playVideo a
 * chosen list, then builds the requested PlayerService by hand and sends the page's "ready" event.
 * Controls are driven by tapping the service's static views. Results are read from the last
 * JavaScript the player WebView evaluated and from the text of notification 101. The fields keep
 * the running controller and its start intent, so stopPlayer can destroy the service and a test
 * can start it again with the same intent.
 */
package com.obletia.ymp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obletia.ymp.Activities.MainActivity;
import com.obletia.ymp.Utils.AppHelper;
import com.obletia.ymp.Utils.PlayerState;
import com.obletia.ymp.browse.TrendingFragment;
import com.obletia.ymp.model.Video;
import com.obletia.ymp.model.VideoList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.realm.Realm;

/**
 * The floating player (PlayerService) started as the app starts it. The IFrame page does not run
 * here: its events are sent through VideoPlayer's JavaScript interface (onEvent) as the page would,
 * and its commands are read back from the JavaScript the player evaluates.
 */
public class PlayerServiceTest extends AppTest {

    final Context app = RuntimeEnvironment.getApplication();
    /**
     * Destroyed after every test, so one test's window and notification do not reach the next.
     */
    ServiceController<PlayerService> service;
    MainActivity activity;
    /**
     * The intent the service was last started with, reused to start it again.
     */
    Intent started;

    @Before
    public void allowOverlay() {
        // Overlay permission is granted so the service can add its floating window.
        ShadowSettings.setCanDrawOverlays(true);
        // as in a new process: the service's statics outlive its instances, and onDestroy leaves this one
        PlayerService.replayPending = false;
    }

    @After
    public void stopPlayer() {
        // Null when a test failed before any service was built.
        if (service != null) {
            service.destroy();
        }
    }

    /** Launches the app and waits for the Trending chart. */
    RecyclerView openApp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // More than three rows shows that the chart has loaded TrendingFragment.videos, which
        // playFromThree slices.
        waitFor("trending rows", () -> list.getChildCount() > 3);
        return list;
    }

    /** Starts the service AppHelper.playVideo asked for, as the system would; the page gets ready. */
    void startRequestedService() {
        // The next service intent the application recorded, which is the one playVideo asked for.
        startService(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    void startService(Intent intent) {
        started = intent;
        // The action is checked so that no intent other than the play request is built into the
        // service.
        assertEquals("com.obletia.ymp.action.playingweb", intent.getAction());
        service = Robolectric.buildService(PlayerService.class, intent).create().startCommand(0, 1);
        // The service is also listed as running in the ActivityManager shadow, for code that asks
        // whether it runs.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, PlayerService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        // The page's "ready" comes first, as the real page would send it before any command.
        page("ready", "");
    }

    /** Plays item index of a three-video list taken from the chart (the history list's source). */
    List<Video> playFromThree(int index) {
        openApp();
        // A copy of the first three, so the list the player holds is not a view over the chart's
        // list.
        List<Video> three = new ArrayList<>(TrendingFragment.videos.subList(0, 3));
        PlayerState.getInstance().videoSource = "watched_video_history";
        PlayerState.getInstance().items = three;
        AppHelper.playVideo(activity, index, three.get(index));
        startRequestedService();
        return three;
    }

    static void page(String event, String value) {
        // player is the service's static VideoPlayer; onEvent is what the page would call, and
        // idle runs the UI work it posts.
        PlayerService.player.onEvent(event, value);
        idle();
    }

    static String js() {
        // Only the last evaluated script is kept, so each check must directly follow the command
        // it expects.
        return ((ShadowWebView) Shadow.extract(PlayerService.player)).getLastEvaluatedJavascript();
    }

    TextView notificationText(int id) {
        // 101 is the id the service posts its foreground notification under; the big content view
        // is inflated to read its texts.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(101);
        return notification.bigContentView.apply(app, null).findViewById(id);
    }

    String playingTitle() {
        return notificationText(R.id.title).getText().toString();
    }

    /** Taps the floating window, then the expanded player, as a user opens the controls. */
    static View openControls() {
        // The first tap expands the floating window and the second shows the controls; each wait
        // lasts until the view is laid out with a width, so the next tap lands on it.
        tap(PlayerService.floatingView);
        waitFor("expanded player", () -> PlayerService.dialogControlLayout.getVisibility() == View.VISIBLE
                && PlayerService.dialogControlLayout.getWidth() > 0);
        tap(PlayerService.dialogControlLayout);
        waitFor("controls", () -> PlayerService.controlsView.isAttachedToWindow()
                && PlayerService.playerControls.getVisibility() == View.VISIBLE
                && PlayerService.playerControls.getWidth() > 0);
        return PlayerService.controlsView;
    }

    @Test
    public void playingwebOpensFloatingWindowNotificationAndLoadsTheVideo() {
        RecyclerView list = openApp();
        // The tapped row is child 2, and the check below takes the chart's video 2, so rows and
        // list indexes match.
        tap(list.getChildAt(2).findViewById(R.id.item_lay_trending));
        startRequestedService();
        Video video = TrendingFragment.videos.get(2);

        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // The service's root view is added to the window manager.
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().contains(PlayerService.rootView));
        assertEquals(PlayerService.player, PlayerService.videoContainer.getChildAt(0));
        assertEquals(101, shadowOf(service.get()).getLastForegroundNotificationId());
        assertEquals(video.getSnippet().getTitle(), playingTitle());
        assertEquals(video.getSnippet().getChannelTitle(), notificationText(R.id.author).getText().toString());
        // The video starts loading from 0 seconds.
        assertEquals("player.loadVideoById('" + video.getId() + "', 0);", js());
    }

    @Test
    public void controlsPlayPauseHdMuteAndSeek() {
        playFromThree(1);
        View controls = openControls();
        // The page reports state 1 first, so play_pause sends pause; after state 2 it sends play
        // and shows the play icon.
        page("state", "1");
        tap(controls.findViewById(R.id.play_pause));
        assertEquals("player.pauseVideo();", js());
        page("state", "2");
        assertEquals(R.drawable.ic_player_play,
                shadowOf(PlayerService.playerControls.findViewById(R.id.play_pause).getBackground()).getCreatedFromResId());
        tap(controls.findViewById(R.id.play_pause));
        assertEquals("player.playVideo();", js());

        // Quality toggles between hd720 and default, and sound toggles between mute and unMute.
        tap(controls.findViewById(R.id.quality));
        assertEquals("player.setPlaybackQuality('hd720');", js());
        tap(controls.findViewById(R.id.quality));
        assertEquals("player.setPlaybackQuality('default');", js());
        tap(controls.findViewById(R.id.sound));
        assertEquals("player.mute();", js());
        tap(controls.findViewById(R.id.sound));
        assertEquals("player.unMute();", js());

        // Both values are cut to whole seconds: a duration of 200.4 gives a maximum of 200, and a
        // time of 12.8 gives progress 12 and the label "00:12".
        page("duration", "200.4");
        page("time", "12.8");
        SeekBar bar = controls.findViewById(R.id.video_seekBar);
        assertEquals(200, bar.getMax());
        assertEquals(12, bar.getProgress());
        assertEquals("00:12", ((TextView) controls.findViewById(R.id.video_current_time)).getText().toString());
        // The tap lands near the middle of the bar, close to 100 of 200, so the pattern accepts
        // any target from 90 to 109.
        tap(bar);
        assertTrue(js(), js().matches("player\\.seekTo\\((9\\d|10\\d), true\\);"));

        // back shrinks the player to the floating window; open-main also opens the app
        tap(controls.findViewById(R.id.back));
        assertFalse(PlayerService.fullscreenDialog.isShowing());
        // The shrunk video's width is screenWidth / 2.1 cut to an int: 1080 gives 514.
        assertEquals((int) (PlayerService.screenWidth / 2.1), PlayerService.videoContainer.getLayoutParams().width);
        tap(openControls().findViewById(R.id.open_main));
        assertEquals(View.VISIBLE, PlayerService.floatingView.getVisibility());
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nextAndPreviousInPlainModeStopAtTheListEnds() {
        List<Video> three = playFromThree(1);
        View controls = openControls();
        // From index 1, next plays 2; a second next stays on 2 and shows the disabled next icon.
        tap(controls.findViewById(R.id.next));
        assertEquals(three.get(2).getSnippet().getTitle(), playingTitle());
        tap(controls.findViewById(R.id.next));
        assertEquals(three.get(2).getSnippet().getTitle(), playingTitle());
        assertEquals(2, PlayerService.currentIndex);
        assertEquals(R.drawable.ic_player_next_disabled, shadowOf(PlayerService.nextButton.getBackground()).getCreatedFromResId());

        // Two previous taps go from 2 to 1 to 0; the third leaves the index at 0.
        tap(controls.findViewById(R.id.previous));
        tap(controls.findViewById(R.id.previous));
        assertEquals(three.get(0).getSnippet().getTitle(), playingTitle());
        tap(controls.findViewById(R.id.previous));
        assertEquals(0, PlayerService.currentIndex);

        // the page reports the end of a video: the next one loads
        page("state", "0");
        // State 0 ends the video at index 0, so the one at index 1 loads.
        assertEquals("player.loadVideoById('" + three.get(1).getId() + "', 0);", js());
    }

    @Test
    public void repeatWrapsNextToTheFirstButPreviousStays() {
        List<Video> three = playFromThree(2);
        View controls = openControls();
        // With repeat on, next from the last index (2) wraps to 0, while previous from 0 stays
        // there.
        tap(controls.findViewById(R.id.repeat));
        tap(controls.findViewById(R.id.next));
        assertEquals("player.loadVideoById('" + three.get(0).getId() + "', 0);", js());
        assertEquals(three.get(0).getSnippet().getTitle(), playingTitle());
        tap(controls.findViewById(R.id.previous));
        assertEquals(0, PlayerService.currentIndex);
        assertEquals(three.get(0).getSnippet().getTitle(), playingTitle());

        // the last video ends with repeat on: the list starts again from the first
        tap(controls.findViewById(R.id.next));
        tap(controls.findViewById(R.id.next));
        page("state", "0");
        assertEquals("player.loadVideoById('" + three.get(0).getId() + "', 0);", js());
        assertEquals(0, PlayerService.currentIndex);
    }

    @Test
    public void shufflePlaysEveryVideoOnceThenRestartsTheOrder() {
        List<Video> three = playFromThree(0);
        View controls = openControls();
        // Shuffle starts from index 0, and the loop records the title after each of three next
        // taps.
        tap(controls.findViewById(R.id.shuffle));
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            tap(controls.findViewById(R.id.next));
            seen.add(playingTitle());
        }
        // three steps of a three-video order pass its end once and come back to the first video
        assertEquals(3, seen.size());
        assertEquals(three.get(0).getSnippet().getTitle(), playingTitle());
        // previous walks the order back to its start and stops there
        for (int i = 0; i < 3 && ShadowToast.getTextOfLatestToast() == null; i++) {
            tap(controls.findViewById(R.id.previous));
        }
        assertEquals("No Videos", ShadowToast.getTextOfLatestToast());
        // shuffleArray[0] is the first list index in the shuffled order, where walking back stops.
        assertEquals(three.get(PlayerService.shuffleArray[0]).getSnippet().getTitle(), playingTitle());
    }

    @Test
    public void notificationButtonsPlayPauseSkipAndStop() {
        List<Video> three = playFromThree(1);
        page("state", "1");
        // Notification buttons reach the service as start commands on the same controller, each
        // with a higher start id.
        service.withIntent(new Intent(app, PlayerService.class).setAction("com.obletia.ymp.action.play")).startCommand(0, 2);
        assertEquals("player.pauseVideo();", js());
        page("state", "2");
        service.withIntent(new Intent(app, PlayerService.class).setAction("com.obletia.ymp.action.play")).startCommand(0, 3);
        assertEquals("player.playVideo();", js());
        // Next from 1 plays 2, and two previous taps bring it back to 0.
        service.withIntent(new Intent(app, PlayerService.class).setAction("com.obletia.ymp.action.next")).startCommand(0, 4);
        assertEquals(three.get(2).getSnippet().getTitle(), playingTitle());
        service.withIntent(new Intent(app, PlayerService.class).setAction("com.obletia.ymp.action.prev")).startCommand(0, 5);
        service.withIntent(new Intent(app, PlayerService.class).setAction("com.obletia.ymp.action.prev")).startCommand(0, 6);
        assertEquals(three.get(0).getSnippet().getTitle(), playingTitle());
        // The stop action stops the service itself and ends its foreground state.
        service.withIntent(new Intent(app, PlayerService.class).setAction("com.obletia.ymp.action.stopplayingweb")).startCommand(0, 7);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertTrue(shadowOf(service.get()).isForegroundStopped());
    }

    @Test
    public void exitPromptsForARatingFromTheSecondExitUntilDeclined() {
        // the app's start counted a run ("numRun"), so exit goes through the rating flow
        playFromThree(1);
        // The first exit does not stop the service.
        tap(PlayerService.exitButton);
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        // The second exit shows the rating dialog; "later" closes it and stops the service.
        tap(PlayerService.exitButton);
        android.app.Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        assertNotNull(rating.findViewById(R.id.ratingBar));
        tap(rating.findViewById(R.id.later));
        assertFalse(rating.isShowing());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // The stopped instance is destroyed, so startService builds a fresh one.
        service.destroy();

        // once rating is declined for good, exit stops at once
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("dontshowagain_rating", true).commit();
        startService(started);
        tap(PlayerService.exitButton);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void aVideoThatStartsPlayingJoinsTheWatchHistory() {
        List<Video> three = playFromThree(1);
        page("state", "1");
        // The history list is read once; the later checks rely on Realm lists showing later
        // writes.
        List<Video> history = Realm.getDefaultInstance().where(VideoList.class).findFirst().getVideos();
        assertEquals(three.get(1).getId(), history.get(0).getId());
        tap(openControls().findViewById(R.id.next));
        page("state", "1");
        assertEquals(three.get(2).getId(), history.get(0).getId());
        // Each video that reports state 1 is added at the front of the history: two played, two
        // entries.
        assertEquals(2, history.size());
    }
}
