package com.britedor.utils.dragdroputils;

/**
 * View holder side of a drag or swipe: told when its item is picked up and when it is let go.
 */
public interface ItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear();
}
