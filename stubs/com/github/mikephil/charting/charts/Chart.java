// Stand-in for MPAndroidChart: a View that keeps its data and legend, animates in and draws them in onDraw.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public abstract class Chart<T extends ChartData<?>> extends View {

    public static final int PAINT_INFO = 7;

    protected T mData = null;
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    private final Legend mLegend = new Legend();
    private final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mDescription = null;

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(dp(12f));
    }

    /**
     * Only PAINT_INFO returns a paint here, and any other id gives null, whereas MPAndroidChart
     * also returns its other paints, such as the description paint, for their ids.
     */
    public Paint getPaint(int which) {
        return which == PAINT_INFO ? mInfoPaint : null;
    }

    public void setDescription(String description) {
        mDescription = description;
        invalidate();
    }

    /**
     * Ignored in this stub, which draws only; in MPAndroidChart turning touch off stops the chart
     * from responding to drags, zooms and taps that highlight values.
     */
    public void setTouchEnabled(boolean enabled) {
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public void animateXY(final int durationX, final int durationY) {
        final int duration = Math.max(durationX, durationY);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, duration);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float time = (Float) animation.getAnimatedValue();
                mPhaseX = durationX > 0 ? Math.min(1f, time / durationX) : 1f;
                mPhaseY = durationY > 0 ? Math.min(1f, time / durationY) : 1f;
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF content = mViewPortHandler.getContentRect();
        content.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        if (mData == null || mData.getDataSet().getEntries().isEmpty()) {
            canvas.drawText("No chart data available.", content.centerX(), content.centerY(), mInfoPaint);
            return;
        }
        if (mDescription != null) {
            canvas.drawText(mDescription, content.right - mInfoPaint.measureText(mDescription) / 2f, content.bottom - mInfoPaint.descent(), mInfoPaint);
            content.bottom -= mInfoPaint.getFontSpacing();
        }
        if (mLegend.isEnabled()) {
            float height = drawLegend(null, content, 0f);
            drawLegend(canvas, content, content.bottom - height);
            content.bottom -= height + dp(4f);
        }
        drawChart(canvas, content);
    }

    protected abstract void drawChart(Canvas canvas, RectF content);

    /** Lays out (and draws, given a canvas) the legend from top down; returns its height. */
    private float drawLegend(Canvas canvas, RectF area, float top) {
        DataSet<?> set = mData.getDataSet();
        List<? extends Entry> entries = set.getEntries();
        List<String> labels = mData.getXVals();
        float formSize = dp(mLegend.getFormSize());
        float space = dp(4f);
        prepareTextPaint(mLegend.getTextColor(), mLegend.getTextSize(), null, Paint.Align.LEFT);
        float rowHeight = Math.max(formSize, mTextPaint.getFontSpacing());
        float x = area.left;
        float y = top;
        for (int i = 0; i < entries.size(); i++) {
            int index = entries.get(i).getXIndex();
            String label = index < labels.size() ? labels.get(index) : "";
            float width = formSize + space + mTextPaint.measureText(label) + 2 * space;
            if (mLegend.isWordWrapEnabled() && x > area.left && x + width > area.right) {
                x = area.left;
                y += rowHeight;
            }
            if (canvas != null) {
                float centerY = y + rowHeight / 2f;
                mRenderPaint.setColor(set.getColor(i));
                if (mLegend.getForm() == Legend.LegendForm.CIRCLE) {
                    canvas.drawCircle(x + formSize / 2f, centerY, formSize / 2f, mRenderPaint);
                } else {
                    canvas.drawRect(x, centerY - formSize / 2f, x + formSize, centerY + formSize / 2f, mRenderPaint);
                }
                canvas.drawText(label, x + formSize + space, textBaseline(centerY), mTextPaint);
            }
            x += width;
        }
        return y + rowHeight - top;
    }

    protected void prepareTextPaint(int color, float sizeDp, Typeface typeface, Paint.Align align) {
        mTextPaint.setColor(color);
        mTextPaint.setTextSize(dp(sizeDp));
        mTextPaint.setTypeface(typeface);
        mTextPaint.setTextAlign(align);
    }

    protected void prepareValuePaint(DataSet<?> set) {
        prepareTextPaint(set.getValueTextColor(), set.getValueTextSize(), set.getValueTypeface(), Paint.Align.CENTER);
    }

    /** The baseline that centres a line of mTextPaint text vertically on centerY. */
    protected float textBaseline(float centerY) {
        return centerY - (mTextPaint.ascent() + mTextPaint.descent()) / 2f;
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
