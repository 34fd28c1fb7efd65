/*
 * Binds a list of QuestionOption items into reorderable rows. Each row shows the item's value, its
 * meta text, and a numbered circle whose color is picked by row position. A touch on either the
 * handle or the item row asks the OnStartDragListener to begin a drag. onItemMove and
 * onItemDismiss change the caller's list in place, and getmItems returns that same list. The first
 * binding of rows 0 and 1 plays a one-time hint where they slide toward each other. Taps on the
 * text go to the parent's startPopup.
 */
package com.britedor.utils.dragdroputils;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britedor.FragmentAnswerOrder;
import com.britedor.R;
import com.britedor.model.QuestionOption;

import java.util.Collections;
import java.util.List;

public class RecyclerListAdapter extends RecyclerView.Adapter<RecyclerListAdapter.ItemViewHolder>
        implements ItemTouchHelperAdapter {

    private final OnStartDragListener mDragStartListener;
    private final List<QuestionOption> mItems;
    /**
     * Indexed by row position, not by item, so colors stay with positions when items are
     * reordered; it must have at least as many entries as there are items.
     */
    private int[] colors;
    private final FragmentAnswerOrder parent;
    /**
     * One flag shared by both hint animations; it stays false until either animation ends.
     */
    private boolean hasShownAnim;

    /**
     * The items list is kept by reference, so moves and removals made here are visible to the
     * caller.
     */
    public RecyclerListAdapter(FragmentAnswerOrder parent, OnStartDragListener dragStartListener,
                               List<QuestionOption> items, int[] colors) {
        mDragStartListener = dragStartListener;
        mItems = items;
        this.colors = colors;
        this.parent = parent;
        this.hasShownAnim = false;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        holder.textView.setText(mItems.get(position).getValue());
        holder.description.setText(mItems.get(position).getMeta());
        ShapeDrawable circle = new ShapeDrawable();
        circle.setShape(new OvalShape());
        circle.getPaint().setColor(colors[position]);
        holder.circle.setBackground(circle);
        // Shows a one-based rank, so position 0 displays "1".
        holder.circle.setText(String.valueOf(position + 1));

        // Captured at bind time. Rows are bound again after moves (clearView in
        // SimpleItemTouchHelperCallback calls notifyDataSetChanged), which refreshes these values
        // for the new order.
        final int color = colors[position];
        final QuestionOption item = mItems.get(position);

        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position the row had when it was last bound.
                parent.startPopup(item, color, position);
            }
        });

        // Start a drag whenever the handle view is touched
        holder.buttonHandler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN starts a drag. Returning false leaves the event unconsumed, so
                // the view still handles it normally.
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    mDragStartListener.onStartDrag(holder);
                }
                return false;
            }
        });

        // The whole row can also start a drag. Long-press dragging is turned off in the touch
        // helper callback, so these listeners are the only way a drag begins.
        holder.item.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    mDragStartListener.onStartDrag(holder);
                }
                return false;
            }
        });



        // The arguments are fromX, toX, fromY, toY in pixels. Row 0 moves 200 px down and row 1
        // moves 200 px up, each over 1000 ms, which hints that the two can swap.
        TranslateAnimation goDown = new TranslateAnimation(0.0f, 0.0f,
                0.0f, 200.0f);

        goDown.setDuration(1000);
        TranslateAnimation goUp = new TranslateAnimation(0.0f, 0.0f,
                0.0f, -200.0f);

        goUp.setDuration(1000);


        // Runs only while the flag is still false, so the hint plays on the first bindings of rows
        // 0 and 1 and not after either animation has finished.
        if(position == 1 && !hasShownAnim){

            // Keeps the row at its moved offset once the animation ends, until the row is bound
            // again.
            goUp.setFillAfter(true);
            goUp.setAnimationListener(new Animation.AnimationListener() {


                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Asks for row 1 to be bound again; by then the flag is true, so that binding
                    // starts no new animation.
                    notifyItemChanged(1);
                    hasShownAnim = true;

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            holder.wholeView.startAnimation(goUp);
        }

        if(position == 0 && !hasShownAnim) {

            goDown.setFillAfter(true);
            goDown.setAnimationListener(new Animation.AnimationListener() {


                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    hasShownAnim = true;
                    notifyItemChanged(0);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            holder.wholeView.startAnimation(goDown);
        }

    }

    @Override
    public void onItemDismiss(int position) {
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        Collections.swap(mItems, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * View holder that implements {@link ItemTouchHelperViewHolder} and has a
     * "handle" view that initiates a drag event when touched.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

        public final TextView textView;
        public final TextView description;
        public final TextView circle;
        public final LinearLayout item;
        public final ImageButton buttonHandler;
        public final LinearLayout wholeView;

        /**
         * The child views are looked up once per holder and then reused for every binding.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text);
            description = (TextView) itemView.findViewById(R.id.description);
            circle = (TextView) itemView.findViewById(R.id.handler);
            item = (LinearLayout) itemView.findViewById(R.id.single_item);
            wholeView = (LinearLayout) itemView.findViewById(R.id.layout);
            buttonHandler = (ImageButton) itemView.findViewById(R.id.button_handler);
        }

        @Override
        public void onItemSelected() {
            description.setVisibility(View.VISIBLE);
        }

        @Override
        public void onItemClear() {
            description.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the live list, so its order matches any reordering done so far.
     */
    public List<QuestionOption> getmItems(){
        return this.mItems;
    }
}
