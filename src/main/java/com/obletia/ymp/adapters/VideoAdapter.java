/*
 * Lists videos with a title, a channel and a Fresco thumbnail, and tints the row whose video has
 * its favorite flag set. That flag on each Video carries the highlight: selectVideo clears it on
 * the video at PlayerState.channelSelectedPosition and sets it on the new one, and bindViewHolder
 * reads it back. The mark therefore lives in the Video objects and in the shared PlayerState index
 * together. Each bound view is tagged with its Video, so code that holds only the view can get the
 * Video from it.
 */
package com.obletia.ymp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obletia.ymp.R;
import com.obletia.ymp.Utils.AppHelper;
import com.obletia.ymp.Utils.PlayerState;
import com.obletia.ymp.model.Video;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter {

    private List<Video> videos;
    Video current;
    private Context context;
    /**
     * Scratch value that is reset on every bind; the listener reads a final copy of it, not this
     * field.
     */
    Uri thumbUri;
    String favoriteIds;
    String label;


    public VideoAdapter(Context context, List<Video> videos, String label) {
        this.videos = videos;
        this.context = context;
        this.label = label;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
        return createHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((VideoViewHolder) viewHolder, i);
    }

    public VideoViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.genre_list, parent, false);
        return new VideoViewHolder(view);
    }

    public void bindViewHolder(VideoViewHolder holder, int position) {
        current = videos.get(position);

        // Both branches set a colour, so a recycled row does not keep the previous video's tint.
        if (current.isFavorite()) {
            holder.itemLayout.setBackgroundColor(Color.parseColor("#616161"));
        } else {
            holder.itemLayout.setBackgroundColor(Color.TRANSPARENT);
        }

        // only the first item's long title is shortened
        if (position == 0 && (videos.get(position).getSnippet().getTitle().length() > 22)) {
            // A 30-character title keeps its first 22 characters and gains "...", giving 25 in
            // all; a title of exactly 22 characters is shown whole.
            holder.titleView.setText(videos.get(position).getSnippet().getTitle().substring(0, 22) + "...");
        } else
            holder.titleView.setText(current.getSnippet().getTitle());

        holder.publisherView.setText(current.getSnippet().getChannelTitle());
        // The views text is hidden here but is still filled in below.
        holder.viewsView.setVisibility(View.GONE);

        try {
            // parseLong throws when the count is missing or not a number, and the text is then
            // left unset; otherwise the compact number is followed by " vues".
            holder.viewsView.setText(AppHelper.formatCompactNumber(Long.parseLong(current.getStatistics().getViewCount())) + " vues");
        } catch (Exception ignored) {

        }

        // A missing snippet or thumbnail is swallowed here, and the controller below is then built
        // with no picture.
        thumbUri = null;
        try {
            thumbUri = Uri.parse(current.getSnippet().getThumbnails().getThumbnail().getUrl());
        } catch (Exception ignored) {

        }
        // The listener below evicts this row's picture, whatever rows are bound before it loads.
        final Uri uri = thumbUri;

        com.facebook.drawee.controller.BaseControllerListener _control =
                new com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, com.facebook.imagepipeline.image.ImageInfo info, Animatable anim) {

                        // Only the memory copy is evicted, after the picture is set; a later bind
                        // fetches it through the pipeline again.
                        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().evictFromMemoryCache(uri);
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {

                    }
                };


        // A new controller on each bind replaces the one the recycled view held, so this view
        // shows only this video's picture request.
        com.facebook.drawee.controller.AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setUri(thumbUri)
                .setControllerListener(_control)
                .build();


        holder.thumbView.setController(controller);

        // Tags the view with its Video, so code that holds only the view can get the item.
        holder.itemView.setTag(current);
    }


    @Override
    public int getItemViewType(int position) {
        // Every row returns the same type, so any recycled holder fits any position; the value 7
        // matters only because it never changes.
        return 7;
    }

    /**
     * Moves the favorite mark to position and records it in PlayerState.channelSelectedPosition,
     * but only when the list has more than one video; otherwise only the flag is set. A recorded position past
     * this list's end (left by a longer list) has no mark to clear here.
     */
    public void selectVideo(int position) {
        // An out-of-range position is caught and logged instead of thrown.
        try {
            if (videos.size() > 1) {
                // For example, with 3 videos and a recorded index of 5, nothing is cleared, and
                // the new position simply replaces the record.
                if (PlayerState.getInstance().channelSelectedPosition < videos.size())
                    videos.get(PlayerState.getInstance().channelSelectedPosition).setFavorite(false);
                PlayerState.getInstance().channelSelectedPosition = position;
            }
            videos.get(position).setFavorite(true);
            // Rebinds every row, so both the old tint and the new one are redrawn.
            notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the favorite id string from AppHelper, then rebinds every row.
     */
    public void refreshFavorites() {
        favoriteIds = AppHelper.getFavoriteIds();
        notifyDataSetChanged();
    }


    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout itemLayout;
        public TextView titleView;
        public TextView publisherView;
        public TextView viewsView;
        public SimpleDraweeView thumbView;


        public VideoViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_lay);
            titleView = (TextView) itemView.findViewById(R.id.video_name);
            publisherView = (TextView) itemView.findViewById(R.id.publisher_name);
            viewsView = (TextView) itemView.findViewById(R.id.item_views);
            thumbView = (SimpleDraweeView) itemView.findViewById(R.id.thumb_view);


        }

    }

}
