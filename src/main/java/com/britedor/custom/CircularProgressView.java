/*
 * Circular progress indicator drawn as a full disc whose look comes entirely from a sweep
 * gradient: the opaque main colour up to the progress point, a fade to transparent over a fuzzy
 * band, then transparent for the rest. onMeasure makes the view square and sets the centre and
 * oval that onDraw needs, and onDraw rebuilds the gradient on every pass. The progress and maximum
 * setters redraw, while setFuzzySize only takes effect on the next draw.
 */
package com.britedor.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.britedor.R;

public class CircularProgressView extends View {

    public static final String TAG = CircularProgressView.class.getSimpleName();

    // Colors
    private int mColorMain = 0x000000;
    private int mColorSweepStart = 0x000000;
    private int mColorSweepEnd = 0x000000;
    private int[] mColorsSweep = null;

    // Sweep
    private Paint mPaintSweepColor = null;
    private RectF mOval = null;

    // Progress
    private float mProgressMax = 100.0F;
    private float mProgress = 0.0F;
    private float mFuzzySize = 20.0F;
    private int mCenterX = 0;
    private int mCenterY = 0;

    public static final String PROGRESS = "progress";

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(attrs);
    }

    public void setProgressMax(final float progressMax) {
        mProgressMax = progressMax;
        invalidate();
    }

    public float getProgressMax() {
        return mProgressMax;
    }

    public void setProgress(final float progress) {
        mProgress = progress;
        invalidate();
    }

    public float getProgress() {
        return mProgress;
    }

    public void setFuzzySize(final float fuzzySize) {
        mFuzzySize = fuzzySize;
    }

    public float getFuzzySize() {
        return mFuzzySize;
    }

    /**
     * We rotate the progress arc
     *
     * @param degree the amount of rotation
     */
    @Override
    public void setRotation(final float degree) {
        // The caller's angle is shifted by -90 degrees, so a rotation of 0 moves the gradient's
        // start, which SweepGradient places at 3 o'clock, up to 12 o'clock.
        super.setRotation(degree - 90);
    }

    private void initialize(AttributeSet attrs) {
        // Load attributes
        final TypedArray typedarray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.CircularProgressView, 0, 0);

        final int color;
        try {
            color = typedarray.getColor(R.styleable.CircularProgressView_cpv_mainColor, getResources().getColor(R.color.circular_progress));
            mFuzzySize = typedarray.getFloat(R.styleable.CircularProgressView_cpv_fuzzySize, 20.0F);
            mProgressMax = typedarray.getFloat(R.styleable.CircularProgressView_cpv_progressMax, 100.0F);
            mProgress = typedarray.getFloat(R.styleable.CircularProgressView_cpv_progress, 0.0F);
        } finally {
            typedarray.recycle();
        }

        setColor(color);

        // Sweep paint
        mPaintSweepColor = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void setColor(final int color) {
        mColorMain = color;
        mColorSweepStart = mColorMain;
        // Masking off the top byte keeps the RGB but sets alpha to 0, so 0xFF3366CC becomes
        // 0x003366CC and the gradient fades to a transparent version of the same colour.
        mColorSweepEnd = mColorSweepStart & 0xFFFFFF;
        // Two opaque stops are followed by two transparent ones; onDraw pairs them with the
        // positions 0, fuzzyLow, fuzzyHigh and 1.
        mColorsSweep = new int[4];
        mColorsSweep[0] = mColorSweepStart;
        mColorsSweep[1] = mColorSweepStart;
        mColorsSweep[2] = mColorSweepEnd;
        mColorsSweep[3] = mColorSweepEnd;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Worked example with max 100, fuzzy size 20 and progress 50: degrees is 3.6, fuzzyFactor
        // is 10, fuzzySpan is 0.1, fuzzyLow is 0.5 - 0.1 = 0.4 and fuzzyHigh is 0.2 + 0.4 - 0.05 =
        // 0.55. The disc is therefore solid over the first 40% of the turn and faded out by 55%.
        final float degrees = 360.0F / mProgressMax;
        final float arcFuzzySize = mFuzzySize * degrees;
        final float arcProgressSize = mProgress * degrees;
        // The progress angle is clamped to the range 0 to 360 before it becomes a gradient
        // position.
        float arcSizeStart = arcProgressSize < 0 ? 0 : (arcProgressSize > 360 ? 360 : arcProgressSize);
        // The fade band narrows as progress grows: it has the full fuzzy size at zero or negative
        // progress and shrinks linearly to nothing at the maximum.
        final float fuzzyFactor = mProgress > 0 ? mFuzzySize - (mProgress / mProgressMax) * mFuzzySize : mFuzzySize;
        final float fuzzySpan = (fuzzyFactor * degrees) / 360;
        float fuzzyLow = (arcSizeStart / 360) - fuzzySpan;
        if (fuzzyLow < 0) {
            fuzzyLow = 0;
        }
        float fuzzyHigh = ((arcFuzzySize / 360.0F) + fuzzyLow) - (fuzzySpan * (1.0F - (mProgress / mProgressMax)));
        if (fuzzyHigh < 0) {
            fuzzyHigh = 0;
        }
        final float[] positions = new float[4];
        positions[0] = 0.0F;
        positions[1] = fuzzyLow;
        positions[2] = fuzzyHigh;
        positions[3] = 1.0F;
        final SweepGradient patternColor = new SweepGradient(mCenterX, mCenterY, mColorsSweep, positions);
        mPaintSweepColor.setShader(patternColor);
        // A 360-degree arc that includes the centre fills the whole oval, so the visible progress
        // comes only from the shader.
        canvas.drawArc(mOval, 0.0F, 360.0F, true, mPaintSweepColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height is forced to the measured width, so mCenterY equals mCenterX and the oval is
        // a circle.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
        final int measuredHeight = getMeasuredHeight();
        final int measuredWidth = getMeasuredWidth();
        mCenterX = measuredWidth / 2;
        mCenterY = measuredHeight / 2;
        mOval = new RectF(0.0F, 0.0F, measuredWidth, measuredHeight);
    }

}
