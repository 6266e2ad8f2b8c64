/*
 * Shows the videos of the playlist held in PlayerState as a list the user can reorder, and lets
 * them play a video, pass it to the add-to-playlist dialog, remove it, or clear the whole list.
 * onCreate reads the playlist, sets up the RecyclerView, and calls loadPlaylist to build the
 * static adapter. It then attaches an ItemTouchHelper for dragging and a touch listener that wires
 * up row clicks. The video list is the playlist's own Realm list, so every edit runs inside a
 * Realm transaction. After each edit, this screen's adapter and the trending and playlist-grid
 * adapters of other screens are refreshed. onDestroy closes the Realm held by this screen and the
 * one held by its adapter.
 */
package com.obletia.ymp.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.obletia.ymp.R;
import com.obletia.ymp.Utils.AppHelper;
import com.obletia.ymp.Utils.DragStartListener;
import com.obletia.ymp.Utils.ItemLongClickListener;
import com.obletia.ymp.Utils.ItemTouchHelperCallback;
import com.obletia.ymp.Utils.PlayerState;
import com.obletia.ymp.adapters.UserPlaylistAdapter;
import com.obletia.ymp.browse.PlaylistFragment;
import com.obletia.ymp.browse.TrendingFragment;
import com.obletia.ymp.model.Playlist;
import com.obletia.ymp.model.Video;

import io.realm.Realm;
import io.realm.RealmList;

public class UserListActivity extends AppCompatActivity implements DragStartListener{

