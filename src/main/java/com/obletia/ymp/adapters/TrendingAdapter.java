/*
 * Shows trending videos in rows like the search results, but marks the selected row by comparing
 * its position with PlayerState.selectedPosition rather than a flag on the Video. Favorite icons
 * come from an id string loaded from AppHelper when holders are created and reloaded by
 * refreshFavorites. setSelectedIndex stores the new position and redraws through refreshFavorites.
 * loadThumbnail loads each thumbnail through Fresco and tags the row with its Video.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obletia.ymp.R;
import com.obletia.ymp.Utils.AppHelper;
import com.obletia.ymp.Utils.PlayerState;
import com.obletia.ymp.model.Video;

import java.util.List;

public class TrendingAdapter extends RecyclerView.Adapter<TrendingAdapter.TrendingViewHolder> {

    private List<Video> videos;
    private Context context;
    /**
     * The last bound video, overwritten by each bind and passed on to loadThumbnail.
     */
    com.obletia.ymp.model.Video video;
    /**
     * Public, so code outside the adapter can read or replace it. It is first set in createHolder,
     * before any bind.
     */
    public String favoriteIds;


    @Override
    public TrendingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(TrendingViewHolder holder, int position) {
        bindVideo(holder, position);
    }

    public TrendingAdapter(Context context, List<Video> videos) {

        this.videos = videos;
        this.context = context;

    }

    public TrendingViewHolder createHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_trending, parent, false);
        favoriteIds = AppHelper.getFavoriteIds();

        return new TrendingViewHolder(view);

    }

    public void bindVideo(final TrendingViewHolder holder, int position) {

        video = videos.get(position);

        // The highlight is a half-transparent grey (alpha 0x80). Other rows are set transparent,
        // since recycled rows may still carry it.
        if (PlayerState.getInstance().selectedPosition == position) {
            holder.itemLayout.setBackgroundColor(Color.parseColor("#80616161"));
        } else holder.itemLayout.setBackgroundColor(Color.TRANSPARENT);

        // Uses a substring test on the stored id string.
        if (favoriteIds.contains(video.getId())) {
            holder.favoriteButton.setBackgroundResource(R.drawable.ic_favorite_filled);
        } else holder.favoriteButton.setBackgroundResource(R.drawable.ic_empty_favorite);

        holder.nameView.setText(video.getSnippet().getTitle());
        holder.publisherView.setText(video.getSnippet().getChannelTitle());

        // Gets the same Video as the field, so the row tag matches the item just bound.
        loadThumbnail(video, holder);

        // Missing details or a non-numeric view count throw here. The title, channel and thumbnail
        // are already set by then; what is not reached shows nothing.
        holder.qualityView.setVisibility(View.GONE);
        holder.durationView.setText("");
        holder.viewsView.setText("");
        try {

            // Any definition containing "hd" shows the badge, and anything else hides it.
            if (video.getContentDetails().getDefinition().contains("hd")) {
                holder.qualityView.setText("HD");
                holder.qualityView.setVisibility(View.VISIBLE);
            } else holder.qualityView.setVisibility(View.GONE);

            holder.durationView.setText
                    (AppHelper.formatIsoDuration(video.getContentDetails().getDuration()));

            // The view count must parse as a long. formatCompactNumber shortens it, and the views
            // string resource is appended.
            holder.viewsView.setText
                    (AppHelper.formatCompactNumber(Long.parseLong(video.getStatistics().getViewCount())) + context.getString(R.string.views));
        } catch (
                Exception e
                ) {
        }

    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public class TrendingViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout itemLayout;
        private TextView nameView;
        private TextView publisherView;
        private TextView qualityView;
        private TextView durationView;
        private TextView viewsView;
        private SimpleDraweeView thumbView;
        private ImageView favoriteButton;


        public TrendingViewHolder(View itemView) {

            super(itemView);

            this.itemLayout = (LinearLayout) itemView.findViewById(R.id.item_lay_trending);
            this.nameView = (TextView) itemView.findViewById(R.id.video_name_trending);
            this.publisherView = (TextView) itemView.findViewById(R.id.publisher_name_trending);
            this.qualityView = (TextView) itemView.findViewById(R.id.item_quality_trending);
            this.durationView = (TextView) itemView.findViewById(R.id.item_duration_trending);
            this.viewsView = (TextView) itemView.findViewById(R.id.item_views_trending);
            this.thumbView = (SimpleDraweeView) itemView.findViewById(R.id.thumb_view_trending);
            this.favoriteButton = (ImageView) itemView.findViewById(R.id.add_favorite_trending);

        }
    }

    // Helper methods

    void loadThumbnail(Video video, TrendingViewHolder holder) {

        // Built from the default thumbnail URL. The listener captures it so it can evict that same
        // entry.
        final Uri uri = Uri.parse(video.getSnippet().getThumbnails().getDefault().getUrl());

        com.facebook.drawee.controller.BaseControllerListener listener =
                new com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>() {

                    @Override
                    public void onFinalImageSet(String id, com.facebook.imagepipeline.image.ImageInfo imageInfo, Animatable anim) {

                        // Drops the decoded image from memory as soon as it is drawn, so a later
                        // rebind decodes it again.
                        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().evictFromMemoryCache(uri);

                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                    }
                };

        // Builds a fresh controller on every bind, replacing any earlier request on a recycled
        // view.
        com.facebook.drawee.controller.AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setUri(uri).setControllerListener(listener).build();
        holder.thumbView.setController(controller);

        // The tag gives the row view its Video.
        holder.itemView.setTag(video);

    }

    public void refreshFavorites() {

        // Reloads the favorites and redraws all rows. setSelectedIndex relies on this redraw to
        // move the highlight.
        this.favoriteIds = AppHelper.getFavoriteIds();
        notifyDataSetChanged();

    }

    public void setSelectedIndex(int position) {

        try {

            // Only the position is stored here. The highlight moves when refreshFavorites rebinds
            // every row, and a failure is printed and dropped.
            PlayerState.getInstance().selectedPosition = position;
            refreshFavorites();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
