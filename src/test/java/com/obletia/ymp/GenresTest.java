/*
 * Drives the Genres tab through MainActivity, then GenreActivity built from the intent the grid
 * started, against the catalogue served by YouTubeStandIn. Paging is checked by row counts, 50
 * then 57. A throwaway HttpServer answers with error statuses to show the grid is left alone. The
 * row highlight is checked across two genres of different lengths. Helpers locate the grid
 * fragment, bind rows by scrolling, and read expected ids straight from the catalogue resource.
 */
package com.obletia.ymp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obletia.ymp.Activities.GenreActivity;
import com.obletia.ymp.Activities.MainActivity;
import com.obletia.ymp.stub.YouTubeStandIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The Genres tab: the playlist grid, GenreActivity's pages and playing one of its videos. */
public class GenresTest extends AppTest {

    /**
     * Playlist id of the Jazz genre, the first card of the grid.
     */
    private static final String JAZZ = "PLH6pfBXQXHEC2uDmDy5oi3tHW6X8kZ2Jo";

    @Test
    public void gridOpensGenreWhosePagesLoadOnScrollAndTapPlays() throws Exception {
        // Makes Settings.canDrawOverlays report true, so the play path is not stopped by the
        // overlay check.
        ShadowSettings.setCanDrawOverlays(true);
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.main_tabs);
        // Tab 1 is the Genres page.
        tap(tabs.getTabAt(1).view);
        RecyclerView grid = findGrid(main);
        // both batches: 6 playlists of the first, 7 of the second, from its first id on
        waitFor("the genre grid", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 13);
        idle();
        assertEquals("Jazz", ((TextView) grid.getChildAt(0).findViewById(R.id.genre_name)).getText().toString());
        assertEquals("Hip Hop", titleAt(grid, 6));
        assertEquals("Latin", titleAt(grid, 12));
        // Return to the top, so child 0 is adapter position 0 again for the tap below.
        grid.scrollToPosition(0);
        idle();

        tap(grid.getChildAt(0));
        // Robolectric records the started intent instead of opening the screen, so the test builds
        // GenreActivity from it below.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(GenreActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(JAZZ, open.getStringExtra("playlistId"));
        assertEquals("Jazz", open.getStringExtra("playlistName"));
        assertTrue(open.getStringExtra("playlistThumb").startsWith(server.baseUrl()));

