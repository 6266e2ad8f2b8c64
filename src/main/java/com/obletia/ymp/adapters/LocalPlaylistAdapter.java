/*
 * Shows each Playlist as a grid card sized from the screen width, so two cards fit side by side.
 * Each time a holder is inflated, updateHeaderVisibility toggles the static add-playlist card,
 * import text and separator views held by PlaylistFragment, based on whether the playlist count is
 * even or odd. Binding fills one card. An empty playlist shows a placeholder icon, and a non-empty
 * one shows a Glide-loaded thumbnail. The title, video count and box sizes are then set. Position
 * 0 is handled apart from the rest.
 */
package com.obletia.ymp.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obletia.ymp.R;
import com.obletia.ymp.Utils.AppHelper;
import com.obletia.ymp.browse.PlaylistFragment;
import com.obletia.ymp.model.Playlist;
import com.obletia.ymp.model.Video;

import io.realm.RealmList;

import java.util.List;

public class LocalPlaylistAdapter extends RecyclerView.Adapter<LocalPlaylistAdapter.LocalPlaylistViewHolder> implements MenuItem.OnMenuItemClickListener {


    /**
     * Set by each bind to the bound playlist's videos and read again for the count after the try
     * block, so it is shared across binds rather than kept per row.
     */
    RealmList<Video> videos;
    private List<Playlist> playlists;
    private Context context;
    /**
     * Rebuilt on every bind, so each card gets fresh instances and these fields only keep the last
     * ones made.
     */
    RelativeLayout.LayoutParams videoCountParams, favoritesParams, lpThumb;
    LinearLayout.LayoutParams lpRow;

    @Override
    public LocalPlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(LocalPlaylistViewHolder holder, int position) {
        bindPlaylist(holder, position);
    }

    public LocalPlaylistAdapter(Context context, List<Playlist> playlists) {
        this.playlists = playlists;
        this.context = context;

    }

    public void bindPlaylist(LocalPlaylistViewHolder holder, int position) {

        // Half the screen width, less a 20 dp margin and another 20 pixels. Example: 1080 pixels
        // with dpToPx(20) returning 60 gives (1080 - 60 - 20) / 2 = 500.
        int itemWidth = (AppHelper.getScreenWidth() - AppHelper.dpToPx(20) - 20) / 2;

        try {
            // Position 0 never shows the more button and every other position does. This is set on
            // each bind because rows are recycled.
            if (position == 0) {
                holder.moreButton.setVisibility(View.GONE);
            } else
                holder.moreButton.setVisibility(View.VISIBLE);

            videos = playlists.get(position).getVideos();

            // An empty playlist shows a centred placeholder in place of a thumbnail: the favorite
            // icon at position 0 and the playlist icon elsewhere.
            if (videos.size() == 0) {
                if (position == 0) {
                    holder.favoritesButton.setBackgroundResource(R.drawable.ic_empty_favorite);
                } else {
                    holder.favoritesButton.setBackgroundResource(R.drawable.ic_empty_playlist);
                }
                holder.favoritesButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.favoritesLayout.setVisibility(View.VISIBLE);
                holder.thumbView.setVisibility(View.GONE);
            } else {

                holder.favoritesLayout.setVisibility(View.GONE);
                holder.thumbView.setVisibility(View.VISIBLE);
                // The thumbnail is itemWidth wide and half as tall, for example 500 x 250.
                this.lpThumb = new RelativeLayout.LayoutParams(itemWidth, itemWidth / 2);

                holder.thumbView.setLayoutParams(this.lpThumb);

                // The cover is the last video in the list. Any exception in this block is dropped,
                // and the rest of the bind still runs.
                Glide.with(context)
                        .load(videos.get(videos.size() - 1).getSnippet().getThumbnails().getDefault().getUrl())
                        .centerCrop()
                        .crossFade()
                        .into(holder.thumbView);

            }

        } catch (Exception e) {

        }

        holder.titleView.setText(playlists.get(position).getName());
        // Appending "" turns the count into a String, because an int passed alone to setText would
        // be read as a resource id.
        holder.videoCountView.setText(videos.size() + "");

        this.lpRow = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

        // The count box takes the right third of the card and the favorites box the left two
        // thirds, both half the card width tall. Division runs first, so a width of 500 gives 166
        // and 166 * 2 = 332, not 333.
        videoCountParams = new RelativeLayout.LayoutParams(itemWidth / 3, itemWidth / 2);
        favoritesParams = new RelativeLayout.LayoutParams(itemWidth / 3 * 2, itemWidth / 2);

        videoCountParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        favoritesParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        holder.gridCard.setLayoutParams(lpRow);
        holder.videoCountLayout.setLayoutParams(videoCountParams);
        holder.favoritesLayout.setLayoutParams(favoritesParams);

    }


    /**
     * Within this adapter updateHeaderVisibility is called only here, so the header follows the
     * count at the latest holder creation.
     */
    public LocalPlaylistViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.local_playlist_row, parent, false);
        updateHeaderVisibility();
        return new LocalPlaylistViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns false, so the menu click is not consumed here.
        return false;
    }

    /**
     * Refreshes visibility of the add playlist card
     */

    public void updateHeaderVisibility() {

        // An even count hides the add card and shows the import text and separator, while an odd
        // count does the reverse: 4 playlists hide the card and 5 show it. PlaylistFragment's
        // static views must be set before any holder is created.
        if ((getItemCount()) % 2 == 0) {
            PlaylistFragment.addPlaylistCard.setVisibility(View.GONE);
            PlaylistFragment.importText.setVisibility(View.VISIBLE);
            PlaylistFragment.separatorView.setVisibility(View.VISIBLE);
        } else {
            PlaylistFragment.addPlaylistCard.setVisibility(View.VISIBLE);
            PlaylistFragment.importText.setVisibility(View.GONE);
            PlaylistFragment.separatorView.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the views of one local_playlist_row once, so binds do not search the tree again.
     */
    public class LocalPlaylistViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout itemLayout, videoCountLayout;
        public TextView titleView, videoCountView;
        public ImageView thumbView, favoritesButton;
        public RelativeLayout moreButton, favoritesLayout, thumbCard;
        public CardView gridCard;


        public LocalPlaylistViewHolder(View itemView) {

            super(itemView);

            this.itemLayout = (LinearLayout) itemView.findViewById(R.id.item_lay);
            this.thumbCard = (RelativeLayout) itemView.findViewById(R.id.thumb_card_details);
            this.favoritesLayout = (RelativeLayout) itemView.findViewById(R.id.favorites_layout);
            this.titleView = (TextView) itemView.findViewById(R.id.text);
            this.videoCountView = (TextView) itemView.findViewById(R.id.video_number);
            this.thumbView = (ImageView) itemView.findViewById(R.id.image);
            this.favoritesButton = (ImageView) itemView.findViewById(R.id.favorites_view);
            this.moreButton = (RelativeLayout) itemView.findViewById(R.id.playlist_more);
            this.gridCard = (CardView) itemView.findViewById(R.id.grid_card);
            this.videoCountLayout = (LinearLayout) itemView.findViewById(R.id.local_playlist_vid_number);

        }
    }
}
