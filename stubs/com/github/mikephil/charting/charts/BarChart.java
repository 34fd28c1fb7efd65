// Stand-in for MPAndroidChart: a bar chart that draws one bar per entry with its value, the x labels and the y axes.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class BarChart extends Chart<BarData> {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridBackgroundPaint = new Paint();
    private boolean mDrawGridBackground = true;
    private boolean mDrawValueAboveBar = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
        invalidate();
    }

    /**
     * Does nothing in this stub, whose chart has no touch handling; in MPAndroidChart enabling
     * pinch zoom lets one gesture scale the x and y axes together.
     */
    public void setPinchZoom(boolean enabled) {
    }

    /**
     * Ignored in this stub; in MPAndroidChart this setting decides whether a double tap zooms the
     * chart in.
     */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
        invalidate();
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        BarDataSet set = mData.getDataSet();
        List<BarEntry> entries = set.getEntries();
        List<String> xVals = mData.getXVals();
        int count = xVals.size();
        float min = 0f;
        float max = 0f;
        for (BarEntry entry : entries) {
            count = Math.max(count, entry.getXIndex() + 1);
            min = Math.min(min, entry.getVal());
            max = Math.max(max, entry.getVal());
        }
        if (!Float.isNaN(mAxisLeft.getAxisMinValue())) {
            min = mAxisLeft.getAxisMinValue();
        }
        if (!Float.isNaN(mAxisLeft.getAxisMaxValue())) {
            max = mAxisLeft.getAxisMaxValue();
        }
        if (max <= min) {
            max = min + 1f;
        }

        prepareValuePaint(set);
        area.top += mTextPaint.getFontSpacing() + dp(4f);
        boolean xLabels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled();
        prepareAxisPaint(mXAxis, Paint.Align.CENTER);
        float xLabelHeight = xLabels ? mTextPaint.getFontSpacing() + dp(4f) : 0f;
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        if (bottom) {
            area.bottom -= xLabelHeight;
        } else {
            area.top += xLabelHeight;
        }
        area.left += yAxisWidth(mAxisLeft, min, max);
        area.right -= yAxisWidth(mAxisRight, min, max);

        if (mDrawGridBackground) {
            mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(area, mGridBackgroundPaint);
        }
        drawYAxis(canvas, mAxisLeft, area, min, max, area.left, Paint.Align.RIGHT);
        drawYAxis(canvas, mAxisRight, area, min, max, area.right, Paint.Align.LEFT);

        float slot = area.width() / Math.max(1, count);
        if (mXAxis.isEnabled()) {
            prepareAxisPaint(mXAxis, Paint.Align.CENTER);
            float labelY = bottom ? area.bottom + dp(2f) - mTextPaint.ascent() : area.top - dp(2f) - mTextPaint.descent();
            for (int i = 0; i < xVals.size(); i += mXAxis.getLabelsToSkip() + 1) {
                float x = area.left + slot * (i + 0.5f);
                if (mXAxis.isDrawGridLinesEnabled()) {
                    canvas.drawLine(x, area.top, x, area.bottom, gridPaint());
                }
                if (xLabels) {
                    canvas.drawText(xVals.get(i), x, labelY, mTextPaint);
                }
            }
            float lineY = bottom ? area.bottom : area.top;
            canvas.drawLine(area.left, lineY, area.right, lineY, axisLinePaint(mXAxis));
        }

        float zeroY = valueToY(area, min, max, 0f);
        int shown = (int) Math.ceil(entries.size() * mPhaseX);
        prepareValuePaint(set);
        for (int i = 0; i < shown; i++) {
            BarEntry entry = entries.get(i);
            float left = area.left + slot * (entry.getXIndex() + 0.1f);
            float right = left + slot * 0.8f;
            float top = valueToY(area, min, max, entry.getVal() * mPhaseY);
            mRenderPaint.setColor(set.getColor(i));
            canvas.drawRect(left, Math.min(top, zeroY), right, Math.max(top, zeroY), mRenderPaint);
            if (set.isDrawValuesEnabled()) {
                float textY = mDrawValueAboveBar ? top - dp(4f) - mTextPaint.descent() : top + dp(4f) - mTextPaint.ascent();
                canvas.drawText(set.getFormattedValue(entry.getVal(), entry, mViewPortHandler), (left + right) / 2f, textY, mTextPaint);
            }
        }
    }

    private float valueToY(RectF area, float min, float max, float value) {
        float clamped = Math.max(min, Math.min(max, value));
        return area.bottom - (clamped - min) / (max - min) * area.height();
    }

    private float labelValue(YAxis axis, float min, float max, int index) {
        return min + (max - min) * index / (axis.getLabelCount() - 1);
    }

    private float yAxisWidth(YAxis axis, float min, float max) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return 0f;
        }
        prepareAxisPaint(axis, Paint.Align.LEFT);
        float width = 0f;
        for (int i = 0; i < axis.getLabelCount(); i++) {
            width = Math.max(width, mTextPaint.measureText(axis.getFormattedLabel(labelValue(axis, min, max, i))));
        }
        return width + dp(8f);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, RectF area, float min, float max, float x, Paint.Align align) {
        if (!axis.isEnabled()) {
            return;
        }
        prepareAxisPaint(axis, align);
        float labelX = align == Paint.Align.RIGHT ? x - dp(4f) : x + dp(4f);
        for (int i = 0; i < axis.getLabelCount(); i++) {
            float value = labelValue(axis, min, max, i);
            float y = valueToY(area, min, max, value);
            if (axis.isDrawGridLinesEnabled()) {
                canvas.drawLine(area.left, y, area.right, y, gridPaint());
            }
            if (axis.isDrawLabelsEnabled()) {
                canvas.drawText(axis.getFormattedLabel(value), labelX, textBaseline(y), mTextPaint);
            }
        }
        canvas.drawLine(x, area.top, x, area.bottom, axisLinePaint(axis));
    }

    private void prepareAxisPaint(AxisBase axis, Paint.Align align) {
        prepareTextPaint(axis.getTextColor(), axis.getTextSize(), null, align);
    }

    private Paint gridPaint() {
        mLinePaint.setColor(Color.LTGRAY);
        mLinePaint.setStrokeWidth(dp(1f));
        return mLinePaint;
    }

    private Paint axisLinePaint(AxisBase axis) {
        mLinePaint.setColor(axis.getAxisLineColor());
        mLinePaint.setStrokeWidth(dp(axis.getAxisLineWidth()));
        return mLinePaint;
    }
}
