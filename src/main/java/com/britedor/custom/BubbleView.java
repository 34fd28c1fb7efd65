/*
 * Square view that draws a filled oval centred in it, sized as a fraction of the view by the
 * factor. onMeasure forces the height to equal the width and rebuilds the oval, setFactor rebuilds
 * it and redraws, and onDraw only paints the stored oval. Colour and anti-aliasing come from the
 * bubble_color attribute, which is read only by the constructors that receive an AttributeSet.
 */
package com.britedor.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.britedor.R;

public class BubbleView extends View {

    public static final String TAG = BubbleView.class.getSimpleName();

    // Paint for the bubble
    private final Paint mPaintBubble = new Paint();
    /**
     * Starts at RATIO_MIN; setFactor stores whatever value it is given, without holding it between
     * RATIO_MIN and RATIO_MAX.
     */
    private float mFactor = RATIO_MIN;
    private RectF mOval = null;

    public static final float RATIO_MIN = 0.25F;
    public static final float RATIO_MAX = 1.0F;
    private int mColor = Color.BLACK;

    /**
     * This constructor skips initialize, so the paint keeps Paint's default settings.
     */
    public BubbleView(Context context) {
        super(context);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    public BubbleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(attrs);
    }

    private void initialize(AttributeSet attrs) {
        // Load attributes
        if (attrs != null) {
            final TypedArray typedarray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.BubbleView, 0, 0);
            try {
                mColor = typedarray.getColor(R.styleable.BubbleView_bubble_color, Color.BLACK);

                // Bubble
                mPaintBubble.setFlags(Paint.ANTI_ALIAS_FLAG);
                mPaintBubble.setColor(mColor);
            } finally {
                typedarray.recycle();
            }
        }
    }

    private void recalculateOval() {
        final float centerX = (float) getWidth() / 2.0F;
        final float centerY = (float) getHeight() / 2.0F;
        // The oval scales around the centre: in a 200 px view with factor 0.25, the oval is 50 px
        // wide and spans 75 to 125.
        final float width = (float) getWidth() * mFactor;
        final float height = (float) getHeight() * mFactor;
        final float halfWidth = width / 2.0F;
        final float halfHeight = height / 2.0F;
        mOval = new RectF(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
    }

    public void setFactor(final float factor) {
        mFactor = factor;
        recalculateOval();
        invalidate();
    }

    public float getFactor() {
        return mFactor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mOval is first built in onMeasure, which runs before the first draw.
        canvas.drawOval(mOval, mPaintBubble);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height is replaced by the measured width, which keeps the view square.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
        recalculateOval();
    }

}
