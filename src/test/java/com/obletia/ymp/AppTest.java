/*
 * Gives every test class a running YouTubeStandIn and helpers for the paused Robolectric main
 * looper. waitFor interleaves looper time with real sleeps so network threads can answer, tap
 * sends a down/up pair through the root view, and assertHdBadges checks visible rows against the
 * video data. The server is static and shared by all tests of a class. A subclass may replace it,
 * but it must leave a running, app-pointed server in the field, because stopServer stops whatever
 * the field holds.
 */
package com.obletia.ymp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.obletia.ymp.model.Video;
import com.obletia.ymp.stub.YouTubeStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: the YouTube stand-in runs on loopback for each test class, the app's
 * settings point at it, and the helpers below drive the main looper and touch the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {

    /**
     * Static and shared by all tests of a class; subclasses that stop it must start a new one and
     * store it here before the class ends.
     */
    protected static YouTubeStandIn server;

    @BeforeClass
    public static void startServer() {
        server = YouTubeStandIn.start(0);
        server.pointAppAtThis();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Lets 20 ms of the main looper's clock pass, running what falls due (frames included). */
    protected static void idle() {
        // Advances the paused looper's clock, so delayed posts up to 20 ms out run. Real time does
        // not pass here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Lets the main looper and the network run until the condition holds (10 s at most). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // 400 rounds with a 25 ms real sleep in each gives the 10 s limit. The sleep lets
        // background threads such as HTTP calls progress; idle() alone only moves looper time.
        for (int i = 0; i < 400; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** A finger tap on the middle of the view, dispatched from the window's root view. */
    protected static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates of the view's centre, matching the frame the root view dispatches in.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long now = SystemClock.uptimeMillis();
        // Dispatching from the root runs the normal hit testing, so the event reaches whatever
        // view is really on top at that point. The up comes 50 ms after the down, which is short
        // enough to count as a tap.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Clicks are posted to the looper, so the tap has no effect until this runs.
        idle();
    }

    /** Each row in view shows its "HD" badge if and only if its video is in HD. */
    protected static void assertHdBadges(RecyclerView list, List<Video> videos, int badge) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A RecyclerView holds children only for the rows in view, so each child is mapped
            // back to its adapter position to find its video.
            Video video = videos.get(list.getChildAdapterPosition(row));
            boolean hd = video.getContentDetails().getDefinition().contains("hd");
            assertEquals(video.getId(), hd ? View.VISIBLE : View.GONE, row.findViewById(badge).getVisibility());
        }
    }
}
