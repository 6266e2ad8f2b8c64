/*
 * Drives the lock screen under Robolectric. startPlayer plays one video through
 * AppHelper.playVideo, then builds and starts by hand each service that call asked for, so
 * PlayerService registers its screen listener and LockScreenService is running. screenOff sends
 * ACTION_SCREEN_OFF, runs the main looper and returns the newest dialog. assertLockScreenStarted
 * takes the next intent from the application's queue of started activities, so each screen-off
 * must be read once or a later check sees a stale intent. The tests share static state on
 * PlayerService and LockScreenActivity, which startPlayer resets before each run.
 */
package com.obletia.ymp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obletia.ymp.LockScreen.LockScreenActivity;
import com.obletia.ymp.LockScreen.LockScreenService;
import com.obletia.ymp.Utils.AppHelper;
import com.obletia.ymp.Utils.PlayerState;
import com.obletia.ymp.model.Video;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSettings;

/**
 * The lock screen: with the player started as a row tap starts it, a screen-off broadcast shows
 * LockScreenActivity and the "don't show again" notice; dragging the key onto the locker unlocks.
 */
public class LockScreenTest extends AppTest {

    /**
     * The Robolectric application: it receives the broadcasts, and its shadow records the
     * activities and services started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void screenOffShowsTheLockScreenAndTheNoticeUntilItsBoxIsChecked() {
        // The controller is kept so that the end of the test can destroy the service and show that
        // its receiver goes with it.
        ServiceController<LockScreenService> lockService = startPlayer();

        // With showAgain still unset in the "checked" preferences, the first screen-off opens the
        // notice dialog.
        Dialog notice = screenOff();
        assertTrue(notice.isShowing());
        assertEquals(app.getString(R.string.notice), ((TextView) notice.findViewById(R.id.alertTitle)).getText().toString());
        assertLockScreenStarted();
        // the screen woke for the notice, and is let go again
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        // Moving the paused main looper ten seconds ahead runs any delayed work, so a release
        // posted within that span has happened by the next assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(wakeLock.isHeld());
        notice.dismiss();

        // While the box is unchecked, every screen-off builds a new dialog, which is why it must
        // differ from the one just dismissed.
        Dialog again = screenOff();
        assertNotSame(notice, again);
        assertLockScreenStarted();
        // Tapping the box checks it and also writes showAgain as true, which the following line
        // reads back from the same preferences file.
        tap(again.findViewById(R.id.showPassword));
        assertTrue(((CheckBox) again.findViewById(R.id.showPassword)).isChecked());
        assertTrue(app.getSharedPreferences("checked", Context.MODE_PRIVATE).getBoolean("showAgain", false));
        again.dismiss();

        // Checked: the lock screen still shows, the notice does not.
        assertSame(again, screenOff());
        assertLockScreenStarted();

        // Once the service stops, screen off is no longer heard.
        lockService.destroy();
        // After destroy, nothing is registered for screen-off, so no activity is queued and the
        // next read returns null.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void draggingTheKeyOntoTheLockerUnlocks() {
        startPlayer();
        // showAgain is set before the screen goes off, so only the lock screen starts and no
        // notice dialog is involved.
        app.getSharedPreferences("checked", Context.MODE_PRIVATE).edit().putBoolean("showAgain", true).commit();
        screenOff();
        Intent shown = assertLockScreenStarted();
        // The activity is built from the exact intent that was started, so it receives the same
        // extras the real start would carry.
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class, shown).setup().get();
        idle();
        assertTrue(LockScreenActivity.isLocked);
        // Locking hides the player's head bar and makes its root view unclickable; a full unlock
        // restores both.
        assertEquals(View.GONE, PlayerService.headBar.getVisibility());
        assertFalse(PlayerService.rootView.isClickable());

        View key = lock.findViewById(R.id.key);
        View locker = lock.findViewById(R.id.locker);
        // The key's left edge before dragging is kept, to prove the half-way drag snaps it back.
        int keyLeft = key.getLeft();
        // Let go half way: the key goes back and the screen stays locked.
        drag(key, centre(key), middle(centre(key), centre(locker)));
        assertEquals(keyLeft, key.getLeft());
        assertFalse(lock.isFinishing());
        assertTrue(LockScreenActivity.isLocked);

        // This time the finger lifts on the locker's centre, which finishes the activity and
        // clears isLocked.
        drag(key, centre(key), centre(locker));
        assertTrue(lock.isFinishing());
        assertFalse(LockScreenActivity.isLocked);
        assertEquals(View.VISIBLE, PlayerService.headBar.getVisibility());
        assertTrue(PlayerService.rootView.isClickable());
    }

    /** Plays a trending video the way a row tap does, and runs the services that starts. */
    private ServiceController<LockScreenService> startPlayer() {
        // Overlay permission is granted so the player service can add its floating window.
        ShadowSettings.setCanDrawOverlays(true);
        // These statics outlive a test; clearing screenStateListener makes the check below prove
        // that this run started the player.
        LockScreenActivity.isLocked = false;
        PlayerService.screenStateListener = null;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The Video is built from JSON in the shape the model parses, with its thumbnail URL
        // pointing at the test server.
        Video video = new Gson().fromJson("{\"id\":\"IyxJu2jGjNG\",\"snippet\":{\"title\":\"Harbor Coast - Lantern Fire\","
                + "\"channelTitle\":\"Harbor Coast\",\"thumbnails\":{\"default\":{\"url\":\""
                + server.baseUrl() + "thumbs/IyxJu2jGjNG.png\"}}}}", Video.class);
        // playVideo reads the video source and the list from the PlayerState singleton, so both
        // are set first.
        PlayerState.getInstance().videoSource = "trending";
        PlayerState.getInstance().items = new ArrayList<>(Collections.singletonList(video));
        AppHelper.playVideo(activity, 0, video);
        ServiceController<LockScreenService> lockService = null;
        Intent started;
        // Robolectric only records service starts, so the loop drains the queue and builds each
        // PlayerService or LockScreenService itself; any other service is dropped.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(PlayerService.class.getName())) {
                Robolectric.buildService(PlayerService.class, started).create().startCommand(0, 1);
            } else if (started.getComponent().getClassName().equals(LockScreenService.class.getName())) {
                lockService = Robolectric.buildService(LockScreenService.class, started).create().startCommand(0, 1);
            }
        }
        assertNotNull("player running", PlayerService.screenStateListener);
        assertNotNull("lock screen service started", lockService);
        idle();
        // The empty loop drains every activity the start opened, so the queue holds only what the
        // next screen-off starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // Drop whatever the start opened, so only what screen off opens is seen below.
        }
        return lockService;
    }

    private Dialog screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        // getLatestDialog returns the most recent dialog ever created, not only a new one; the
        // first test relies on this to show that no notice appeared.
        return ShadowDialog.getLatestDialog();
    }

    private Intent assertLockScreenStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("lock screen started", next);
        assertEquals(LockScreenActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Screen position plus half the size: a view at (10, 20) that is 100 by 40 gives (60, 40).
     */
    private static float[] centre(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new float[] {at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    /**
     * The midpoint: (60, 40) and (260, 40) give (160, 40).
     */
    private static float[] middle(float[] a, float[] b) {
        return new float[] {(a[0] + b[0]) / 2, (a[1] + b[1]) / 2};
    }

    /** A finger pressed on from, moved in steps to to, then lifted, dispatched from the window. */
    private static void drag(View view, float[] from, float[] to) {
        // Events are sent to the root view, so they reach the key through normal touch dispatch,
        // as a real finger's would.
        View root = view.getRootView();
        // Every event carries this as its down time, so they form one gesture.
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        // Four moves of a quarter each, 20 ms apart: from x 60 to x 260 the finger passes 110,
        // 160, 210 and 260, then lifts at 100 ms.
        for (int i = 1; i <= 4; i++) {
            float x = from[0] + (to[0] - from[0]) * i / 4;
            float y = from[1] + (to[1] - from[1]) * i / 4;
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, to[0], to[1], 0));
        idle();
    }
}
