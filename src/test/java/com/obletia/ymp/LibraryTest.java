/*
 * Exercises the Library tab against playlists and history written straight into Realm by
 * storeVideos, using videos fetched from YouTubeStandIn through the app's own Retrofit service.
 * Screens opened by taps are rebuilt from the recorded intents by started(). Plays are read from
 * recorded service starts by nextPlay(). Popup menus are found through WindowManagerGlobal's
 * window list by choose(). Drags and swipes are sent as stepped touch streams by slide(), which
 * also draws the screen every frame.
 */
package com.obletia.ymp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obletia.ymp.Activities.HistoryListActivity;
import com.obletia.ymp.Activities.MainActivity;
import com.obletia.ymp.Activities.UserListActivity;
import com.obletia.ymp.model.Playlist;
import com.obletia.ymp.model.Video;
import com.obletia.ymp.model.VideoList;
import com.obletia.ymp.network.RetrofitFactory;
import com.obletia.ymp.network.YouTubeService;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The Library tab: playlists (add, open, reorder, remove, play), the watch history, and their storage. */
public class LibraryTest extends AppTest {

    /**
     * The activity from the last openLibrary or signIn; openLibrary replaces it.
     */
    private MainActivity main;

    @Before
    public void allowOverlay() {
        ShadowSettings.setCanDrawOverlays(true);
    }

    @Test
    public void addedPlaylistFollowsFavoritesAndSameNameIsRefused() {
        openLibrary();
        // The new card follows Favorites, which is already in the grid.
        addPlaylist("Road songs");
        RecyclerView grid = main.findViewById(R.id.playlist_recycler);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Favorites", cardTitle(grid, 0));
        assertEquals("Road songs", cardTitle(grid, 1));

        // Same name again: a refusal dialog appears, and neither the grid nor Realm gains a
        // playlist.
        addPlaylist("Road songs");
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        assertEquals("Le nom de la Playlist existe déjà, essayer avec un autre nom !",
                ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(2, Realm.getDefaultInstance().where(Playlist.class).findAll().size());
    }

    @Test
    public void openedPlaylistPlaysReordersAndRemoves() {
        // storeVideos puts Favorites at id 0 and Mix at id 1, so Mix is grid card 1.
        List<String> ids = storeVideos(4, "Mix");
        openLibrary();
        UserListActivity list = openPlaylist(1);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertEquals(4, rows.getAdapter().getItemCount());
        // Nothing has played yet, so no row is highlighted.
        assertEquals(Color.TRANSPARENT, background(row(rows, 0)));

        tap(row(rows, 2));
        Intent play = nextPlay();
        assertEquals(ids.get(2), play.getStringExtra("VID_ID"));
        // The source stays "favorites" even for a user playlist such as Mix.
        assertEquals("favorites", play.getStringExtra("VID_SOURCE"));

        // Drag the first row by its handle below the second: the stored order follows.
        drag(row(rows, 0).findViewById(R.id.item_drag), row(rows, 0).getHeight() * 1.2f);
        assertEquals(ids.get(1), storedIds("Mix").get(0));
        assertEquals(ids.get(0), storedIds("Mix").get(1));

        // Remove the last row with its menu, then the first by a swipe.
        tap(row(rows, 3).findViewById(R.id.more_userplaylist));
        choose(R.string.remove);
        waitFor("row removed", () -> rows.getChildCount() == 3);
        swipe(row(rows, 0));
        waitFor("row swiped away", () -> storedIds("Mix").size() == 2);
        assertEquals(List.of(ids.get(0), ids.get(2)), storedIds("Mix"));

        // Deleting from the screen's menu empties the playlist but keeps it, so storedIds still
        // finds it with no videos.
        shadowOf(list).clickMenuItem(R.id.action_delete);
        idle();
        tap(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        idle();
        assertEquals(0, storedIds("Mix").size());
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_playlist_layout).getVisibility());
    }

