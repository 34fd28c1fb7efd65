/*
 * Counter badge that shows a number when the count is positive and a separate zero view otherwise.
 * The hideWhenZero XML attribute makes the whole badge GONE for counts of zero or below.
 * setCounterValue is the one place that recomputes visibility, activated state and text, and the
 * constructor calls it once so the initial state matches a count of 0.
 */
package com.britedor.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.britedor.R;

public class BadgeView extends FrameLayout {

    private boolean mHideWhenZero = false;
    private int mCounter = 0;
    private TextView mTextViewCounter = null;
    private View mViewCounterZero = null;

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(attrs);
    }

    private void initialize(AttributeSet attrs) {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.badge_view, this);
        mTextViewCounter = (TextView) view.findViewById(R.id.badge_view_counter);
        mViewCounterZero = view.findViewById(R.id.badge_view_counter_zero);
        if (attrs != null) {
            final TypedArray typedarray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.BadgeView, 0, 0);
            try {
                mHideWhenZero = typedarray.getBoolean(R.styleable.BadgeView_bv_hideWhenZero, false);
            } finally {
                typedarray.recycle();
            }
        }
        // This runs after the attribute is read, so with hideWhenZero set, a freshly inflated
        // badge starts GONE.
        setCounterValue(mCounter);
    }

    public void setCounterValue(int counter) {
        mCounter = counter;
        if (mHideWhenZero) {
            // Don't draw the badge for the zero case
            setVisibility(mCounter > 0 ? VISIBLE : GONE);
        } else {
            setVisibility(VISIBLE);
        }
        // Activated follows the same rule as the number, true only above zero; a negative count is
        // handled like zero everywhere here except in the text.
        setActivated(mCounter > 0);
        // Update UI
        mTextViewCounter.setText(String.valueOf(mCounter));
        mTextViewCounter.setVisibility(mCounter > 0 ? VISIBLE : GONE);

        mViewCounterZero.setVisibility(mCounter > 0 ? GONE : VISIBLE);
        invalidate();
    }

}
