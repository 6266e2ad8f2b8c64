/*
 * One method, called with the view holder of the row that should start dragging.
 */
package com.obletia.ymp.Utils;

import android.support.v7.widget.RecyclerView;

/**
 * Lets an adapter ask its screen's ItemTouchHelper to start dragging a row.
 */
public interface DragStartListener {

    void startDrag(RecyclerView.ViewHolder viewHolder);
}
