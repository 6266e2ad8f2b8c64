/*
 * Backs a ListView of related videos with the ArrayAdapter pattern: getView inflates a row once,
 * keeps its child views in a RelatedViewHolder stored as the view's tag, and reuses them when the
 * list hands the view back. Each row shows a title, a channel and a thumbnail, and is tinted when
 * its position matches PlayerState.relatedSelectedPosition. Its more button opens a popup menu
 * that either plays the video and moves the tint, or opens the add-to-playlist dialog. The list is
 * held in a static field, so every instance reads the list passed to the most recent constructor.
 */
package com.obletia.ymp.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obletia.ymp.R;
import com.obletia.ymp.Utils.AppHelper;
import com.obletia.ymp.Utils.PlayerState;
import com.obletia.ymp.model.Video;

import java.util.List;

public class RelatedVideoAdapter extends ArrayAdapter<Video> {

    static class RelatedViewHolder {

        private LinearLayout itemLayout;
        private TextView titleView;
        private TextView publisherView;
        private TextView viewsView;
        private SimpleDraweeView thumbView;
        private ImageView moreButton;

    }



    /**
     * Static, so every instance shares it and each constructor call replaces it; both getView and
     * the menu handler read from it.
     */
    private static List<Video> relatedVideos = null;
    Video current;
    Context context;
    int layoutResId;
    Activity activity;

    /**
     * Holder of the row handled most recently; getView sets it before each use.
     */
    RelatedViewHolder holder = null;

    public RelatedVideoAdapter(Activity activity, Context context, int layoutResourceId, List<Video> objects) {
        super(context, layoutResourceId, objects);

        this.context = context;
        this.layoutResId = layoutResourceId;
        this.activity = activity;
        this.relatedVideos = objects;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // children are looked up once; otherwise the tag returns them without another
        // findViewById.
        if (convertView == null) {

            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(layoutResId, parent, false);

            holder = new RelatedViewHolder();

            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_lay_related);
            holder.titleView = (TextView) convertView.findViewById(R.id.video_name_related);
            holder.publisherView = (TextView) convertView.findViewById(R.id.publisher_name_related);
            holder.viewsView = (TextView) convertView.findViewById(R.id.item_views_related);
            holder.thumbView = (SimpleDraweeView) convertView.findViewById(R.id.thumb_view_related);

            holder.moreButton = (ImageView) convertView.findViewById(R.id.more_related);

            convertView.setTag(holder);

        } else {
            holder = (RelatedViewHolder) convertView.getTag();
        }

        current = relatedVideos.get(position);

        // The row at PlayerState.relatedSelectedPosition is marked; #80616161 is the same grey as
        // elsewhere at about half opacity (alpha 0x80 = 128 of 255).
        if (PlayerState.getInstance().relatedSelectedPosition == position) {
            holder.itemLayout.setBackgroundColor(Color.parseColor("#80616161"));
        } else {
            holder.itemLayout.setBackgroundColor(Color.TRANSPARENT);
        }

        holder.titleView.setText(current.getSnippet().getTitle());
        holder.publisherView.setText(current.getSnippet().getChannelTitle());
        // The views count is always hidden in this list.
        holder.viewsView.setVisibility(View.GONE);

        // Any exception from the thumbnail chain is swallowed, and the picture view is left
        // unchanged.
        try {
            holder.thumbView.setImageURI(current.getSnippet().getThumbnails().getThumbnail().getUrl());
        } catch (Exception ignored) {
        }

        // A new listener is attached on every getView call, so the position it captures is the one
        // this row shows now.
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PopupMenu popupMenu = new PopupMenu(context, v);
                popupMenu.getMenuInflater().inflate(R.menu.related_drop_down_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.dropdown_playnow_related:
                                // Plays the video at the clicked position, then
                                // setSelectedPosition records that position and rebinds the rows
                                // so the tint moves.
                                AppHelper.playVideo(activity, position, relatedVideos.get(position));
                                setSelectedPosition(position);
                                break;
                            case R.id.dropdown_addtoplaylist_related:

                                // The height is two thirds of the screen width, so a screen 1080
                                // pixels wide gives 720; the width fills the parent.
                                int dialogHeight = AppHelper.getScreenWidth() * 2 / 3;
                                LinearLayout.LayoutParams dialog_params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        dialogHeight
                                );

                                // The whole list and the position are passed to the dialog, and
                                // the source is read from PlayerState at click time.
                                AppHelper.showAddToPlaylistDialog(getContext(), relatedVideos, position, dialog_params, PlayerState.getInstance().videoSource);
                                break;
                        }
                        // Returning true marks every menu click as handled, including ids the
                        // switch does not list.
                        return true;
                    }
                });
                popupMenu.show();
            }
        });

        return convertView;

    }

    /**
     * Stores the mark in the shared PlayerState rather than in this adapter, then rebinds the
     * rows; any exception is printed instead of thrown.
     */
    public void setSelectedPosition(int position) {
        try {
            PlayerState.getInstance().relatedSelectedPosition = position;
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
