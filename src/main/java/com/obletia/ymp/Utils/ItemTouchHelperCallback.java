/*
 * Connects ItemTouchHelper to an adapter implementing ItemTouchCallbacks. The helper asks
 * getMovementFlags which directions are allowed, reports each step of a drag to onMove and a
 * completed swipe to onSwiped, and both pass adapter positions on.
 */
package com.obletia.ymp.Utils;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Dragging a row up or down moves it (onItemMove); swiping it sideways removes it
 * (onItemDismiss).
 */
public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchCallbacks callbacks;

    public ItemTouchHelperCallback(ItemTouchCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // A long press on any row starts a drag, in addition to any drag started by hand.
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Called for each step while dragging over another row. The adapter's result tells the
        // helper whether the row moved.
        return callbacks.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The direction is ignored, so a swipe either way removes the row; the adapter is expected
        // to remove it from its data.
        callbacks.onItemDismiss(viewHolder.getAdapterPosition());
    }
}
