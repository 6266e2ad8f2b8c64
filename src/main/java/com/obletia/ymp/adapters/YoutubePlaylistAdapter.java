/*
 * Shows VideoItem2 entries as cards with a title, channel title, publish date and Glide-loaded
 * thumbnail, each sized from a third of the screen width. Each card's more button opens a popup
 * menu, and a menu item click only shows a toast with that item's title. All data is read directly
 * from the RealmList passed in.
 */
package com.obletia.ymp.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.obletia.ymp.R;
import com.obletia.ymp.Utils.AppHelper;
import com.obletia.ymp.model.VideoItem2;

import io.realm.Realm;
import io.realm.RealmList;

public class YoutubePlaylistAdapter extends RecyclerView.Adapter<YoutubePlaylistAdapter.YoutubePlaylistViewHolder> implements MenuItem.OnMenuItemClickListener {


    Realm realm;
    /**
     * Read by position for every field, so its contents decide what each card shows.
     */
    private RealmList<VideoItem2> playlists;
    private Context context;

    @Override
    public YoutubePlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(YoutubePlaylistViewHolder holder, int position) {
        bindPlaylist(holder, position);
    }

    public YoutubePlaylistAdapter(Context context, RealmList<VideoItem2> playlists) {

        this.playlists = playlists;
        this.context = context;
        this.realm = Realm.getDefaultInstance();
        // Nothing here reads or writes through it, so it is closed again at once.
        realm.close();

    }

    public YoutubePlaylistViewHolder createHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.youtube_playlist_row, parent, false);

        return new YoutubePlaylistViewHolder(view);

    }

    public void bindPlaylist(YoutubePlaylistViewHolder holder, int position) {

        // Fits three cards across: the width less a 22 dp margin, divided by 3. Example: 1080
        // pixels with dpToPx(22) returning 66 gives (1080 - 66) / 3 = 338.
        int itemMargin = AppHelper.dpToPx(22);
        int itemWidth = (context.getResources().getDisplayMetrics().widthPixels - itemMargin) / 3;

        // Each text comes from the same snippet.
        holder.titleView.setText(playlists.get(position).getSnippet().getTitle());
        holder.channelTitleView.setText(playlists.get(position).getSnippet().getChannelTitle());
        holder.publishedAtView.setText(playlists.get(position).getSnippet().getPublishedAt());

        // Loads the default thumbnail, cropped to fill the view and faded in.
        Glide.with(context)
                .load(playlists.get(position).getSnippet().getThumbnails().getDefault().getUrl())
                .centerCrop()
                .crossFade()
                .into(holder.thumbView);

        // Sets a new listener on every bind, and each click builds a fresh popup anchored to the
        // tapped view.
        holder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //creating a popup menu
                PopupMenu popup = new PopupMenu(context, v);
                //inflating menu from xml resource
                popup.getMenuInflater().inflate(R.menu.drop_down_menu, popup.getMenu());
                //adding click listener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        //handle menu item clicks here
                        Toast.makeText(context, "You have clicked " + item.getTitle(), Toast.LENGTH_LONG).show();
                        // Returns true to report the menu click as handled.
                        return true;
                    }
                });

                popup.show();//showing popup menu
            }
        });

        // The card height is the width divided by 1.5 and truncated, so 338 gives 225.
        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(itemWidth, (int) (itemWidth / 1.5));

        LinearLayout.LayoutParams lp_2 =
                new LinearLayout.LayoutParams(itemWidth, itemWidth);

        // Only lp is applied, sizing the card as computed above.
        holder.cardView.setLayoutParams(lp);


    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns false, leaving the click unconsumed. Popup item clicks go through the popup's
        // own listener instead.
        return false;
    }

    /**
     * Caches the views of one youtube_playlist_row.
     */
    public class YoutubePlaylistViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView, channelTitleView, publishedAtView;
        public ImageView thumbView;
        public LinearLayout moreLayout;
        public CardView cardView;


        public YoutubePlaylistViewHolder(View itemView) {

            super(itemView);

            this.titleView = (TextView) itemView.findViewById(R.id.yplaylist_name);
            this.channelTitleView = (TextView) itemView.findViewById(R.id.yplaylist_creation_date);
            this.publishedAtView = (TextView) itemView.findViewById(R.id.publishedAt);
            this.thumbView = (ImageView) itemView.findViewById(R.id.yplaylist_thumb);
            this.moreLayout = (LinearLayout) itemView.findViewById(R.id.youtube_playlist_more);
            this.cardView = (CardView) itemView.findViewById(R.id.thumb_card);

        }
    }

}
