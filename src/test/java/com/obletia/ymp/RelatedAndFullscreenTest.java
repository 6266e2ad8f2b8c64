/*
 * Plays a Trending row through the real launch path, then drives PlayerService's floating window
 * into its expanded dialog and into FullscreenWebPlayer. Each step is checked through the views
 * PlayerService exposes as static fields and through the last JavaScript evaluated on its player
 * WebView. playFromTrending must run first in each test: it starts the service and feeds the
 * page's ready and state events, and stopPlayer destroys that service afterwards. page() injects
 * page events, and js() reads back the command the app sent to the page.
 */
package com.obletia.ymp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obletia.ymp.Activities.FullscreenWebPlayer;
import com.obletia.ymp.Activities.MainActivity;
import com.obletia.ymp.Utils.PlayerState;
import com.obletia.ymp.model.Video;
import com.obletia.ymp.related.RelatedVideoDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;
import java.util.List;

/**
 * The related-videos dialog and the fullscreen player, reached from the floating player as a user
 * reaches them. The IFrame page's events are sent through VideoPlayer's JavaScript interface.
 */
public class RelatedAndFullscreenTest extends AppTest {

    final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by playFromTrending; it stays null when a test never started the player, which
     * stopPlayer checks.
     */
    ServiceController<PlayerService> service;

    @Before
    public void allowOverlay() {
        ShadowSettings.setCanDrawOverlays(true);
        // replayPending is a static flag on PlayerService, so it is reset before each test
        // whatever an earlier test left in it.
        PlayerService.replayPending = false;
    }

    @After
    public void stopPlayer() {
        if (service != null) {
            service.destroy();
        }
    }

