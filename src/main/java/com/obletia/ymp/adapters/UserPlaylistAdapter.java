/*
 * Lists a user playlist's videos as rows that can be reordered by dragging a handle and removed by
 * dismissing, with Fresco thumbnails and a highlight on the playing position. A touch on a handle
 * passes the holder to the DragStartListener. onItemMove and onItemDismiss, the ItemTouchCallbacks
 * methods, edit the video list inside a transaction on the Realm opened in the constructor. After
 * each edit, the playlist grid adapter held statically by PlaylistFragment, if set, redraws.
 */
package com.obletia.ymp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Vibrator;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obletia.ymp.R;
import com.obletia.ymp.Utils.DragStartListener;
import com.obletia.ymp.Utils.ItemTouchCallbacks;
import com.obletia.ymp.Utils.PlayerState;
import com.obletia.ymp.browse.PlaylistFragment;
import com.obletia.ymp.model.Video;

import io.realm.Realm;

import java.util.Collections;
import java.util.List;

public class UserPlaylistAdapter extends RecyclerView.Adapter<UserPlaylistAdapter.UserPlaylistViewHolder> implements ItemTouchCallbacks {

    /**
     * The last bound video, overwritten on every bind.
     */
    com.obletia.ymp.model.Video video;
    /** Closed by UserListActivity when it is destroyed. */
    public Realm realm;
    /**
     * The same list object the caller passed, so moves and removals change the caller's list in
     * place.
     */
    private List<Video> videos;
    /**
     * Receives a row's holder when a drag starts on its handle.
     */
    private com.obletia.ymp.Utils.DragStartListener dragListener;
    private Context context;

    @Override
    public UserPlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(UserPlaylistViewHolder holder, int position) {
        bindUserPlaylist(holder, position);

    }

    public UserPlaylistAdapter(Context context, List<Video> videos, DragStartListener dragListener) {

        this.videos = videos;
        this.context = context;
        this.dragListener = dragListener;
        // Opened here and kept for the adapter's life, because onItemMove and onItemDismiss open
        // transactions on it.
        this.realm = Realm.getDefaultInstance();

    }

    public UserPlaylistViewHolder createHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_userplaylist, parent, false);

        return new UserPlaylistViewHolder(view);

    }

    public void bindUserPlaylist(final UserPlaylistViewHolder holder, int position) {

        video = videos.get(position);

        // Set on every bind so the listener refers to the holder now shown. Only a first finger
        // down starts a drag, and returning false leaves the touch unconsumed.
        holder.dragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                if (MotionEventCompat.getActionMasked(event) ==
                        MotionEvent.ACTION_DOWN) {

                    dragListener.startDrag(holder);
                }

                return false;
            }
        });

        // Highlights the row whose position matches playlistSelectedPosition; moves and removals here do
        // not change that index.
        if (PlayerState.getInstance().playlistSelectedPosition == position) {
            holder.itemLayout.setBackgroundColor(Color.parseColor("#80616161"));
        } else holder.itemLayout.setBackgroundColor(Color.TRANSPARENT);

        holder.nameView.setText(video.getSnippet().getTitle());
        holder.publisherView.setText(video.getSnippet().getChannelTitle());

        try {
            // The thumbnail setup sits in a try, so a video without one still shows its title and
            // channel.
            final Uri uri = Uri.parse(video.getSnippet().getThumbnails().getDefault().getUrl());

            com.facebook.drawee.controller.BaseControllerListener listener =
                    new com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>() {

                        @Override
                        public void onFinalImageSet(String id, com.facebook.imagepipeline.image.ImageInfo imageInfo, Animatable anim) {

                            // Evicts the decoded image from memory once it is drawn, so a rebind
                            // decodes it again.
                            com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().evictFromMemoryCache(uri);

                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {

                            // On a failed load, a toast shows the request id.
                            Toast.makeText(context, "Error loading: " + id, Toast.LENGTH_SHORT).show();

                        }
                    };

            com.facebook.drawee.controller.AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setUri(uri).setControllerListener(listener).build();
            holder.thumbView.setController(controller);

        } catch (Exception e) {
            // No thumbnail: the row shows none rather than a recycled row's picture.
            holder.thumbView.setController(null);
        }


    }


    @Override
    public int getItemCount() {
        // Reads the list directly, so the count drops right after a removal.
        return videos.size();
    }


    public class UserPlaylistViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout itemLayout;
        public TextView nameView;
        public TextView publisherView;
        public ImageView dragHandle;
        public SimpleDraweeView thumbView;


        public UserPlaylistViewHolder(View itemView) {

            super(itemView);

            this.itemLayout = (LinearLayout) itemView.findViewById(R.id.item_lay_userplaylist);
            this.dragHandle = (ImageView) itemView.findViewById(R.id.item_drag);
            this.nameView = (TextView) itemView.findViewById(R.id.video_name_userplaylist);
            this.publisherView = (TextView) itemView.findViewById(R.id.publisher_name_userplaylist);
            this.thumbView = (SimpleDraweeView) itemView.findViewById(R.id.thumb_view_userplaylist);

        }
    }


    // Realm methods

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {

        // The list edits and the move notification sit between realm.beginTransaction() and realm.commitTransaction().
        realm.beginTransaction();
        // Moves the item by swapping neighbours one step at a time, so the items in between shift
        // by one. Example: 1 to 4 swaps (1,2), (2,3) and (3,4). The item lands at 4, and the items
        // that were at 2 to 4 move to 1 to 3.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(videos, i, i + 1);
                // Calls vibrate(30) once per step, so a three-step move asks three times.
                Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(30);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(videos, i, i - 1);
                Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(30);
            }
        }

        // One move notice covers the whole run of swaps, since the item leaves fromPosition and
        // arrives at toPosition.
        notifyItemMoved(fromPosition, toPosition);
        realm.commitTransaction();

        // Redraws the playlist grid, if one is set, after the order changes.
        if (PlaylistFragment.playlistGridAdapter != null) {

            PlaylistFragment.playlistGridAdapter.notifyDataSetChanged();
        }

        // Returns true to report the move as done.
        return true;
    }

    @Override
    public void onItemDismiss(int position) {

        // Removal and its notification sit between the same realm.beginTransaction() and realm.commitTransaction() calls as a
        // move.
        realm.beginTransaction();
        // Removes by index, and notifyItemRemoved follows so the adapter and the list agree on the
        // size.
        videos.remove(position);
        notifyItemRemoved(position);
        realm.commitTransaction();

        // The same grid redraw as after a move, now that the playlist has one video fewer.
        if (PlaylistFragment.playlistGridAdapter != null) {

            PlaylistFragment.playlistGridAdapter.notifyDataSetChanged();

        }

    }

    public void setSelectedPosition(int position) {

        try {

            // Stores the position and redraws every row so the highlight moves. Failures are
            // printed and dropped.
            PlayerState.getInstance().playlistSelectedPosition = position;
            UserPlaylistAdapter.this.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
