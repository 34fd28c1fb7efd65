/*
 * Adds a third, upward exit to the horizontal card stack by overriding its move, exit-direction
 * and exit hooks. The extended listener receives the upward drag progress and the top exit.
 */
package com.britedor.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A card stack whose top card can also be flung upwards (or thrown with pressNeutral), besides
 * left and right.
 */
public class SwipeFlingAdapterView extends SwipeFlingAdapterViewHorizontal {

    public interface onFlingListener extends SwipeFlingAdapterViewHorizontal.onFlingListener {
        void onTopExit(Object dataObject);

        void moveTop(float delta);
    }

    /**
     * This field keeps the listener as the extended type so that moveTop and onTopExit can be
     * called; setFlingListener also hands the listener to the base class.
     */
    private onFlingListener mFlingListener;

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFlingListener(onFlingListener listener) {
        super.setFlingListener(listener);
        mFlingListener = listener;
    }

    public void pressNeutral() {
        exit(TOP);
    }

    private static boolean isUpwards(float dx, float dy) {
        // A move counts as upward only if it goes up more than it goes sideways: dx 30, dy -50
        // qualifies, while dx 60, dy -50 does not.
        return dy < 0 && -dy > Math.abs(dx);
    }

    @Override
    protected void onCardMoved(float dx, float dy) {
        if (mFlingListener != null && isUpwards(dx, dy)) {
            // Progress is the upward distance over a quarter of the height. A height of 800 gives
            // 200, so dy -100 reports 0.5, and the value is capped at 1.
            mFlingListener.moveTop(clamp(-dy / getExitDistanceY()));
        } else {
            super.onCardMoved(dx, dy);
        }
    }

    @Override
    protected int getExitDirection(float dx, float dy) {
        if (isUpwards(dx, dy) && -dy >= getExitDistanceY()) {
            return TOP;
        }
        return super.getExitDirection(dx, dy);
    }

    @Override
    protected void onCardExited(int direction, Object dataObject) {
        if (direction == TOP) {
            mFlingListener.onTopExit(dataObject);
        } else {
            super.onCardExited(direction, dataObject);
        }
    }
}
