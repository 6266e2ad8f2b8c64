/*
 * Lists the videos played before, each row showing a title, a channel and a thumbnail fetched
 * through Fresco. The grey highlight is read at bind time from the shared PlayerState singleton
 * rather than stored here, so code that changes historySelectedPosition must also make the adapter
 * rebind before the grey row moves. A separate local selectedPosition controls only the view's
 * selected state. Each thumbnail is evicted from Fresco's memory cache once it has been shown.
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
import com.obletia.ymp.Utils.PlayerState;
import com.obletia.ymp.model.Video;

import java.util.List;

/**
 * Playback history; the row at PlayerState.historySelectedPosition gets a grey background.
 */
public class HistoryAdapter extends RecyclerView.Adapter {

    /**
     * -1 matches no position, so by default no row is selected; this adapter never writes the
     * field, and callers set it directly.
     */
    public int selectedPosition = -1;
    private List<Video> items;
    private Context context;
    /**
     * Video of the row bound most recently, replaced on every bind.
     */
    Video current;


    public HistoryAdapter(Context context, List<Video> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindViewHolder((HistoryViewHolder) viewHolder, position);
    }

    public HistoryViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_history, parent, false);
        return new HistoryViewHolder(view);
    }

    public void bindViewHolder(HistoryViewHolder holder, int position) {
        current = items.get(position);

        // Both branches set a colour because holders are recycled; without the else, a reused row
        // that was once grey would stay grey.
        if (PlayerState.getInstance().historySelectedPosition == position) {
            holder.itemLayout.setBackgroundColor(Color.parseColor("#616161"));
        } else {
            holder.itemLayout.setBackgroundColor(Color.TRANSPARENT);
        }

        // Sets the selected state to false on every other row, so a recycled view does not carry
        // it over.
        holder.itemView.setSelected(selectedPosition == position);

        // Any exception from the snippet or thumbnail chain skips the rest of this bind instead of
        // crashing the list; the picture is then cleared, so a recycled row keeps no other video's.
        try {


            holder.titleView.setText(current.getSnippet().getTitle());
            holder.publisherView.setText(current.getSnippet().getChannelTitle());

            Uri uri = Uri.parse(current.getSnippet().getThumbnails().getThumbnail().getUrl());
            // The listener captures uri, which is assigned only once in this block.
            com.facebook.drawee.controller.BaseControllerListener _control =
                    new com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, com.facebook.imagepipeline.image.ImageInfo info, Animatable anim) {

                            // Only the memory copy is removed, after the picture is set on the
                            // view; a later bind of the same video fetches it through the pipeline
                            // again.
                            com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().evictFromMemoryCache(uri);
                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {

                        }
                    };


            com.facebook.drawee.controller.AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setControllerListener(_control)
                    .build();

            // A new controller on each bind replaces whatever controller the recycled view held
            // before.
            holder.thumbView.setController(controller);

        } catch (Exception ignored) {
            holder.thumbView.setController(null);
        }
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout itemLayout;
        public TextView titleView;
        public TextView publisherView;
        public SimpleDraweeView thumbView;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_lay_userplaylist);
            titleView = (TextView) itemView.findViewById(R.id.video_name_userplaylist);
            publisherView = (TextView) itemView.findViewById(R.id.publisher_name_userplaylist);
            thumbView = (SimpleDraweeView) itemView.findViewById(R.id.thumb_view_userplaylist);

        }
    }
}
