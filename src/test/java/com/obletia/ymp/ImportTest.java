/*
 * Runs the Library's import end to end: signIn opens MainActivity on tab 2, taps the import
 * button, and answers the recorded sign-in request with an intent carrying account extras. The app
 * then exchanges the auth code with YouTubeStandIn, shows the import dialog with the account's
 * playlists, and stores the checked ones in Realm. The tests cover a full import, a server stopped
 * after the offer, and a sign-in result with no data. Checks are made on dialogs, toasts and Realm
 * queries.
 */
package com.obletia.ymp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.obletia.ymp.Activities.MainActivity;
import com.obletia.ymp.model.Playlist;
import com.obletia.ymp.model.Video;
import com.obletia.ymp.stub.YouTubeStandIn;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The Library's "import YouTube playlists": sign-in, token exchange, the account's playlists, import. */
public class ImportTest extends AppTest {

    /**
     * Set by signIn; later assertions use it for strings and views.
     */
    private MainActivity main;

    @Test
    public void signedInAccountsPlaylistIsImported() {
        // Name, email, photo URL and auth code of the account YouTubeStandIn knows.
        Map<String, String> account = server.account();
        Intent signedIn = new Intent()
                .putExtra(GoogleSignInAccount.EXTRA_DISPLAY_NAME, account.get("name"))
                .putExtra(GoogleSignInAccount.EXTRA_EMAIL, account.get("email"))
                .putExtra(GoogleSignInAccount.EXTRA_PHOTO_URL, account.get("photo"))
                .putExtra(GoogleSignInAccount.EXTRA_SERVER_AUTH_CODE, account.get("authCode"));
        signIn(signedIn);

        // The newest dialog may be a progress dialog at first, so wait for the one that holds the
        // playlist list.
        waitFor("the import dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.import_dialog_recycler) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(account.get("name"), ((TextView) dialog.findViewById(R.id.user_name)).getText().toString());
        assertEquals(account.get("email"), ((TextView) dialog.findViewById(R.id.user_email)).getText().toString());
        RecyclerView offered = dialog.findViewById(R.id.import_dialog_recycler);
        waitFor("the account's playlists", () -> offered.getChildCount() == 3);
        assertEquals("Road Trip", ((TextView) row(offered, 0).findViewById(R.id.playlist_name)).getText().toString());

        // Checks only the first offered playlist, then confirms the import.
        tap(row(offered, 0).findViewById(R.id.checkbox));
        tap(dialog.findViewById(R.id.btn_dialog));
        waitFor("the imported playlist", () -> stored("Road Trip") != null && stored("Road Trip").getVideos().size() == 7);
        List<String> ids = new ArrayList<>();
        for (Video video : stored("Road Trip").getVideos()) {
            ids.add(video.getId());
        }
        // The imported videos keep the order of the account's playlist.
        assertEquals(List.of("YxhcABm6jof", "P63ohM1fzUg", "gUpj6Sg9ahe", "7EBz3cl7CSg", "D0D3Ms8GbLk", "JVSEDONUsSD", "HlN_5DRCfLc"), ids);
        RecyclerView grid = main.findViewById(R.id.playlist_recycler);
        // The existing playlist card plus the imported one.
        waitFor("the grid card", () -> grid.getAdapter().getItemCount() == 2);
    }

    /** With the connection lost after the offer, the import stores the playlist, takes down its progress dialog and tells of the lost connection. */
    @Test
    public void aLostConnectionEndsTheImport() {
        Map<String, String> account = server.account();
        // Only the auth code is sent, enough for the token exchange.
        signIn(new Intent().putExtra(GoogleSignInAccount.EXTRA_SERVER_AUTH_CODE, account.get("authCode")));
        waitFor("the import dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.import_dialog_recycler) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView offered = dialog.findViewById(R.id.import_dialog_recycler);
        waitFor("the account's playlists", () -> offered.getChildCount() == 3);
        server.stop();
        try {
            tap(row(offered, 1).findViewById(R.id.checkbox));
            tap(dialog.findViewById(R.id.btn_dialog));
            waitFor("the failed request", () -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            // Always starts and stores a new server, which stopServer needs and the later tests
            // use.
            server = YouTubeStandIn.start(0);
            server.pointAppAtThis();
        }
        assertEquals(main.getString(R.string.connection_problem), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The playlist checked in row 1 is still stored under id 1 with its name, even though the
        // connection was lost.
        assertEquals("Late Night", Realm.getDefaultInstance().where(Playlist.class).equalTo("id", 1L).findFirst().getName());
    }

    @Test
    public void failedSignInShowsConnectionProblem() {
        // A result with no extras gives no auth code, so the import stops at once.
        signIn(new Intent());
        assertEquals(main.getString(R.string.connection_problem), ShadowToast.getTextOfLatestToast());
        // Only the playlist that existed before is in Realm; nothing was added.
        assertEquals(1, Realm.getDefaultInstance().where(Playlist.class).findAll().size());
    }

    /** Opens the Library, taps the import button and answers Google's sign-in screen with data. */
    private void signIn(Intent data) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(2).select();
        idle();
        tap(main.findViewById(R.id.youtube_playlist_impot));
        // The sign-in screen is recorded, not shown; it is answered below through receiveResult,
        // which calls the activity's result handler.
        ShadowActivity.IntentForResult signInScreen = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("sign-in screen not started", signInScreen);
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signInScreen.intent.getAction());
        shadowOf(main).receiveResult(signInScreen.intent, Activity.RESULT_OK, data);
        idle();
    }

    /**
     * First playlist with that name, or null while none is stored.
     */
    private static Playlist stored(String name) {
        return Realm.getDefaultInstance().where(Playlist.class).equalTo("name", name).findFirst();
    }

    private static android.view.View row(RecyclerView list, int position) {
        // Null when the row is not bound, for example while it is off screen, which fails the
        // assertion with its position.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }
}
