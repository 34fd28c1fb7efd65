/*
 * Connects ItemTouchHelper gestures to an ItemTouchHelperAdapter by passing drag steps to
 * onItemMove and swipes to onItemDismiss. Drags never start from a long press, so they must be
 * started explicitly. Both branches of getMovementFlags give zero swipe directions. During a swipe
 * the view is faded and moved here instead of by the default drawing. Selection and release call
 * onItemSelected and onItemClear on holders that support them, and release also rebinds every row.
 */
package com.britedor.utils.dragdroputils;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter mAdapter;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // A grid allows drags in all four directions and any other layout allows only vertical
        // drags; the second argument, 0, is the swipe directions.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                    ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        } else {
            // Set movement flags based on the layout manager
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

    }

    @Override
    public boolean isLongPressDragEnabled() {
        // With this false, drags begin only through an explicit startDrag, which
        // RecyclerListAdapter triggers through its touch listeners.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Rows of different view types refuse to trade places, and false leaves the adapter
        // unchanged.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        // Positions are read at the moment of the move, so each step passes the current adjacent
        // pair.
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    public static final float ALPHA_FULL = 1.0f;

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView,
                            RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        if(actionState == ItemTouchHelper.ACTION_STATE_SWIPE){

            // Fade out the view as it is swiped out of the parent's bounds
            final float alpha = ALPHA_FULL - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            // Opacity drops in step with horizontal distance. For example, on a 400 px wide row,
            // dX = 100 gives 1 - 0.25 = 0.75, and dX = -400 gives 0.
            viewHolder.itemView.setAlpha(alpha);
            // Moved by hand because the super call is skipped in this branch.
            viewHolder.itemView.setTranslationX(dX);

        } else {
            // Drag and idle states keep the default drawing.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // We only want the active item to change
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ItemTouchHelperViewHolder) {
                ItemTouchHelperViewHolder itemViewHolder =
                        (ItemTouchHelperViewHolder) viewHolder;
                itemViewHolder.onItemSelected();
            }
        }

        // The super call runs in both cases, after the holder has been told about the selection.
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // Rebinding every row after a drop updates the position-based rank numbers and colors in
        // RecyclerListAdapter to the new order.
        recyclerView.getAdapter().notifyDataSetChanged();
        // Restores full opacity, since a swipe may have left the view faded.
        viewHolder.itemView.setAlpha(ALPHA_FULL);

        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ItemTouchHelperViewHolder itemViewHolder =
                    (ItemTouchHelperViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }



    }
}
