/*
 * Base for scroll-driven view effects. On the first handleScroll it fetches the action bar and
 * status bar sizes, then stores their sum in totalPadding. Subclasses call super.handleScroll
 * first so these values are ready.
 */
package com.britedor.custom.animation;

import android.app.Activity;

import com.britedor.Utils;

public abstract class AnimationHelper {

    protected int actionBarSize 	= Integer.MIN_VALUE;
    protected int statusBarSize 	= Integer.MIN_VALUE;
    /**
     * Integer.MIN_VALUE plus itself wraps to 0 in int arithmetic, so totalPadding starts at 0
     * until handleScroll runs.
     */
    protected int totalPadding 		= actionBarSize + statusBarSize;

    protected final Activity activity;

    protected AnimationHelper(Activity activity) {
        this.activity = activity;
    }

    public void handleScroll(float currentY) {
        // A negative size means not yet fetched; a negative result from the lookup would be
        // fetched again on every call.
        if (this.actionBarSize < 0) {
            this.actionBarSize = Utils.getActionBarSize(this.activity);
        }
        if (this.statusBarSize < 0) {
            this.statusBarSize = Utils.getStatusBarHeight(this.activity);
        }
        this.totalPadding = this.actionBarSize + this.statusBarSize;
    }

}