    /** Launches the app, taps the Trending row at position, starts the service it asks for. */
    List<Video> playFromTrending(int position) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The RecyclerView fills from the server asynchronously, so the row at position is tapped
        // only once more than position children exist.
        waitFor("trending rows", () -> list.getChildCount() > position);
        tap(list.getChildAt(position).findViewById(R.id.item_lay_trending));
        // The tap only asks for the service. Robolectric records that start intent, and the
        // service is built from the same intent so its extras are the ones the app sent.
        // startCommand(0, 1) passes no flags and start id 1.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        service = Robolectric.buildService(PlayerService.class, intent).create().startCommand(0, 1);
        // the system now lists the service as running (AppHelper.isServiceRunning asks for that)
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, PlayerService.class);
        // setServices replaces the shadow's whole list, so PlayerService becomes the only service
        // reported as running.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        // The page reports ready and then state 1, the IFrame API's playing state. The played list
        // is read only after both events have been handled.
        page("ready", "");
        page("state", "1");
        return PlayerState.getInstance().items;
    }

    static void page(String event, String value) {
        // Calls the JavaScript interface method directly, then idles the main looper so any UI
        // work it posted has run before the caller asserts.
        PlayerService.player.onEvent(event, value);
        idle();
    }

    static String js() {
        // Only the most recent evaluated script is kept, so callers check it right after the
        // action that sent it.
        return ((ShadowWebView) Shadow.extract(PlayerService.player)).getLastEvaluatedJavascript();
    }

    /** Taps the floating window: the player expands and the related-videos dialog shows. */
    static void expand() {
        tap(PlayerService.floatingView);
        // A width above zero means the controls have been laid out, which the later taps on them
        // need.
        waitFor("expanded player", () -> PlayerService.fullscreenDialog.isShowing()
                && PlayerService.dialogControlLayout.getVisibility() == View.VISIBLE
                && PlayerService.dialogControlLayout.getWidth() > 0);
    }

    @Test
    public void relatedDialogShowsTheCurrentListAndATapPlaysThatRow() {
        List<Video> videos = playFromTrending(1);
        expand();
        ListView list = RelatedVideoDialog.relatedList;
        // The adapter also counts header rows, so they are subtracted before comparing with the
        // played list.
        assertEquals(videos.size(), list.getAdapter().getCount() - list.getHeaderViewsCount());
        // Child indexes count from the first visible position. With one header and no scrolling,
        // first is 1, so video 3 is child 4.
        int first = list.getHeaderViewsCount() - list.getFirstVisiblePosition();
        waitFor("related rows", () -> list.getChildCount() > first + 3);
        View row = list.getChildAt(first + 3);
        assertEquals(videos.get(3).getSnippet().getTitle(),
                ((TextView) row.findViewById(R.id.video_name_related)).getText().toString());
        assertEquals(videos.get(3).getSnippet().getChannelTitle(),
                ((TextView) row.findViewById(R.id.publisher_name_related)).getText().toString());

        tap(row);
        // The row tap has taken effect once loadVideoById for that video's id, starting at second
        // 0, is the last script sent.
        waitFor("row played", () -> ("player.loadVideoById('" + videos.get(3).getId() + "', 0);").equals(js()));
        assertEquals(3, PlayerService.currentIndex);
        assertEquals(videos.get(3).getSnippet().getTitle(), RelatedVideoDialog.nameView.getText().toString());
        assertEquals(3, PlayerState.getInstance().relatedSelectedPosition);

        // the home key closes the dialog and leaves the floating window
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        assertFalse(PlayerService.fullscreenDialog.isShowing());
        assertEquals(View.VISIBLE, PlayerService.floatingView.getVisibility());
        // the closed dialog stops listening to the sensor and the home key, until shown again
        Intent home = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // After the home key, the dialog is no longer a SensorManager listener and no
        // ACTION_CLOSE_SYSTEM_DIALOGS receiver is left. Expanding again must register exactly one
        // receiver, not a second one.
        assertFalse(sensors().hasListener(PlayerService.fullscreenDialog));
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(home).size());
        expand();
        assertTrue(sensors().hasListener(PlayerService.fullscreenDialog));
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(home).size());
    }

    ShadowSensorManager sensors() {
        return shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
    }

    @Test
    public void fullscreenOpensFromTheControlsAndItsControlsWork() {
        List<Video> videos = playFromTrending(1);
        expand();
        // A first tap on the control layer shows playerControls; the full-screen button inside
        // them is tapped only once they are visible and measured.
        tap(PlayerService.dialogControlLayout);
        waitFor("controls", () -> PlayerService.playerControls.getVisibility() == View.VISIBLE
                && PlayerService.playerControls.getWidth() > 0);
        tap(PlayerService.controlsView.findViewById(R.id.full_screen));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FullscreenWebPlayer.class.getName(), intent.getComponent().getClassName());
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // Going full screen removes the floating root view from the WindowManager, so only the
        // activity shows the player.
        assertFalse(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().contains(PlayerService.rootView));

        ActivityController<FullscreenWebPlayer> screen = Robolectric.buildActivity(FullscreenWebPlayer.class, intent).setup();
        View controls = screen.get().findViewById(R.id.controls);
        // The same WebView instance moves into the activity and shares a parent with its controls,
        // rather than a second player being created.
        assertSame(controls.getParent(), PlayerService.player.getParent());
        tap(controls);
        assertEquals(View.VISIBLE, controls.findViewById(R.id.player_controls).getVisibility());

        // The page last reported state 1 (playing), so play/pause sends pauseVideo.
        tap(controls.findViewById(R.id.play_pause));
        assertEquals("player.pauseVideo();", js());
        // From index 1, next plays index 2 (checked by title) and previous returns to 1 (checked
        // by currentIndex).
        tap(controls.findViewById(R.id.next));
        assertEquals(videos.get(2).getSnippet().getTitle(), RelatedVideoDialog.nameView.getText().toString());
        tap(controls.findViewById(R.id.previous));
        assertEquals(1, PlayerService.currentIndex);
        // The first quality tap turns HD on and asks for hd720. The second quality and sound taps
        // below switch HD and mute back before the seek check.
        tap(controls.findViewById(R.id.quality));
        assertEquals("player.setPlaybackQuality('hd720');", js());
        assertTrue(PlayerService.hdEnabled);
        tap(controls.findViewById(R.id.sound));
        assertEquals("player.mute();", js());
        tap(controls.findViewById(R.id.quality));
        tap(controls.findViewById(R.id.sound));
        // The page reports a 300-second duration, which becomes the SeekBar's maximum.
        page("duration", "300");
        SeekBar bar = controls.findViewById(R.id.video_seekBar);
        assertEquals(300, bar.getMax());
        tap(bar);
        // The pattern accepts a seek to any second from 130 to 169 of the 300, near the middle of
        // the bar, with true as the IFrame allowSeekAhead argument.
        assertTrue(js(), js().matches("player\\.seekTo\\(1[3-6]\\d, true\\);"));

        tap(controls.findViewById(R.id.open_main));
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // leaving full screen gives the player back to the floating window
        tap(controls);
        // Tapping full screen again from inside the activity finishes it and returns the same
        // WebView to videoContainer, with the floating root view added back.
        tap(controls.findViewById(R.id.full_screen));
        assertTrue(screen.get().isFinishing());
        assertSame(PlayerService.videoContainer, PlayerService.player.getParent());
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().contains(PlayerService.rootView));
        // Running the rest of the lifecycle checks that the activity removes its own sensor
        // listener when it is destroyed.
        screen.pause().stop().destroy();
        assertFalse(sensors().hasListener(screen.get()));
    }
}
