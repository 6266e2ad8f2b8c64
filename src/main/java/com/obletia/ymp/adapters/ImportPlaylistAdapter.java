/*
 * Lists videos for an import dialog, each row showing a title, a thumbnail loaded by Glide and a
 * checkbox. getItemViewType returns the position itself, so every row has its own view type.
 * RecyclerView keeps a recycled pool for each view type, so a holder is never reused at another
 * position; the cost is one inflated view per row.
 */
package com.obletia.ymp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obletia.ymp.R;
import com.obletia.ymp.model.VideoItem2;

import io.realm.RealmList;

public class ImportPlaylistAdapter extends RecyclerView.Adapter {


    private RealmList<VideoItem2> items;
    private Context context;

    public ImportPlaylistAdapter(Context context, RealmList<VideoItem2> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, 5 videos give view types 0 to 4, with one holder pool for each.
        return position;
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
        bindViewHolder((ImportViewHolder) viewHolder, position);
    }

    /**
     * viewType is ignored here; every row inflates the same layout.
     */
    public ImportViewHolder createHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.import_dialog_item, parent, false);
        return new ImportViewHolder(view);
    }

    public void bindViewHolder(ImportViewHolder holder, final int position) {

        holder.nameView.setText(items.get(position).getSnippet().getTitle());
        // centerCrop fills the picture view by cutting off the thumbnail's overflow, and crossFade
        // fades the picture in.
        Glide.with(context).load(items.get(position).getSnippet().getThumbnails().getThumbnail().getUrl()).centerCrop().crossFade().into(holder.pictureView);
        // Removes any check listener left on the box; this bind does not set the checked state, so
        // the box keeps whatever state it had.
        holder.checkBox.setOnCheckedChangeListener(null);
    }

    public class ImportViewHolder extends RecyclerView.ViewHolder {


        public ImageView pictureView;
        public TextView nameView;
        public CheckBox checkBox;


        public ImportViewHolder(View itemView) {
            super(itemView);
            pictureView = (ImageView) itemView.findViewById(R.id.playlist_picture);
            nameView = (TextView) itemView.findViewById(R.id.playlist_name);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);


        }

    }
}
