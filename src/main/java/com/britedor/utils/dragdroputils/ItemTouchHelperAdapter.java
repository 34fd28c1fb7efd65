package com.britedor.utils.dragdroputils;

/**
 * Adapter side of a drag or swipe handled by SimpleItemTouchHelperCallback.
 */
public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
