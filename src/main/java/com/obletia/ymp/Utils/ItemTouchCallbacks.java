/*
 * Positions are adapter positions; onItemMove returns whether the move was made.
 */
package com.obletia.ymp.Utils;

/**
 * Implemented by an adapter whose rows can be reordered by drag and removed by swipe.
 */
public interface ItemTouchCallbacks {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
