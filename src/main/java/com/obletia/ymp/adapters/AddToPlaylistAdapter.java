/*
 * Shows each playlist of a Realm list as one row that holds only the playlist's name. The
 * RecyclerView callbacks pass the work to createHolder, which inflates the row layout and looks up
 * the name view once per holder. bindPlaylist then copies the name at the given position into that
 * view.
 */
package com.obletia.ymp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obletia.ymp.R;
import com.obletia.ymp.model.Playlist;

import io.realm.RealmList;

public class AddToPlaylistAdapter extends RecyclerView.Adapter {

    private RealmList<Playlist> items;
    private Context context;

    public AddToPlaylistAdapter(Context context, RealmList<Playlist> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType is passed on but not used, because every row shares one layout.
        return createHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because createHolder is the only place this adapter gets its holders
        // from.
        bindPlaylist((PlaylistViewHolder) viewHolder, i);
    }

    public PlaylistViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_to_playlist_item, parent, false);
        return new PlaylistViewHolder(view);
    }

    public void bindPlaylist(PlaylistViewHolder holder, int position) {
        // The name is read from the list at bind time, so a rename shows only after the row is
        // bound again.
        holder.nameView.setText(items.get(position).getName());
    }


    public class PlaylistViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;

        public PlaylistViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.playlist_name);
        }
    }
}
