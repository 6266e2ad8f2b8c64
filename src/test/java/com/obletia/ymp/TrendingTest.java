/*
 * Tests the Trending tab against the local server. launch builds MainActivity and waits for the
 * first page before each test, and tests reach rows through TrendingFragment's static recyclerView
 * and videos. Paging is driven by scrolling, with the next-page token kept in the PlayerState
 * singleton. Playback is checked through the service start intents Robolectric records, and
 * favourites and playlists by reading Realm directly. The helpers row, scrollToEnd and tapMenuItem
 * idle the main looper so views are bound before they are touched.
 */
package com.obletia.ymp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obletia.ymp.Activities.MainActivity;
import com.obletia.ymp.Utils.PlayerState;
import com.obletia.ymp.browse.TrendingFragment;
import com.obletia.ymp.model.Playlist;
import com.obletia.ymp.model.Video;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;

/** The Trending tab: the chart page by page, play, favourite and the row menu. */
public class TrendingTest extends AppTest {

    /**
     * Kept so a test can destroy the activity and call launch again.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        list = TrendingFragment.recyclerView;
        waitFor("the first chart page", () -> list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void chartLoadsPageByPageUntilTheTokenRunsOut() {
        // The first page holds 50 rows and leaves the token P50 for the next request.
        assertEquals(50, list.getAdapter().getItemCount());
        assertEquals(TrendingFragment.videos.get(0).getSnippet().getTitle(),
                ((TextView) row(0).findViewById(R.id.video_name_trending)).getText().toString());
        assertEquals("P50", PlayerState.getInstance().trendingPageToken);
        // Nothing has played yet, so no row is highlighted.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) row(0).findViewById(R.id.item_lay_trending).getBackground()).getColor());

        scrollToEnd();
        // The second page brings the total to 60 and, being the last, sets the token to null.
        waitFor("the second chart page", () -> list.getAdapter().getItemCount() == 60);
        assertNull(PlayerState.getInstance().trendingPageToken);
        assertHdBadges(list, TrendingFragment.videos, R.id.item_quality_trending);

        // No token left: scrolling to the end again asks for nothing more.
        scrollToEnd();
        final View loadMore = activity.findViewById(R.id.loadmore);
        waitFor("the load-more bar to hide", () -> loadMore.getVisibility() == View.GONE);
        // Two more seconds of idle time would let any late page request land, yet the count stays
        // at 60.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(60, list.getAdapter().getItemCount());
    }

    /** A page that fails to come hides the load bar and tells so; scrolling to the end asks for it again. */
    @Test
    public void aFailedPageHidesTheLoadBarAndScrollingAsksAgain() throws Exception {
        final View loadMore = activity.findViewById(R.id.loadmore);
        // Binding port 0 and then closing the socket yields a local port with nothing listening,
        // so the next page request fails to connect.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Only the API base address changes; the finally block restores it even if the wait fails.
        System.setProperty("ymp.api.url", "http://127.0.0.1:" + closedPort + "/youtube/v3/");
        try {
            scrollToEnd();
            waitFor("the failed page", () -> loadMore.getVisibility() == View.GONE);
            assertEquals(activity.getString(R.string.connection_problem), ShadowToast.getTextOfLatestToast());
        } finally {
            server.pointAppAtThis();
        }
        // Scrolling up and back down makes a fresh end-of-list event, which asks for the page
        // again now that the server is reachable.
        list.scrollBy(0, -200);
        scrollToEnd();
        waitFor("the second chart page", () -> list.getAdapter().getItemCount() == 60);
    }

    /** Leaving with Back and opening the app again in the same process shows the chart from its start. */
    @Test
    public void aNewTrendingListStartsFromTheFirstPage() {
        String first = TrendingFragment.videos.get(0).getId();
        // Destroying and relaunching keeps the same process, so static fields survive, yet the
        // list must restart at 50 rows with the same first video.
        controller.pause().stop().destroy();
        launch();
        assertEquals(50, list.getAdapter().getItemCount());
        assertEquals(first, TrendingFragment.videos.get(0).getId());
    }

    @Test
    public void rowTapPlaysTheVideo() {
        ShadowSettings.setCanDrawOverlays(true);
        // With overlay permission granted, a row tap starts PlayerService with the video's id,
        // position and source.
        tap(row(2));
        Intent intent = nextPlayerService();
        assertEquals("com.obletia.ymp.action.playingweb", intent.getAction());
        assertEquals(TrendingFragment.videos.get(2).getId(), intent.getStringExtra("VID_ID"));
        assertEquals(2, intent.getIntExtra("VID_POSITION", -1));
        assertEquals("trending", intent.getStringExtra("VID_SOURCE"));
        assertEquals("trending", PlayerState.getInstance().videoSource);
        // assertSame shows the player shares the fragment's list object itself.
        assertSame(TrendingFragment.videos, PlayerState.getInstance().items);
    }

