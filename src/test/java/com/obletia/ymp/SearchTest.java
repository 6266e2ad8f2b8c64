/*
 * Exercises search end to end against the local server: the search bar of the Genres tab
 * (PlaylistFragment2.searchView) and SearchActivity, both fed suggestions from the address in the
 * ymp.suggest.url property. suggestReply fetches the expected suggestions from that same service,
 * so the tests compare against whatever it returns instead of fixed lists. Several tests swap the
 * AsyncTask executor for a PausedExecutorService, so typing several texts queues their fetches and
 * runAll releases them together, which would expose a stale reply. startSearch stores its
 * controller in search, and closeSearch tears it down after each test.
 */
package com.obletia.ymp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.obletia.ymp.Activities.MainActivity;
import com.obletia.ymp.Activities.SearchActivity;
import com.obletia.ymp.Utils.PlayerState;
import com.obletia.ymp.browse.PlaylistFragment2;
import com.obletia.ymp.model.Playlist;
import com.obletia.ymp.model.Video;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

/** The search bar of the Genres tab with its suggestions, and SearchActivity's results. */
public class SearchTest extends AppTest {

    /**
     * Set by startSearch; it stays null in tests that stay on MainActivity.
     */
    private ActivityController<SearchActivity> search;

    @After
    public void closeSearch() {
        // as when the user leaves the screen: onStop drops the page token
        if (search != null) {
            search.pause().stop().destroy();
        }
    }

