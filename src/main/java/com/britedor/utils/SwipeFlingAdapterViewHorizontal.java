/*
 * Builds views for at most the first four adapter items and lays them out as an offset stack in
 * which only the top card can be dragged. A touch listener moves and tilts that card and consults
 * move and exit-direction hooks that a subclass may override. exit animates the card away, then
 * asks the listener to remove the adapter's first item. The adapter's change callback then
 * rebuilds the stack, which also clears the exiting flag.
 */
package com.britedor.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * A stack of cards, one per adapter item with the first item on top. The top card can be dragged
 * and flung to the left or the right (or thrown with pressDisagree / pressAgree); the listener
 * then removes the item from the adapter.
 */
public class SwipeFlingAdapterViewHorizontal extends AdapterView<Adapter> {

    /**
     * The owner must remove the adapter's first item in removeFirstObjectInAdapter and notify the
     * adapter, because only that change notification rebuilds the stack and allows another exit.
     */
    public interface onFlingListener {
        void removeFirstObjectInAdapter();

        void onLeftCardExit(Object dataObject);

        void onRightCardExit(Object dataObject);

        void onAdapterAboutToEmpty(int itemsInAdapter);

        void onScroll(float scrollProgressPercent);
    }

    /**
     * This class's getExitDirection never returns TOP; exit treats any value other than LEFT or
     * RIGHT as upward, and -1 means snap back.
     */
    protected static final int LEFT = 0;
    protected static final int RIGHT = 1;
    protected static final int TOP = 2;

    /**
     * At most four adapter items have views at once; the later items get views only as earlier
     * items are removed.
     */
    private static final int MAX_VISIBLE = 4;
    private static final float MAX_ROTATION = 15f;
    private static final long ANIMATION_DURATION = 250;

    private Adapter mAdapter;
    private onFlingListener mFlingListener;
    private View mActiveCard;
    /**
     * Set from the start of an exit animation until fillStack rebuilds the stack. While it is set,
     * touches and further exits are ignored.
     */
    private boolean mExiting;
    /**
     * Raw screen coordinates of the press, so that moving the card under the finger does not alter
     * the measured drag.
     */
    private float mDownX;
    private float mDownY;
    /**
     * Vertical step between stacked cards, 8 dp converted to pixels.
     */
    private final float mStackOffset;

    /**
     * Any change or invalidation of the adapter rebuilds the whole stack from scratch.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillStack();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    private final OnTouchListener mCardTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View card, MotionEvent event) {
            // Only the top card reacts, and not while it is flying out; returning true still
            // consumes the event.
            if (mExiting || card != mActiveCard) {
                return true;
            }
            // On ACTION_DOWN these differences use the previous press origin and go unused; that
            // case then stores the new origin.
            float dx = event.getRawX() - mDownX;
            float dy = event.getRawY() - mDownY;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                    // Keeps a scrolling parent from taking the gesture over while the card is
                    // dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    card.setTranslationX(dx);
                    card.setTranslationY(dy);
                    // Tilt follows the horizontal drag. A width of 400 gives an exit distance of
                    // 100, so dx 50 tilts the card 7.5 degrees, up to at most 15.
                    card.setRotation(MAX_ROTATION * clamp(dx / getExitDistanceX()));
                    onCardMoved(dx, dy);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    // A cancelled gesture always snaps back, even when the card has passed the
                    // exit threshold.
                    int direction = event.getActionMasked() == MotionEvent.ACTION_UP ? getExitDirection(dx, dy) : -1;
                    if (direction < 0) {
                        // Clearing the listener stops an exit listener from an earlier animation
                        // on this view from firing when the card returns.
                        card.animate().translationX(0).translationY(0).rotation(0)
                                .setDuration(ANIMATION_DURATION).setListener(null);
                        if (mFlingListener != null) {
                            mFlingListener.onScroll(0);
                        }
                    } else {
                        exit(direction);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    public SwipeFlingAdapterViewHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStackOffset = 8 * context.getResources().getDisplayMetrics().density;
    }

    public void setFlingListener(onFlingListener listener) {
        mFlingListener = listener;
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        fillStack();
    }

    @Override
    public View getSelectedView() {
        return mActiveCard;
    }

    /**
     * Positions are ignored; the selected view is always the top card.
     */
    @Override
    public void setSelection(int position) {
    }

    public void pressDisagree() {
        exit(LEFT);
    }

