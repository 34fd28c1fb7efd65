/*
 * Draws a solid right triangle that fills half of the view's bounds, in one of four orientations.
 * The orientation is read from an XML attribute when the view is built and can be changed later
 * with setDirection; the color is set with setColor. onDraw rebuilds the path from the current
 * width and height on each draw, so the triangle scales with the view. Neither setter calls
 * invalidate, so a change shows only when the view is next drawn.
 */
package com.britedor.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.britedor.R;

public class WordCloudValueArrowView extends View {

    public static final String TAG = WordCloudValueArrowView.class.getSimpleName();

    public static final int DIRECTION_TOP_LEFT = 0;
    public static final int DIRECTION_TOP_RIGHT = 1;
    public static final int DIRECTION_BOTTOM_LEFT = 2;
    public static final int DIRECTION_BOTTOM_RIGHT = 3;
    private static final int DIRECTION_MAX = DIRECTION_BOTTOM_RIGHT; // change this if new directions were added
    private static final int DIRECTION_MIN = DIRECTION_TOP_LEFT; // change this if new directions were added

    private int mDirection = DIRECTION_TOP_LEFT;

    private int mColor = Color.BLACK;

    public WordCloudValueArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    public WordCloudValueArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(attrs);
    }

    private void initialize(AttributeSet attrs) {
        // check custom styles
        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.WordCloudValueArrowView,
                0,
                0
        );
        // The finally block hands the TypedArray back even if reading the attribute throws.
        try {
            // When the attribute is absent this falls back to bottom-right, which overrides the
            // top-left field default.
            int direction = a.getInteger(R.styleable.WordCloudValueArrowView_wcva_direction, DIRECTION_BOTTOM_RIGHT);
            setDirection(direction);
        } finally {
            a.recycle();
        }
    }

    /**
     * Values outside DIRECTION_MIN..DIRECTION_MAX are ignored and the current direction stays, so
     * setDirection(7) changes nothing.
     */
    public void setDirection(int direction) {
        if (direction >= DIRECTION_MIN && direction <= DIRECTION_MAX) {
            mDirection = direction;
        }
    }

    public void setColor(int color) {
        mColor = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = this.getWidth();
        int h = this.getHeight();
        Path p = new Path();
        // Each case joins three of the view's four corners. Bottom-right uses top-left,
        // bottom-right and top-right, so the filled half lies above the diagonal: in a 10x10 view
        // the point (8,2) is filled and (2,8) is not.
        switch (mDirection) {
            case DIRECTION_BOTTOM_RIGHT:
                p.moveTo(0, 0);
                p.lineTo(w, h);
                p.lineTo(w, 0);
                p.lineTo(0, 0);
                break;
            case DIRECTION_BOTTOM_LEFT:
                p.moveTo(0, 0);
                p.lineTo(0, h);
                p.lineTo(w, 0);
                p.lineTo(0, 0);
                break;
            case DIRECTION_TOP_LEFT:
                p.moveTo(0, 0);
                p.lineTo(0, h);
                p.lineTo(w, h);
                p.lineTo(0, 0);
                break;
            case DIRECTION_TOP_RIGHT:
                p.moveTo(w, 0);
                p.lineTo(0, h);
                p.lineTo(w, h);
                p.lineTo(w, 0);
                break;
        }
        p.close();
        // A new Paint has the default FILL style, so the closed path is drawn as a filled shape in
        // mColor.
        Paint paint = new Paint();
        paint.setColor(mColor);
        canvas.drawPath(p, paint);
    }

}