    @Test
    public void withoutOverlayPermissionPlayOpensTheSettingsScreen() {
        // Without the permission, the row asks for ACTION_MANAGE_OVERLAY_PERMISSION for a result
        // with request code 1234 and starts no player.
        ShadowSettings.setCanDrawOverlays(false);
        tap(row(1));
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(asked);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.getAction());
        assertEquals(1234, asked.requestCode);
        assertNull(nextService(PlayerService.class));
    }

    @Test
    public void favouriteButtonTogglesTheVideoInFavorites() {
        View button = row(3).findViewById(R.id.add_favorite_trending);
        String id = TrendingFragment.videos.get(3).getId();

        tap(button);
        // Each tap toggles the video in playlist 0, and the button's background drawable follows
        // the new state.
        assertTrue(inPlaylist(0L, id));
        assertEquals(R.drawable.ic_favorite_filled, shadowOf(button.getBackground()).getCreatedFromResId());

        tap(button);
        assertFalse(inPlaylist(0L, id));
        assertEquals(R.drawable.ic_empty_favorite, shadowOf(button.getBackground()).getCreatedFromResId());
    }

    @Test
    public void rowMenuPlaysNowAndAddsToAPlaylist() {
        Realm realm = Realm.getDefaultInstance();
        // Adds playlist 1, Road trip, so the Add to playlist dialog has a choice; the realm is
        // closed before the UI runs.
        realm.beginTransaction();
        realm.createObject(Playlist.class, 1L).setName("Road trip");
        realm.commitTransaction();
        realm.close();
        ShadowSettings.setCanDrawOverlays(true);

        tap(row(4).findViewById(R.id.more_trending));
        tapMenuItem("Play now");
        // The service start comes after the menu reports its click, so the test waits for it
        // instead of reading the queue at once.
        waitFor("the player to start", () -> shadowOf(application()).peekNextStartedService() != null);
        Intent intent = nextPlayerService();
        assertEquals(TrendingFragment.videos.get(4).getId(), intent.getStringExtra("VID_ID"));
        assertEquals(4, intent.getIntExtra("VID_POSITION", -1));

        tap(row(4).findViewById(R.id.more_trending));
        tapMenuItem("Add to playlist");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Choosing Road trip adds the video to playlist 1 only, leaving playlist 0 untouched.
        tap(withText(dialog.getWindow().getDecorView(), "Road trip"));
        assertTrue(inPlaylist(1L, TrendingFragment.videos.get(4).getId()));
        assertFalse(inPlaylist(0L, TrendingFragment.videos.get(4).getId()));
    }

    /**
     * Scrolls the row into view and idles so its holder is bound; findViewHolderForAdapterPosition
     * returns null for rows that are not laid out.
     */
    private View row(int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void scrollToEnd() {
        // Scrolls 1500 px at a time until the list can scroll no further, capped at 100 rounds in
        // case newly loaded pages keep it growing.
        for (int i = 0; i < 100 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, 1500);
            idle();
        }
    }

    /** Taps the item of the row menu; the list reports the click once the pressed state has shown. */
    private void tapMenuItem(String title) {
        PopupWindow popup = shadowOf(application()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        tap(withText(popup.getContentView(), title));
        // 300 ms of virtual time let the delayed click be delivered and the popup close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(popup.isShowing());
    }

    /**
     * Searches depth-first for the first TextView whose whole text equals text; returns null if
     * there is none.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean inPlaylist(long playlistId, String videoId) {
        Realm realm = Realm.getDefaultInstance();
        Playlist playlist = realm.where(Playlist.class).equalTo("id", playlistId).findFirst();
        boolean found = false;
        for (Video v : playlist.getVideos()) {
            // Scans every video without stopping early; found ends up true if any id matches.
            found |= videoId.equals(v.getId());
        }
        realm.close();
        return found;
    }

    private static Application application() {
        return RuntimeEnvironment.getApplication();
    }

    private static Intent nextService(Class<?> service) {
        Intent intent;
        // Drains the recorded service starts in order and discards those for other services, so
        // each call consumes intents; it returns null once the queue is empty.
        while ((intent = shadowOf(application()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(service.getName())) {
                return intent;
            }
        }
        return null;
    }

    private static Intent nextPlayerService() {
        Intent intent = nextService(PlayerService.class);
        assertNotNull("PlayerService was not started", intent);
        return intent;
    }
}