    @Test
    public void gridMenuPlaysNowAndRemovesPlaylist() {
        List<String> ids = storeVideos(2, "Mix");
        openLibrary();
        RecyclerView grid = main.findViewById(R.id.playlist_recycler);
        tap(row(grid, 1).findViewById(R.id.playlist_more));
        choose(R.string.play_now);
        Intent play = nextPlay();
        assertEquals(ids.get(0), play.getStringExtra("VID_ID"));
        // The player's Next, with no playlist screen opened yet in this process.
        UserListActivity.adapter = null;
        // startId 1 is the play; startId 2 below sends the next action to the same service.
        ServiceController<PlayerService> player = Robolectric.buildService(PlayerService.class, play).create().startCommand(0, 1);
        player.withIntent(new Intent(play).setAction("com.obletia.ymp.action.next")).startCommand(0, 2);
        // Next moves from video 0 to video 1 of the two stored.
        assertEquals(1, PlayerService.currentIndex);
        player.destroy();

        tap(row(grid, 1).findViewById(R.id.playlist_more));
        choose(R.string.remove);
        waitFor("card removed", () -> grid.getChildCount() == 1);
        assertEquals("Favorites", cardTitle(grid, 0));
        assertEquals(1, Realm.getDefaultInstance().where(Playlist.class).findAll().size());

        // a new playlist is empty: "Play now" plays nothing
        addPlaylist("New");
        // Drains every recorded service start, so the null below can only mean no new play.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
        }
        tap(row(grid, 1).findViewById(R.id.playlist_more));
        choose(R.string.play_now);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void historyStripAndHistoryListPlayTheWatchedVideos() {
        // null stores the 3 videos as watch history, not as a playlist.
        List<String> ids = storeVideos(3, null);
        openLibrary();
        tap(main.findViewById(R.id.btnMore_recentvideo));
        HistoryListActivity history = started(HistoryListActivity.class);
        RecyclerView rows = history.findViewById(R.id.recycler_view);
        assertEquals(3, rows.getAdapter().getItemCount());
        tap(row(rows, 2));
        Intent play = nextPlay();
        assertEquals(ids.get(2), play.getStringExtra("VID_ID"));
        assertEquals("watched_video_history", play.getStringExtra("VID_SOURCE"));
        // The tapped row is highlighted, and only that one.
        assertEquals(Color.parseColor("#616161"), background(row(rows, 2)));
        assertEquals(Color.TRANSPARENT, background(row(rows, 0)));
        // Back to MainActivity to check the recently watched strip.
        history.finish();

        RecyclerView strip = main.findViewById(R.id.recently_watched_recycler_view);
        assertEquals(3, strip.getAdapter().getItemCount());
        // With history present, the empty-history layout is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.no_history_layout).getVisibility());
        tap(row(strip, 1));
        play = nextPlay();
        assertEquals(ids.get(1), play.getStringExtra("VID_ID"));
        assertEquals("watched_video_history", play.getStringExtra("VID_SOURCE"));
    }

    /** A watched video without a default thumbnail still shows its title and channel in the strip. */
    @Test
    public void historyStripShowsAVideoWithoutThumbnail() {
        storeVideos(2, null);
        Video first = Realm.getDefaultInstance().where(VideoList.class).findFirst().getVideos().get(0);
        // Clears the first watched video's default thumbnail before the strip binds it.
        first.getSnippet().getThumbnails().realmSet$defaultThumbnail(null);
        openLibrary();
        RecyclerView strip = main.findViewById(R.id.recently_watched_recycler_view);
        View row = row(strip, 0);
        assertEquals(first.getSnippet().getTitle(), ((TextView) row.findViewById(R.id.recently_watched_name)).getText().toString());
        assertEquals(first.getSnippet().getChannelTitle(), ((TextView) row.findViewById(R.id.recently_watched_publisher)).getText().toString());
    }

    @Test
    public void playlistsAndHistorySurviveRestart() {
        List<String> ids = storeVideos(2, null);
        openLibrary();
        addPlaylist("Kept");
        main.finish();

        // Realm is initialised again and a fresh MainActivity is built, so the grid and strip are
        // read back from storage.
        Realm.init(RuntimeEnvironment.getApplication());
        openLibrary();
        RecyclerView grid = main.findViewById(R.id.playlist_recycler);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Kept", cardTitle(grid, 1));
        RecyclerView strip = main.findViewById(R.id.recently_watched_recycler_view);
        assertEquals(2, strip.getAdapter().getItemCount());
        // The history keeps the order in which the videos were stored.
        assertEquals(ids, idsOf(Realm.getDefaultInstance().where(VideoList.class).findFirst().getVideos()));
    }

    // ---- helpers

