/*
 * Shows search results as rows with a title, channel, HD badge, duration, view count, favorite
 * icon and Fresco thumbnail. The grey background marks the selected result through the Video's
 * favorite flag, which selectItem moves to the new position. The favorite icon instead comes from
 * an id string read from AppHelper when holders are created and again in refreshFavorites. Each
 * bound row's view is tagged with its Video.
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

public class SearchResultsAdapter extends RecyclerView.Adapter<SearchResultsAdapter.SearchViewHolder> {

    private List<Video> videos;
    private Context context;
    /**
     * The last bound video, overwritten by each bindVideo.
     */
    com.obletia.ymp.model.Video video;
    /**
     * Loaded in createHolder, so it is set before the first bind, and reloaded by
     * refreshFavorites.
     */
    String favoriteIds;


    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(SearchViewHolder holder, int position) {
        bindVideo(holder, position);
    }

    public SearchResultsAdapter(Context context, List<Video> videos) {

        this.videos = videos;
        this.context = context;

    }

    public SearchViewHolder createHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_search, parent, false);
        favoriteIds = AppHelper.getFavoriteIds();

        return new SearchViewHolder(view);

    }

    public void bindVideo(SearchViewHolder holder, int position) {

        video = videos.get(position);

        // Here the favorite flag marks the selection: selectItem sets it on the chosen row, which
        // gets a solid grey background, and other rows are cleared because they may be recycled.
        if (video.isFavorite()) {
            holder.itemLayout.setBackgroundColor(Color.parseColor("#616161"));
        } else holder.itemLayout.setBackgroundColor(Color.TRANSPARENT);

        // Uses String.contains, so it matches when the id occurs anywhere in the stored string.
        if (favoriteIds.contains(video.getId())) {
            holder.favoriteButton.setBackgroundResource(R.drawable.ic_favorite_filled);
        } else holder.favoriteButton.setBackgroundResource(R.drawable.ic_empty_favorite);

        // Puts the position before the title, so position 3 shows "3-" and then the title.
        holder.nameView.setText(position + "-" + video.getSnippet().getTitle());
        holder.publisherView.setText(video.getSnippet().getChannelTitle());

        // A missing definition, duration or statistics object, or a view count that is not a
        // number, throws here and skips the remaining lines of this block, which then show
        // nothing. The thumbnail below still loads.
        holder.qualityView.setVisibility(View.GONE);
        holder.durationView.setText("");
        holder.viewsView.setText("");
        try {

            // Any definition string containing "hd" shows the badge, and anything else hides it.
            if (video.getContentDetails().getDefinition().contains("hd")) {
                holder.qualityView.setText("HD");
                holder.qualityView.setVisibility(View.VISIBLE);
            } else holder.qualityView.setVisibility(View.GONE);

            holder.durationView.setText
                    (AppHelper.formatIsoDuration(video.getContentDetails().getDuration()));

            // The raw count must parse as a long. It is shortened by formatCompactNumber, and the
            // views string resource is appended.
            holder.viewsView.setText
                    (AppHelper.formatCompactNumber(Long.parseLong(video.getStatistics().getViewCount())) + context.getString(R.string.views));
        } catch (
                Exception e
                )

        {
        }

        // Uses the default-size thumbnail URL. The listener below captures it to evict the same
        // entry.
        final Uri uri = Uri.parse(video.getSnippet().getThumbnails().getDefault().getUrl());

        com.facebook.drawee.controller.BaseControllerListener listener =
                new com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>

                        () {
                            @Override
                            public void onFinalImageSet(String id, com.facebook.imagepipeline.image.ImageInfo imageInfo, Animatable anim) {
                                // Once the image is drawn, its decoded copy is dropped from
                                // Fresco's memory cache, so a later rebind decodes it again.
                                com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().evictFromMemoryCache(uri);
                            }

                            @Override
                            public void onFailure(String id, Throwable throwable) {
                            }
                        };

        // Builds a new controller on every bind, replacing any request the recycled view still
        // held.
        com.facebook.drawee.controller.AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setUri(uri).setControllerListener(listener).build();

        holder.thumbView.

                setController(controller);

        // The tag lets anything holding the row view reach its Video.
        holder.itemView.

                setTag(video);

    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout itemLayout;
        private TextView nameView;
        private TextView publisherView;
        private TextView qualityView;
        private TextView durationView;
        private TextView viewsView;
        private SimpleDraweeView thumbView;
        private ImageView favoriteButton;


        public SearchViewHolder(View itemView) {

            super(itemView);

            this.itemLayout = (LinearLayout) itemView.findViewById(R.id.item_lay_search);
            this.nameView = (TextView) itemView.findViewById(R.id.video_name_search);
            this.publisherView = (TextView) itemView.findViewById(R.id.publisher_name_search);
            this.qualityView = (TextView) itemView.findViewById(R.id.item_quality_search);
            this.durationView = (TextView) itemView.findViewById(R.id.item_duration_search);
            this.viewsView = (TextView) itemView.findViewById(R.id.item_views_search);
            this.thumbView = (SimpleDraweeView) itemView.findViewById(R.id.thumb_view_search);
            this.favoriteButton = (ImageView) itemView.findViewById(R.id.add_favorite_search);

        }
    }

    // Helper methods


    public void refreshFavorites() {

        // Rereads the favorite ids and redraws every row so the icons match.
        this.favoriteIds = AppHelper.getFavoriteIds();
        notifyDataSetChanged();

    }

    /**
     * PlayerState.searchSelectedPosition holds the previously selected position: its flag is
     * cleared before this position's flag is set, unless it lies past this list's end (left by a longer
     * list).
     */
    public void selectItem(int position) {

        // Exceptions, such as a position past the list's end, are printed and dropped, and steps
        // already done stay applied.
        try {

            // With one result or none, the stored position is left as it was and only this row's
            // flag is set. Example: previous 2 and new 5 in 10 results clears row 2, stores 5 and
            // flags row 5.
            if (videos.size() > 1) {
                if (PlayerState.getInstance().searchSelectedPosition < videos.size())
                    videos.get(PlayerState.getInstance().searchSelectedPosition).setFavorite(false);
                PlayerState.getInstance().searchSelectedPosition = position;
            }

            videos.get(position).setFavorite(true);
            notifyDataSetChanged();

        } catch (Exception e) {

            e.printStackTrace();

        }
    }

}