    /**
     * This empty list is replaced in loadPlaylist by the playlist's own Realm list, so removals
     * made through it change the stored playlist.
     */
    public RealmList<Video> playlistItems = new RealmList<>();
    Playlist playlistInfo;
    public static LinearLayoutManager layoutManager;
    LinearLayout emptyLayout;
    /**
     * Static so other classes can reach it. It is assigned only in loadPlaylist, and only when the
     * playlist has at least one video.
     */
    public static UserPlaylistAdapter adapter;
    public RecyclerView recyclerView;
    ImageButton moreButton;
    Realm realm;
    ItemTouchHelper itemTouchHelper;
    LinearLayout.LayoutParams layoutParams;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_list_layout);

        // PlayerState.playlist must be set before this activity starts, because its name is read
        // right away for the toolbar title.
        playlistInfo = PlayerState.getInstance().playlist;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(playlistInfo.getName());

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // This instance is used for the edit transactions below and is closed in onDestroy.
        realm = Realm.getDefaultInstance();
        emptyLayout = (LinearLayout) findViewById(R.id.empty_playlist_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(true);

        // Must run after recyclerView is found and before the ItemTouchHelperCallback is built,
        // because that callback takes the adapter loadPlaylist creates.
        loadPlaylist();
        // The height is two thirds of the screen width, for example 1080 → 720. It is only passed
        // on to the add-to-playlist dialog.
        int height = AppHelper.getScreenWidth() * 2 / 3;
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);

        ItemTouchHelperCallback callback = new ItemTouchHelperCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // The tap handler does not play anything itself. It installs click listeners on the tapped
        // row's container and its more button, and each listener captures that tap's position.
        recyclerView.addOnItemTouchListener(new ItemLongClickListener(this, recyclerView, new ItemLongClickListener.OnItemClickAndLongPressListener() {
                @Override
                public void onItemClick(View view, final int position) {
                    LinearLayout item = (LinearLayout) view.findViewById(R.id.item_lay_userplaylist);
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The player takes this list, the position and the fixed "favorites"
                            // videoSource, which the item menu's play action also sets.
                            PlayerState.getInstance().items = playlistItems;
                            adapter.setSelectedPosition(position);
                            PlayerState.getInstance().videoSource = "favorites";
                            AppHelper.playVideo(UserListActivity.this, position, playlistItems.get(position));
                        }
                    });

                    // The field is overwritten on each tap and only ever refers to the last row
                    // touched.
                    moreButton = (ImageButton) view.findViewById(R.id.more_userplaylist);
                    moreButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showItemMenu(position,v);
                        }
                    });
                }

                // Long press does nothing here. Reordering starts through startDrag, which the
                // adapter receives as this screen.
                @Override
                public void onItemLongClick(View view, int position) {

                }
            }));


    }

    /**
     * Runs again after each invalidateOptionsMenu call, so delete-all stays hidden whenever the
     * list is empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_playlist, menu);

        if(playlistItems.size() == 0){
            menu.findItem(R.id.action_delete).setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.action_delete:
                new AlertDialog.Builder(this)
                        .setMessage(getResources().getString(R.string.all_videos_delete))
                        .setIconAttribute(android.R.attr.alertDialogIcon)
                        .setCancelable(true)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which){
                                        // Clearing the list sits between realm.beginTransaction() and realm.commitTransaction(),
                                        // the same pairing the single-item removal uses.
                                        realm.beginTransaction();
                                        // Passing the list to its own removeAll removes every
                                        // element, leaving the playlist with no videos.
                                        playlistItems.removeAll(playlistItems);
                                        realm.commitTransaction();
                                        adapter.notifyDataSetChanged();
                                        // The other screens' static adapters are null until those
                                        // screens have created them, hence the checks.
                                        if(TrendingFragment.adapter != null ){
                                            TrendingFragment.adapter.refreshFavorites();
                                        }
                                        if(PlaylistFragment.playlistGridAdapter != null){
                                            PlaylistFragment.playlistGridAdapter.notifyDataSetChanged();
                                        }
                                        emptyLayout.setVisibility(View.VISIBLE);
                                        // Hides the item at once; invalidateOptionsMenu then
                                        // rebuilds the menu, and onCreateOptionsMenu hides it
                                        // again because the list is now empty.
                                        item.setVisible(false);
                                        invalidateOptionsMenu();
                                    }
                                }
                        )
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .create()
                        .show();
                // Only home and delete fall through this switch; any other item goes to the
                // superclass.
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds the playlist's videos to a new adapter. When the list is empty, no adapter is set and
     * only the empty view is shown.
     */
    void loadPlaylist(){
        //load the videos of the selected playlist
        playlistItems = playlistInfo.getVideos();
        if(playlistItems.size() > 0){
            adapter = new UserPlaylistAdapter(getApplicationContext(), playlistItems, this);
            recyclerView.setAdapter(adapter);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the per-row popup menu anchored to v. position is the row index captured when the row
     * was tapped.
     */
    void showItemMenu(final int position, View v){
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.playlist_video_dropdown_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick (MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.dropdown_playnow_playlist:
                        adapter.setSelectedPosition(position);
                        PlayerState.getInstance().items = playlistItems;
                        PlayerState.getInstance().videoSource = "favorites";
                        // Same steps as a row click: mark the row selected, hand the list to
                        // PlayerState, then start playback at position.
                        AppHelper.playVideo(UserListActivity.this, position, playlistItems.get(position));
                        break;

                    case R.id.dropdown_addtoplaylist_playlist:
                        // Hands the whole list, the position, layoutParams and the source tag to
                        // AppHelper's add-to-playlist dialog.
                        AppHelper.showAddToPlaylistDialog(UserListActivity.this, playlistItems, position,
                                layoutParams, "trending");
                        break;

                    case R.id.dropdown_remove_playlist:
                        realm.beginTransaction();
                        playlistItems.remove(position);
                        realm.commitTransaction();
                        // Animates only the removed row instead of rebinding the whole list.
                        adapter.notifyItemRemoved(position);
                        if(TrendingFragment.adapter != null){
                            TrendingFragment.adapter.refreshFavorites();
                        }
                        if(PlaylistFragment.playlistGridAdapter != null) {
                            PlaylistFragment.playlistGridAdapter.notifyDataSetChanged();
                        }
                        // As after delete-all: the last video gone shows the empty view and hides
                        // delete-all.
                        if(playlistItems.size() == 0){
                            emptyLayout.setVisibility(View.VISIBLE);
                            invalidateOptionsMenu();
                        }
                        break;
                }
                // Returning true marks every menu choice as handled, including ones that match no
                // case.
                return true;
            }
        });

        popup.show();
    }

    @Override
    protected void onDestroy() {
        // Leaving the list resets playlistSelectedPosition to -1 and closes the Realm instances
        // obtained in onCreate and by this screen's adapter.
        PlayerState.getInstance().playlistSelectedPosition = -1;
        // Closes the instance obtained in onCreate; the adapter's instance is closed next, but
        // only if an adapter was ever set.
        realm.close();
        if (recyclerView.getAdapter() != null) {
            ((UserPlaylistAdapter) recyclerView.getAdapter()).realm.close();
        }
        super.onDestroy();
    }

    /**
     * Called by the adapter, which received this activity as its DragStartListener, to begin a
     * drag-to-reorder on a row.
     */
    @Override
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }
}