    /** Stores n chart videos: in a new playlist of that name, or (null) in the watch history. */
    private static List<String> storeVideos(int n, String playlistName) {
        List<Video> videos;
        try {
            // The most popular chart, with n as the count, fetched from YouTubeStandIn through the
            // app's own service. An IOException fails the test.
            videos = RetrofitFactory.createRetrofit(RuntimeEnvironment.getApplication()).create(YouTubeService.class)
                    .getChartVideos("k", "snippet,contentDetails,statistics", "mostPopular", "" + n, "10", null, null)
                    .execute().body().getItems();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        if (playlistName == null) {
            realm.createObject(VideoList.class).getVideos().addAll(videos);
        } else {
            // Favorites gets id 0 and the named playlist id 1, matching grid cards 0 and 1.
            realm.createObject(Playlist.class, 0L).setName("Favorites");
            Playlist playlist = realm.createObject(Playlist.class, 1L);
            playlist.setName(playlistName);
            playlist.getVideos().addAll(videos);
        }
        realm.commitTransaction();
        // Ids in the order the chart returned them, which is also the stored order.
        return idsOf(videos);
    }

    /** The next start of the player service with a video to play. */
    private static Intent nextPlay() {
        Intent intent;
        // Skips service starts for other actions, such as the next action. It fails when no
        // recorded start is left.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull("no video played", intent);
        } while (!"com.obletia.ymp.action.playingweb".equals(intent.getAction()));
        return intent;
    }

    private static List<String> idsOf(List<Video> videos) {
        List<String> ids = new ArrayList<>();
        for (Video v : videos) {
            ids.add(v.getId());
        }
        return ids;
    }

    private static List<String> storedIds(String playlistName) {
        return idsOf(Realm.getDefaultInstance().where(Playlist.class).equalTo("name", playlistName).findFirst().getVideos());
    }

    private void openLibrary() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(2).select();
        idle();
    }

    /** Taps the add card (or the import text that stands for it), types the name and taps Add. */
    private void addPlaylist(String name) {
        View add = main.findViewById(R.id.add_playlist1);
        tap(add.getVisibility() == View.VISIBLE ? add : main.findViewById(R.id.playlist1_import));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.userInputDialog)).setText(name);
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    private UserListActivity openPlaylist(int position) {
        RecyclerView grid = main.findViewById(R.id.playlist_recycler);
        tap(row(grid, position));
        return started(UserListActivity.class);
    }

    private <T extends Activity> T started(Class<T> type) {
        // Fails unless the next recorded activity start targets that class; the activity is then
        // built from that same intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static int background(View row) {
        // The row background must be a ColorDrawable, or the cast fails.
        return ((ColorDrawable) row.findViewById(R.id.item_lay_userplaylist).getBackground()).getColor();
    }

    private static String cardTitle(RecyclerView grid, int position) {
        return ((TextView) row(grid, position).findViewById(R.id.text)).getText().toString();
    }

    /** Taps the entry with that title in the popup menu that is showing. */
    private static void choose(int title) {
        idle();
        // mViews is WindowManagerGlobal's private list of window root views; the last one is the
        // newest window, the popup.
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        ListView menu = find(roots.get(roots.size() - 1), ListView.class);
        String text = RuntimeEnvironment.getApplication().getString(title);
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView item = find(menu.getChildAt(i), TextView.class);
            // contentEquals compares the title with the item's CharSequence text, whatever its
            // type.
            if (item != null && text.contentEquals(item.getText())) {
                tap(menu.getChildAt(i));
                // The list runs the click once the pressed state has shown (64 ms).
                for (int wait = 0; wait < 10; wait++) {
                    idle();
                }
                return;
            }
        }
        // No entry of the popup has that title.
        throw new AssertionError("no menu entry " + text);
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return (V) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger pressed on the view, moved by (dx, dy) in steps, then lifted. */
    private static void slide(View view, float dx, float dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        // Every event shares this down time, so they form a single gesture.
        long downTime = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0));
        idle();
        // Ten equal steps, 20 ms apart, with the looper run between them so the touch helper sees
        // each move. The up comes at 220 ms, at the full offset.
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
            idle();
        }
        root.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 220, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // The touch helper drops a finished recover animation when the list draws; draw the
        // screen as a phone's frames would.
        for (int i = 0; i < 50; i++) {
            idle();
            // A new full-size bitmap each round, so drawing always has a surface at the root's
            // size.
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    private static void drag(View handle, float dy) {
        // Moves straight down by dy, as used to reorder by the drag handle.
        slide(handle, 0, dy);
    }

    private static void swipe(View row) {
        // 80% of the row's width to the right, far enough to count as a swipe-away.
        slide(row, row.getWidth() * 0.8f, 0);
    }
}
