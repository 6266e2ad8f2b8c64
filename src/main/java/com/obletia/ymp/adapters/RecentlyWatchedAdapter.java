/*
 * Lists recently watched videos from a Realm collection, up to twenty rows, each with a title,
 * channel name and Glide-loaded thumbnail. Holder creation computes the thumbnail size and binding
 * applies it, so rows use the size set when the latest holder was made. The superclass gets the
 * same collection together with the autoUpdate flag, which decides whether Realm changes refresh
 * the list on their own.
 */
package com.obletia.ymp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obletia.ymp.R;
import com.obletia.ymp.Utils.AppHelper;
import com.obletia.ymp.model.Video;

import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmRecyclerViewAdapter;

import java.util.List;

public class RecentlyWatchedAdapter extends RealmRecyclerViewAdapter<Video, RecyclerView.ViewHolder> {

    /**
     * The collection passed to the constructor, read by bind and count, and the same object the
     * superclass holds.
     */
    public List<Video> videos;
    Realm realm;
    private Context context;
    private LinearLayout.LayoutParams thumbLayoutParams;
    private DisplayMetrics metrics;

    @Override
    public RecentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * The cast holds because onCreateViewHolder only makes RecentViewHolder instances.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRecent((RecentViewHolder) holder, position);
    }

    public RecentlyWatchedAdapter(Context context, OrderedRealmCollection data, boolean autoUpdate) {

        super(context, data, autoUpdate);

        this.metrics = context.getResources().getDisplayMetrics();
        this.videos = data;
        this.context = context;
        this.realm = Realm.getDefaultInstance();
        // Nothing here reads or writes through it, so it is closed again at once.
        realm.close();

    }

    public RecentViewHolder createHolder(ViewGroup parent, int viewType) {

        // Example: 1080 x 1920 gives a width of 1080 / 2.5 = 432 and a height of 1920 / 7 = 274.
        int width = (int)(AppHelper.getScreenWidth() / 2.5);
        int height = AppHelper.getScreenHeight() / 7;

        // One LayoutParams object is stored here and set on every thumbnail bound after it.
        thumbLayoutParams = new LinearLayout.LayoutParams(width, height);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_recently_watched, parent, false);

        return new RecentViewHolder(view);
    }

    public void bindRecent(RecentViewHolder holder, int position) {

        // A missing thumbnail skips only the picture, which is cleared so that a recycled row
        // does not keep another video's.
        try {

            holder.titleView.setText(videos.get(position).getSnippet().getTitle());
            holder.publisherView.setText(videos.get(position).getSnippet().getChannelTitle());
            holder.thumbView.setLayoutParams(thumbLayoutParams);

            String thumbUrl = videos.get(position).getSnippet().getThumbnails().getDefault().getUrl();

            // SOURCE keeps the downloaded original on disk, so later binds of the same URL can
            // skip the download.
            Glide.with(context)
                    .load(thumbUrl)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .centerCrop()
                    .crossFade()
                    .into(holder.thumbView);

        } catch (Exception e) {
            Glide.clear(holder.thumbView);
        }

    }

    @Override
    public int getItemCount() {

        // Shows at most 20 rows: 35 videos show the first 20, and 7 videos show all 7.
        return videos.size() < 20 ? videos.size() : 20;
    }

    /**
     * Caches the three views of one item_list_recently_watched row.
     */
    public class RecentViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView publisherView;
        public ImageView thumbView;

        public RecentViewHolder(View itemView) {

            super(itemView);

            this.titleView = (TextView) itemView.findViewById(R.id.recently_watched_name);
            this.publisherView = (TextView) itemView.findViewById(R.id.recently_watched_publisher);
            this.thumbView = (ImageView) itemView.findViewById(R.id.recently_watched_thumb);

        }
    }
}
