/*
 * Icon badge that is either shown or removed from layout entirely, because its activated flag maps
 * directly to VISIBLE or GONE. Its content comes from an inflated layout. XML attributes can set a
 * background drawable and the starting activated state, which defaults to false, so a badge
 * declared without that attribute starts hidden.
 */
package com.britedor.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.britedor.R;

public class BadgeIconView extends FrameLayout {

    private boolean mActivated = false;

    public BadgeIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    public BadgeIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(attrs);
    }

    private void initialize(AttributeSet attrs) {
        // Inflating with this view as the root attaches the layout's children and returns this
        // FrameLayout, so the background set below applies to the badge itself.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.badge_icon_view, this);
        if (attrs != null) {
            final TypedArray typedarray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.BadgeIconView, 0, 0);
            try {
                final Drawable drawable = typedarray.getDrawable(R.styleable.BadgeIconView_biv_background);
                if (drawable != null) {
                    view.setBackground(drawable);
                }
                mActivated = typedarray.getBoolean(R.styleable.BadgeIconView_biv_activated, false);
            } finally {
                typedarray.recycle();
            }
        }
        setBadgeActivated(mActivated);
    }

    public void setBadgeActivated(final boolean activated) {
        mActivated = activated;
        setVisibility(mActivated ? VISIBLE : GONE);
        invalidate();
    }

}