    public void pressAgree() {
        exit(RIGHT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reserves room for three offsets under the top card, and children lose that much of the
        // available height. At density 2 each offset is 16 px, 48 px in all.
        int stackSpace = Math.round(mStackOffset * (MAX_VISIBLE - 1));
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom() + stackSpace;
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            child.measure(getChildMeasureSpec(widthMeasureSpec, horizontalPadding, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, verticalPadding, lp.height));
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(
                resolveSize(Math.max(getSuggestedMinimumWidth(), maxWidth + horizontalPadding), widthMeasureSpec),
                resolveSize(Math.max(getSuggestedMinimumHeight(), maxHeight + verticalPadding), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // The last child is the top card: it has depth 0 and is laid out at the top padding.
            // Each card below sits one offset lower, so with four cards the first child is three
            // offsets down.
            int depth = count - 1 - i;
            // Each card is centred horizontally within the padding.
            int childLeft = getPaddingLeft()
                    + (right - left - getPaddingLeft() - getPaddingRight() - child.getMeasuredWidth()) / 2;
            int childTop = getPaddingTop() + Math.round(depth * mStackOffset);
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                    childTop + child.getMeasuredHeight());
        }
    }

    private void fillStack() {
        // Every rebuild discards all card views and asks the adapter for new ones, passing no view
        // to reuse. Any drag offset or exit animation on the old views is lost.
        removeAllViewsInLayout();
        mActiveCard = null;
        mExiting = false;
        requestLayout();
        invalidate();
        if (mAdapter == null) {
            return;
        }
        int count = Math.min(mAdapter.getCount(), MAX_VISIBLE);
        // Items are added from the deepest one up, so item 0 is added last and is drawn above the
        // rest.
        for (int i = count - 1; i >= 0; i--) {
            View child = mAdapter.getView(i, null, this);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                // A view without layout params gets the full width and its own height.
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // addViewInLayout avoids a layout request for each child; the single requestLayout
            // above covers them all.
            addViewInLayout(child, -1, lp, true);
        }
        if (count > 0) {
            // Only this card gets the touch listener, so the lower cards ignore drags.
            mActiveCard = getChildAt(getChildCount() - 1);
            mActiveCard.setOnTouchListener(mCardTouchListener);
        }
    }

    protected static float clamp(float value) {
        return Math.max(-1f, Math.min(1f, value));
    }

    protected float getExitDistanceX() {
        // A quarter of the width, but at least 1, so that drag ratios stay finite before layout,
        // when the width is still 0.
        return Math.max(1, getWidth() / 4f);
    }

    protected float getExitDistanceY() {
        return Math.max(1, getHeight() / 4f);
    }

    protected void onCardMoved(float dx, float dy) {
        if (mFlingListener != null) {
            mFlingListener.onScroll(clamp(dx / getExitDistanceX()));
        }
    }

    protected int getExitDirection(float dx, float dy) {
        // Dragging past a quarter of the width in either direction makes the card exit: with a
        // width of 400, dx must reach -100 or 100.
        if (dx <= -getExitDistanceX()) {
            return LEFT;
        }
        if (dx >= getExitDistanceX()) {
            return RIGHT;
        }
        return -1;
    }

    /**
     * Any direction other than LEFT counts as right here; the subclass handles TOP before calling
     * this.
     */
    protected void onCardExited(int direction, Object dataObject) {
        if (direction == LEFT) {
            mFlingListener.onLeftCardExit(dataObject);
        } else {
            mFlingListener.onRightCardExit(dataObject);
        }
    }

    protected void exit(final int direction) {
        // Does nothing while a throw is already running, when there is no card, or when the
        // adapter has no items.
        if (mExiting || mActiveCard == null || mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        mExiting = true;
        // The data object is captured now because the listener removes the item before
        // onCardExited runs.
        final Object dataObject = mAdapter.getItem(0);
        final View card = mActiveCard;
        // The view width plus the card width carries the card fully off either side, from wherever
        // it starts.
        float distance = getWidth() + card.getWidth();
        float translationX = card.getTranslationX();
        float translationY = card.getTranslationY();
        float rotation = card.getRotation();
        if (direction == LEFT) {
            translationX = -distance;
            rotation = -MAX_ROTATION;
        } else if (direction == RIGHT) {
            translationX = distance;
            rotation = MAX_ROTATION;
        } else {
            // Any other direction throws the card upward by the view height plus its own, keeping
            // its current horizontal offset and tilt.
            translationY = -(getHeight() + card.getHeight());
        }
        card.animate().translationX(translationX).translationY(translationY).rotation(rotation).alpha(0f)
                .setDuration(ANIMATION_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        card.animate().setListener(null);
                        if (mFlingListener != null) {
                            mFlingListener.removeFirstObjectInAdapter();
                            onCardExited(direction, dataObject);
                            // The count is read after removal: with 3 items left the listener gets
                            // onAdapterAboutToEmpty(3), and with none left it gets 0.
                            if (mAdapter.getCount() < MAX_VISIBLE) {
                                mFlingListener.onAdapterAboutToEmpty(mAdapter.getCount());
                            }
                        }
                    }
                });
    }
}
