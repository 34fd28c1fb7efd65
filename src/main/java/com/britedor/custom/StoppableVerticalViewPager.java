package com.britedor.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.britedor.utils.VerticalViewPager;

public class StoppableVerticalViewPager extends VerticalViewPager {

    private boolean isFrozen = false;

    public StoppableVerticalViewPager(Context context) {
        super(context);
    }

    public StoppableVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Events reach the pager only while the frozen flag is not set. While frozen every event is
     * declined and none is consumed.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isFrozen)
            return super.onInterceptTouchEvent(event);

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isFrozen)
            return super.onTouchEvent(event);

        return false;
    }

    public void setFrozen(boolean f) {
        isFrozen = f;
    }

}
