/*
 * Touch listener that lets a brand row in a ListView be swiped sideways to dismiss it. ACTION_DOWN
 * finds the row under the finger and keeps its view and holder. ACTION_MOVE makes the row content
 * follow the finger once the drag passes a tenth of the row width, and passing half the width arms
 * the action. ACTION_UP either animates an armed row off-screen and reports its brand, or snaps
 * the content back.
 */
package com.britedor.custom;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.ScrollView;

import com.britedor.FragmentBrands;
import com.britedor.configuration.ApplicationConfiguration;
import com.britedor.model.Brand;

public class BrandsListSwipeDetector implements OnTouchListener {

    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = 2;
    /**
     * These are bit flags, so DIRECTION_BOTH is 1 | 2 = 3, and a direction is allowed when its bit
     * is set in the constructor's value.
     */
    public static final int DIRECTION_BOTH = DIRECTION_LEFT | DIRECTION_RIGHT;

    /**
     * The row width is divided by these: for a 1080 px row the action threshold is 540 px, and the
     * content starts moving after 108 px.
     */
    public static final int ACTION_DIVIDER = 2;
    public static final int SNAP_DIVIDER = 10;

    private final int direction;

    private final ListView listView;
    private final SwipeActionListener swipeActionListener;

    private int viewWidth = 0;
    private int actionDistance = 0;
    private int snapDistance = 0;

    private FragmentBrands.BrandItemViewHolder holder = null;
    private View view = null;
    private float downX = 0.0F;
    private float deltaX = 0.0F;

    private boolean blockClick = false;
    private boolean performAction = false;

    private final ScrollView scrollView;

    public BrandsListSwipeDetector(final int direction, final ListView listView, SwipeActionListener swipeActionListener, ScrollView scrollView) {
        this.direction = direction;
        this.listView = listView;
        this.swipeActionListener = swipeActionListener;
        this.scrollView = scrollView;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                deltaX = 0.0F;
                downX = event.getX();
                performAction = false;
                final int childCount = listView.getChildCount();
                int[] listViewCoordinates = new int[2];
                listView.getLocationOnScreen(listViewCoordinates);
                // Raw coordinates are on-screen, while hit rects are in the list's own
                // coordinates, so the list's screen position is subtracted first.
                int x = (int) event.getRawX() - listViewCoordinates[0];
                int y = (int) event.getRawY() - listViewCoordinates[1];
                View child;
                Rect rect = new Rect();
                child = null;
                for (int i = 0; i < childCount; i++) {
                    child = listView.getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains(x, y)) {
                        break;
                    }
                    child = null;
                }
                if (child != null) {
                    viewWidth = child.getWidth();
                    actionDistance = viewWidth / ACTION_DIVIDER;
                    snapDistance = viewWidth / SNAP_DIVIDER;
                    // Only rows tagged with a BrandItemViewHolder become the swipe target; for any
                    // other row, or no row at all, holder and view are left unchanged.
                    if (child.getTag() instanceof FragmentBrands.BrandItemViewHolder) {
                        view = child;
                        holder = (FragmentBrands.BrandItemViewHolder) child.getTag();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // This is positive when the finger has moved left of where it went down, and
                // negative when it has moved right.
                deltaX = downX - event.getX();
                if (holder != null) {
                    if (deltaX > 0.0F && (direction & DIRECTION_LEFT) != DIRECTION_LEFT) {
                        return false;
                    }
                    if (deltaX < 0.0F && (direction & DIRECTION_RIGHT) != DIRECTION_RIGHT) {
                        return false;
                    }
                    // Arming is sticky: once the drag passes half the width, the action stays
                    // armed even if the finger comes back.
                    if (Math.abs(deltaX) > actionDistance) {
                        performAction = true;
                    }
                    if (Math.abs(deltaX) > snapDistance) {
                        // From this point the ScrollView may no longer intercept this gesture, and
                        // the next isRequestClickBlocked call reports that a swipe happened.
                        scrollView.requestDisallowInterceptTouchEvent(true);
                        blockClick = true;
                        // The content moves opposite to deltaX, so it tracks the finger; returning
                        // true consumes the move.
                        holder.content.setTranslationX(-deltaX);
                        return true;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (holder != null) {
                    if (performAction) {
                        performAction(view, holder, deltaX);
                        performAction = false;
                    } else {
                        holder.content.setTranslationX(0.0F);
                    }
                    holder = null;
                }
                break;
            }
        }
        return false;
    }

    private void performAction(final View target, final FragmentBrands.BrandItemViewHolder holder, final float deltaX) {
        // The row leaves in the direction of the swipe: a left swipe (deltaX > 0) gives a
        // multiplier of -1, so a 1080 px row animates from 0 to -2160 px.
        final int multiplier = deltaX > 0.0F ? -1 : 1;
        final TranslateAnimation animation = new TranslateAnimation(0.0F, 2 * viewWidth * multiplier, 0.0F, 0.0F);
        // Fill is off, so the animation's transform is dropped when it ends; the row stays out of
        // view only because the end listener sets it to GONE.
        animation.setFillEnabled(false);
        animation.setFillAfter(false);
        animation.setFillBefore(false);
        animation.setDuration(ApplicationConfiguration.DEFAULT_ANIMATION_DURATION);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(final Animation animation) {
                target.setVisibility(View.GONE);
                holder.content.setTranslationX(0.0F);
                swipeActionListener.onBrandSwiped(holder.brand);
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {
                // Do nothing
            }

            @Override
            public void onAnimationStart(final Animation animation) {
                // Do nothing
            }

        });
        target.startAnimation(animation);
    }

    /**
     * Read-and-clear: returns true once after a drag has passed the snap distance, then false
     * until another such drag.
     */
    public boolean isRequestClickBlocked() {
        final boolean blocked = blockClick;
        blockClick = false;
        return blocked;
    }

    public static interface SwipeActionListener {

        public void onBrandSwiped(Brand brand);

    }

}