        GenreActivity genre = Robolectric.buildActivity(GenreActivity.class, open).setup().get();
        assertEquals("Jazz", ((CollapsingToolbarLayout) genre.findViewById(R.id.genre_collapsing_toolbar)).getTitle().toString());
        RecyclerView list = genre.findViewById(R.id.recycler_view);
        // 50 rows on the first page; the second page adds 7, giving the 57 waited for after
        // scrolling.
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 50);
        idle();
        // Scrolling far past the end reaches the last row, which starts the next page load.
        list.scrollBy(0, 100000);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 57);
        // the last page has no next page token: scrolling on asks for nothing more
        list.scrollBy(0, -200);
        list.scrollBy(0, 100000);
        assertEquals(View.GONE, genre.findViewById(R.id.loadmore).getVisibility());
        list.scrollToPosition(0);
        idle();

        List<String> jazz = playlistItems(JAZZ);
        // The list is at the top, so child 1 is adapter position 1. Its id is compared with the
        // catalogue's second item.
        tap(list.getChildAt(1));
        Intent play = shadowOf(app).getNextStartedService();
        assertEquals("com.obletia.ymp.action.playingweb", play.getAction());
        assertEquals("channel", play.getStringExtra("VID_SOURCE"));
        assertEquals(jazz.get(1), play.getStringExtra("VID_ID"));
        assertEquals(1, play.getIntExtra("VID_POSITION", -1));
    }

    /** An error status for the first batch, then for the second after an empty first one: the grid stays as it is. */
    @Test
    public void anErrorStatusLeavesTheGridAsItIs() throws Exception {
        // Run 0: the first batch gets 403. Run 1: the first batch gets an empty 200, then the
        // second gets 403.
        for (int okBatches = 0; okBatches <= 1; okBatches++) {
            AtomicInteger answered = new AtomicInteger();
            // Effectively final copy of the loop counter, needed by the lambdas.
            int ok = okBatches;
            // Port 0 lets the system choose a free loopback port for this run's server.
            HttpServer api = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            api.createContext("/", exchange -> {
                // Only paths ending in /playlists count as batch requests; every other path always
                // gets the 403 body.
                boolean batch = exchange.getRequestURI().getPath().endsWith("/playlists");
                // The same check decides both body and status. The count is raised only after the
                // reply is closed, so the status matches the body.
                byte[] body = (batch && answered.get() < ok ? "{\"items\":[],\"pageInfo\":{\"totalResults\":0}}" : "{\"error\":{\"code\":403}}").getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(batch && answered.get() < ok ? 200 : 403, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
                if (batch) {
                    answered.incrementAndGet();
                }
            });
            api.start();
            // Points the app's API base at this server for the activity built below.
            System.setProperty("ymp.api.url", "http://127.0.0.1:" + api.getAddress().getPort() + "/");
            try {
                MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
                // ok + 1 batch answers means every allowed 200 was sent, plus the one 403.
                waitFor("the batches' answers", () -> answered.get() == ok + 1);
                // Extra looper and real time so the app can act on the last answer before the grid
                // is checked.
                for (int i = 0; i < 20; i++) {
                    idle();
                    Thread.sleep(25);
                }
                RecyclerView grid = findGrid(main);
                // With no successful batch the adapter is never set. After one empty batch it is
                // set.
                assertEquals(ok == 0, grid.getAdapter() == null);
                // lv_circularCD, next to the grid, stays visible only when no batch came back
                // successfully.
                assertEquals(ok == 0 ? View.VISIBLE : View.GONE, ((View) grid.getParent()).findViewById(R.id.lv_circularCD).getVisibility());
            } finally {
                api.stop(0);
                // Restores the shared YouTubeStandIn, because the system property was changed for
                // this run.
                server.pointAppAtThis();
            }
        }
    }

    /** After a row far down a long genre, a row tapped in a shorter genre is marked as playing. */
    @Test
    public void aShorterGenreMarksTheTappedRowAfterALongerOne() {
        ShadowSettings.setCanDrawOverlays(true);
        RecyclerView jazz = openGenre(JAZZ, 50);
        // layoutManager is a static field of GenreActivity, so it refers to the Jazz list opened
        // just above. Offset 0 puts row 20 at the top, so its holder is bound for the tap.
        GenreActivity.layoutManager.scrollToPositionWithOffset(20, 0);
        idle();
        tap(jazz.findViewHolderForAdapterPosition(20).itemView);
        RecyclerView pop = openGenre("PLFPg_IUxqnZNnACUGsfn50DySIOVSkiKI", 8);
        tap(pop.getChildAt(1));
        idle();
        // #616161 is the background of the row marked as playing. Row 1 of the 8-row genre must
        // show it after row 20 was tapped in the 50-row genre.
        assertEquals(Color.parseColor("#616161"),
                ((ColorDrawable) pop.getChildAt(1).findViewById(R.id.item_lay).getBackground()).getColor());
    }

    /**
     * Builds GenreActivity with an empty thumbnail and waits until the first page shows the given
     * number of rows.
     */
    private static RecyclerView openGenre(String playlistId, int rows) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GenreActivity.class)
                .putExtra("playlistId", playlistId).putExtra("playlistName", "Genre").putExtra("playlistThumb", "");
        RecyclerView list = Robolectric.buildActivity(GenreActivity.class, open).setup().get().findViewById(R.id.recycler_view);
        waitFor("the first page", () -> list.getAdapter().getItemCount() == rows);
        idle();
        return list;
    }

    private static RecyclerView findGrid(MainActivity main) {
        // Returns the first PlaylistFragment2 among the activity's fragments. It fails when
        // MainActivity holds none.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.obletia.ymp.browse.PlaylistFragment2) {
                return f.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no Genres page");
    }

    private static String titleAt(RecyclerView grid, int position) {
        // Holders exist only for rows in view, so scroll and lay out first; otherwise
        // findViewHolderForAdapterPosition returns null.
        grid.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        return ((TextView) holder.itemView.findViewById(R.id.genre_name)).getText().toString();
    }

    /** The video ids of a playlist of the stand-in's catalogue, in order. */
    static List<String> playlistItems(String playlistId) throws Exception {
        List<String> ids = new ArrayList<>();
        try (InputStreamReader in = new InputStreamReader(
                YouTubeStandIn.class.getResourceAsStream("youtube-data.json"), StandardCharsets.UTF_8)) {
            for (JsonElement p : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("playlists")) {
                JsonObject playlist = p.getAsJsonObject();
                if (playlist.get("id").getAsString().equals(playlistId)) {
                    for (JsonElement id : playlist.getAsJsonArray("items")) {
                        ids.add(id.getAsString());
                    }
                }
            }
        }
        return ids;
    }
}
