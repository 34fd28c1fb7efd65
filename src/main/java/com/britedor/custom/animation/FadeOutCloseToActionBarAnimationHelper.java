/*
 * Fades a view out as the scroll position nears the point where the view reaches the top bars.
 * Each new position recomputes endHeight as the view's Y inside the container, minus its top
 * padding and, if chosen, the action bar and status bar sizes. startHeight is 20dp above that. The
 * alpha is 1 below startHeight, falls linearly between the two, and is 0 past endHeight. endHeight
 * is kept in a field for subclasses.
 */
package com.britedor.custom.animation;

import android.app.Activity;
import android.view.View;

import com.britedor.Utils;

public class FadeOutCloseToActionBarAnimationHelper extends AnimationHelper {

    protected final View animationView;
    protected final View containerView;
    protected final boolean considerActionBarPadding;
    protected final boolean considerStatusBarPadding;
    protected final int proximitySize = 20;

    protected float mLastY 			= Float.NEGATIVE_INFINITY;
    protected float endHeight		= Float.NEGATIVE_INFINITY;
    protected float startHeight		= Float.NEGATIVE_INFINITY;

    public FadeOutCloseToActionBarAnimationHelper(Activity activity,
                                                  View containerView,
                                                  View animationView,
                                                  boolean considerActionBarPadding,
                                                  boolean considerStatusBarPadding) {
        super(activity);
        this.containerView = containerView;
        this.animationView = animationView;
        this.considerActionBarPadding = considerActionBarPadding;
        this.considerStatusBarPadding = considerStatusBarPadding;
    }

    @Override
    public void handleScroll(float currentY) {
        super.handleScroll(currentY);
        // This return comes after super.handleScroll, so the bar sizes are still cached on
        // repeated calls.
        if (currentY == this.mLastY) {
            return;
        }
        this.mLastY = currentY;

        float endBase = this.animationView.getPaddingTop();
        float endPadding = 0;
        if (this.considerActionBarPadding) {
            endPadding += this.actionBarSize;
        }
        if (this.considerStatusBarPadding) {
            endPadding += this.statusBarSize;
        }
        // Recomputing on each new position picks up layout changes that move the view.
        this.endHeight = getYFromAboveParent(this.animationView, this.containerView);
        this.endHeight -= (endBase + endPadding);
        this.startHeight = this.endHeight - Utils.dpToPx(this.activity, this.proximitySize);

        this.animationView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        if (currentY > this.endHeight) {
            if (this.animationView.getAlpha() != 0) {
                this.animationView.setAlpha(0);
            }
        }
        else if (currentY > this.startHeight) {
            // With start 100, end 120 and currentY 115, p is 0.75 and alpha is 0.25.
            float p = (currentY - this.startHeight) / (this.endHeight - this.startHeight);
            this.animationView.setAlpha(1 - p);
        }
        else {
            if (this.animationView.getAlpha() != 1) {
                this.animationView.setAlpha(1);
            }
        }
    }

    /**
     * Hack to find Y-Position if the View isn't a direct child of the target view
     */
    public static float getYFromAboveParent(View view, View target) {
        // The loop adds each getY while walking up the parents. target must be an ancestor of
        // view, because reaching it is the only stop.
        if (view.getParent() == target) {
            return view.getY();
        }

        return view.getY() + getYFromAboveParent((View)view.getParent(), target);
    }

}
