/*
 * Lays out videos as square picture cards, three to a row, each captioned with its channel name.
 * Binding reads the thumbnail URL and the channel title from each item's snippet. It hands the
 * picture to Glide to load and cache on disk, then sets the card and picture sizes in code, so the
 * sizes in the layout file are replaced at every bind.
 */
package com.obletia.ymp.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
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
import com.obletia.ymp.model.VideoItem2;

import java.util.List;

public class GenreAdapter extends RecyclerView.Adapter{

    private List<VideoItem2> items;
    private Context context;
    /**
     * Position of the row bound most recently, so it follows the order in which rows are bound,
     * not any selection.
     */
    int currentPosition;


    public GenreAdapter(Context context, List<VideoItem2> items) {
        this.items = items;
        this.context = context;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        return createHolder(viewGroup, viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        bindViewHolder((GenreViewHolder) viewHolder, i);
    }

    public void bindViewHolder(GenreViewHolder holder, int position) {

        items.get(position).getSnippet().getThumbnails().getThumbnail().getUrl();
        currentPosition = position;

        // three cards per row
        int width = (context.getResources().getDisplayMetrics().widthPixels - AppHelper.dpToPx(10))/3;

        // Removes " - Topic" from the channel title, so "Jazz - Topic" becomes "Jazz"; replace
        // drops every occurrence, not only one at the end.
        holder.titleView.setText(items.get(position).getSnippet().getChannelTitle().replace(" - Topic",""));

        // SOURCE keeps the fetched original data in Glide's disk cache, centerCrop fills the image
        // view by trimming the overflow, and crossFade fades the picture in.
        Glide.with(context).load(items.get(position).getSnippet().getThumbnails().getThumbnail().getUrl()).diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().crossFade().into(holder.imageView);

        // -2 is WRAP_CONTENT, so the card is width wide and as tall as its content, while the
        // picture is width by width; for example, a 1080-pixel screen at density 3 takes 10dp as
        // 30 px, and each card is then (1080-30)/3 = 350 pixels.
        LinearLayout.LayoutParams cardparams = new LinearLayout.LayoutParams(width, -2);
        LinearLayout.LayoutParams imgparams = new LinearLayout.LayoutParams(width, width);
        holder.cardView.setLayoutParams(cardparams);
        holder.imageView.setLayoutParams(imgparams);
    }

    public GenreViewHolder createHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_layout, parent, false);
        return new GenreViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class GenreViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private ImageView imageView;
        private CardView cardView;

        public GenreViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.genre_name);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            cardView = (CardView) itemView.findViewById(R.id.grid_card);
        }
    }
}
