// Stand-in for MPAndroidChart: a pie chart that draws one slice per entry with its value and, if set, its x label.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.List;

public class PieChart extends Chart<PieData> {

    private final RectF mCircle = new RectF();
    private final Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mUsePercentValues = false;
    private boolean mDrawHole = true;
    private boolean mDrawSliceText = true;
    private float mRotationAngle = 270f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
        invalidate();
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
        invalidate();
    }

    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
        invalidate();
    }

    /**
     * This stub ignores the flag; in the library it decides whether the user can spin the pie by
     * touch.
     */
    public void setRotationEnabled(boolean enabled) {
    }

    public void setDrawSliceText(boolean enabled) {
        mDrawSliceText = enabled;
        invalidate();
    }

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        PieDataSet set = mData.getDataSet();
        List<Entry> entries = set.getEntries();
        List<String> xVals = mData.getXVals();
        float total = 0f;
        for (Entry entry : entries) {
            total += Math.abs(entry.getVal());
        }
        if (total <= 0f) {
            return;
        }
        float radius = Math.min(area.width(), area.height()) / 2f;
        float centerX = area.centerX();
        float centerY = area.centerY();
        mCircle.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

        float[] middles = new float[entries.size()];
        float angle = mRotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = Math.abs(entries.get(i).getVal()) / total * 360f * mPhaseY;
            mRenderPaint.setColor(set.getColor(i));
            canvas.drawArc(mCircle, angle, sweep, true, mRenderPaint);
            middles[i] = angle + sweep / 2f;
            angle += sweep;
        }
        if (mDrawHole) {
            mHolePaint.setColor(Color.WHITE);
            canvas.drawCircle(centerX, centerY, radius * 0.5f, mHolePaint);
        }

        prepareValuePaint(set);
        float textRadius = radius * (mDrawHole ? 0.75f : 0.6f);
        for (int i = 0; i < entries.size(); i++) {
            Entry entry = entries.get(i);
            double middle = Math.toRadians(middles[i]);
            float x = centerX + (float) (textRadius * Math.cos(middle));
            float y = textBaseline(centerY + (float) (textRadius * Math.sin(middle)));
            if (set.isDrawValuesEnabled()) {
                float value = mUsePercentValues ? Math.abs(entry.getVal()) / total * 100f : entry.getVal();
                canvas.drawText(set.getFormattedValue(value, entry, mViewPortHandler), x, y, mTextPaint);
                y += mTextPaint.getFontSpacing();
            }
            if (mDrawSliceText && entry.getXIndex() < xVals.size()) {
                canvas.drawText(xVals.get(entry.getXIndex()), x, y, mTextPaint);
            }
        }
    }
}