    @Test
    public void searchBarSuggestsAndOpensSearch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab index 1 holds the search bar; tapping the search view expands it so its EditText is
        // shown.
        tap(((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(1).view);
        tap(PlaylistFragment2.searchView);
        EditText box = findEditText(PlaylistFragment2.searchView);
        assertTrue(box.isShown());
        box.setText("lan");
        RecyclerView list = PlaylistFragment2.searchView.findViewById(R.id.recycler_view);
        List<String> expected = suggestReply("lan");
        assertTrue(expected.size() > 3);
        // Waits until the adapter holds exactly as many rows as the service returned for lan. The
        // assertion below then compares only the rows laid out on screen, which are a prefix of
        // that list.
        waitFor("suggestions", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == expected.size());
        idle();
        assertEquals(expected.subList(0, list.getChildCount()), texts(list));

        // Tapping a suggestion opens SearchActivity with that suggestion's text as the query
        // extra, not the typed text.
        tap(list.getChildAt(2));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(expected.get(2), open.getStringExtra("query"));

        // The keyboard's search action sends the typed text itself.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("lan", shadowOf(app).getNextStartedActivity().getStringExtra("query"));
    }

    @Test
    public void resultsLoadPageByPageThenPlayFavoriteAndClose() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        SearchActivity activity = startSearch("e");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        View loadMore = activity.findViewById(R.id.loadmore);
        // 65 videos hold an "e": a page of 50, then the last 15 on scrolling
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 50);
        idle();
        // Scrolling to the bottom asks for the next page, and the load-more bar shows at once,
        // before the reply arrives.
        list.scrollBy(0, 100000);
        assertEquals(View.VISIBLE, loadMore.getVisibility());
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 65);
        idle();
        // no next page token: scrolling on asks for nothing more
        list.scrollBy(0, -200);
        list.scrollBy(0, 100000);
        assertEquals(View.GONE, loadMore.getVisibility());
        list.scrollToPosition(0);
        idle();

        // Child 1 is the second row; its title carries its position as a prefix.
        View row = list.getChildAt(1);
        String title = ((TextView) row.findViewById(R.id.video_name_search)).getText().toString();
        tap(row.findViewById(R.id.video_name_search));
        waitFor("the player", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Video video = PlayerState.getInstance().items.get(1);
        assertEquals("com.obletia.ymp.action.playingweb", play.getAction());
        // VID_SOURCE marks the played list as coming from search, and PlayerState.items now holds
        // the search results.
        assertEquals("search", play.getStringExtra("VID_SOURCE"));
        // the row shows its position before the title
        assertEquals(title, "1-" + play.getStringExtra("VID_NAME"));
        assertEquals(title, "1-" + video.getSnippet().getTitle());
        assertEquals(video.getId(), play.getStringExtra("VID_ID"));

        // the played row is marked, so the list has bound its rows anew
        assertHdBadges(list, PlayerState.getInstance().items, R.id.item_quality_search);
        // The row is looked up again because rebinding may have replaced the view held in row.
        row = list.getChildAt(1);
        // The first tap adds the video to the Favorites playlist in Realm and the second removes
        // it, leaving that playlist empty. favoriteIds reads the playlist afresh each time.
        tap(row.findViewById(R.id.add_favorite_search));
        assertEquals(List.of(video.getId()), favoriteIds());
        tap(row.findViewById(R.id.add_favorite_search));
        assertEquals(List.of(), favoriteIds());

        // Closing the search clears the box, empties the results adapter and hides the suggestion
        // list.
        tap(activity.findViewById(R.id.search_close));
        assertEquals("", ((EditText) activity.findViewById(R.id.search_box)).getText().toString());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.autocomplete_recycler_view).getVisibility());
    }

    /** A new query typed on the search screen starts from its own first page, not the old query's token. */
    @Test
    public void newQueryFromTheSearchBoxStartsOverAndNothingFoundShowsNoResults() {
        SearchActivity activity = startSearch("e");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 50);
        EditText box = activity.findViewById(R.id.search_box);

        // Waiting for more than one row rules out the single empty entry that an empty reply
        // produces.
        box.setText("lan");
        RecyclerView suggestions = activity.findViewById(R.id.autocomplete_recycler_view);
        waitFor("suggestions", () -> suggestions.getAdapter() != null && suggestions.getAdapter().getItemCount() > 1);
        idle();
        String first = ((TextView) suggestions.getChildAt(0).findViewById(R.id.search_element)).getText().toString();
        // The tap copies the suggestion into the box and runs a new query for it. Row 0 must read
        // "0-" plus that text, so the list was rebuilt from index 0 instead of being appended
        // after the 50 earlier rows.
        tap(suggestions.getChildAt(0));
        assertEquals(first, box.getText().toString());
        waitFor("the suggestion's results", () -> list.getAdapter().getItemCount() > 0);
        idle();
        assertEquals("0-" + first, ((TextView) list.getChildAt(0).findViewById(R.id.video_name_search)).getText().toString());

        // The server has no videos for this query, so no_results shows and both lists are hidden.
        box.setText("polka");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View noResults = activity.findViewById(R.id.no_results);
        waitFor("no results", () -> noResults.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.autocomplete_recycler_view).getVisibility());
    }

    /** Each text change starts the list afresh: a reply with no titles leaves no earlier suggestion behind. */
    @Test
    public void anEmptySuggestReplyLeavesNoEarlierSuggestion() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(1).view);
        tap(PlaylistFragment2.searchView);
        EditText box = findEditText(PlaylistFragment2.searchView);
        RecyclerView list = PlaylistFragment2.searchView.findViewById(R.id.recycler_view);
        box.setText("lan");
        waitFor("suggestions", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);

        box.setText("polka");
        // the reply ["polka",[]] is cut to one empty entry
        waitFor("the list for polka", () -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        idle();
        assertEquals(List.of(""), texts(list));
    }

    /** Each reply replaces the list of the text it was asked for, read as UTF-8; a failed fetch leaves nothing of an earlier reply. */
    @Test
    public void searchScreenSuggestsForTheLastTextAndAFailedFetchShowsNone() throws Exception {
        // Queued tasks wait for runAll, so the fetches for c, ca and caf all complete together,
        // after all three texts are set.
        PausedExecutorService tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        SearchActivity activity = startSearch("e");
        EditText box = activity.findViewById(R.id.search_box);
        RecyclerView list = activity.findViewById(R.id.autocomplete_recycler_view);
        box.setText("c");
        box.setText("ca");
        box.setText("caf");
        tasks.runAll();
        idle();
        // Only one title matches caf, and the list equals it after all three replies ran, so the
        // replies for c and ca left nothing behind. The accented title checks that the reply is
        // decoded as UTF-8, the charset suggestReply also uses.
        assertEquals(List.of("Cobalt Coast - Quiet Café Lights"), suggestReply("caf"));
        assertEquals(suggestReply("caf"), texts(list));

        // Points suggestion fetches at the path nothing, which this test treats as a failing
        // fetch. The finally block restores the server address so later tests are unaffected.
        System.setProperty("ymp.suggest.url", server.baseUrl() + "nothing");
        try {
            box.setText("cafe");
            idle();
            // the rows of the earlier reply go at once
            assertEquals(0, list.getChildCount());
            tasks.runAll();
            idle();
            // Once the failed fetch has run, the adapter holds no rows at all, not the earlier caf
            // list.
            assertEquals(0, list.getAdapter().getItemCount());
        } finally {
            server.pointAppAtThis();
        }
    }

    /** The Genres search bar, typed into quickly: one list, for the last text, and no stale rows in between. */
    @Test
    public void searchBarSuggestsForTheLastTextOnly() throws Exception {
        PausedExecutorService tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(1).view);
        tap(PlaylistFragment2.searchView);
        EditText box = findEditText(PlaylistFragment2.searchView);
        RecyclerView list = PlaylistFragment2.searchView.findViewById(R.id.recycler_view);
        box.setText("l");
        box.setText("la");
        box.setText("lan");
        tasks.runAll();
        idle();
        assertEquals(suggestReply("lan"), texts(list));

        // The list empties as soon as the text changes, before the new fetch is released.
        box.setText("lant");
        idle();
        assertEquals(0, list.getChildCount());
        tasks.runAll();
        idle();
        assertEquals(suggestReply("lant"), texts(list));
    }

    /** A new query typed while the last page waits its second to be shown starts from an empty list. */
    @Test
    public void aNewQueryDropsThePageWaitingToBeShown() {
        SearchActivity activity = startSearch("e");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // pageWaiting detects the delayed runnable the activity posts for the first page, so the
        // new query is typed while that runnable is still pending.
        waitFor("the page waiting", SearchTest::pageWaiting);
        EditText box = activity.findViewById(R.id.search_box);
        box.setText("polka");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("no results", () -> activity.findViewById(R.id.no_results).getVisibility() == View.VISIBLE);
        // Two seconds of idle time pass the pending delay, so any page still posted would have run
        // by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** Whether the search screen has a task on the main looper due more than half a second from now. */
    private static boolean pageWaiting() {
        // MessageQueue and Message keep the pending queue in private fields (mMessages, next), so
        // reflection is the only way to walk it.
        Message message = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
        for (; message != null; message = ReflectionHelpers.getField(message, "next")) {
            // Runnables whose class name starts with SearchActivity's name belong to it, including
            // its lambdas and inner classes. Being more than 500 ms ahead separates a delayed post
            // from work due now.
            if (message.getCallback() != null && message.getCallback().getClass().getName().startsWith(SearchActivity.class.getName())
                    && message.getWhen() > SystemClock.uptimeMillis() + 500) {
                return true;
            }
        }
        return false;
    }

    /** The search screen as reached from the main screen, which made the Favorites list. */
    private SearchActivity startSearch(String query) {
        // The MainActivity controller is not kept; only the side effects of its setup are needed.
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        intent.putExtra("query", query);
        search = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        return search.get();
    }

    private static List<String> favoriteIds() {
        List<String> ids = new ArrayList<>();
        // Throws if no playlist named Favorites exists; the ids come back in the playlist's own
        // order.
        for (Video v : Realm.getDefaultInstance().where(Playlist.class).equalTo("name", "Favorites").findFirst().getVideos()) {
            ids.add(v.getId());
        }
        return ids;
    }

    private static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Reads only the children laid out on screen, so a long reply yields a prefix of its
            // suggestions.
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.search_element)).getText().toString());
        }
        return texts;
    }

    /**
     * Searches depth-first for the first EditText under view and returns null if there is none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The suggest service's titles for the typed text, read straight from its reply. */
    private static List<String> suggestReply(String typed) throws Exception {
        List<String> titles = new ArrayList<>();
        // typed is appended without URL encoding; the tests pass only plain letters.
        URL url = new URL(System.getProperty("ymp.suggest.url") + "?client=youtube&ds=yt&client=firefox&q=" + typed);
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            // The reply is a JSON array whose element 1 is the list of suggestion strings; element
            // 0 is not read.
            for (JsonElement title : JsonParser.parseReader(in).getAsJsonArray().get(1).getAsJsonArray()) {
                titles.add(title.getAsString());
            }
        }
        return titles;
    }
}
