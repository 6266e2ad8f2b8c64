/*
 * Turns touches on a RecyclerView into tap and long-press callbacks for the row under the finger.
 * Every touch event passes through onInterceptTouchEvent into a gesture detector. A tap completes
 * there, while the detector calls onLongPress on its own once the press is held. Because the
 * intercept always returns false, the RecyclerView keeps scrolling normally.
 */
package com.obletia.ymp.Utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a tap and a long press on a RecyclerView row with the row's view and adapter position.
 * The touch is not consumed: after the tap is reported it still reaches the row's own views.
 */
public class ItemLongClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickAndLongPressListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private OnItemClickAndLongPressListener listener;
    private GestureDetector gestureDetector;

    public ItemLongClickListener(Context context, final RecyclerView recyclerView, final OnItemClickAndLongPressListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes onTouchEvent report the up event of a tap, and that is what
                // triggers onItemClick below.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The row is looked up again at the press position; a press between rows finds
                // none and reports nothing.
                View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (childView != null && listener != null) {
                    // getChildAdapterPosition gives -1 (NO_POSITION) for a row being removed, and
                    // the listener receives it unchanged.
                    listener.onItemLongClick(childView, recyclerView.getChildAdapterPosition(childView));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // The detector only sees events that land on a row, because of the short-circuit, so
        // presses outside the rows never start a gesture.
        if (childView != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(childView, recyclerView.getChildAdapterPosition(childView));
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
