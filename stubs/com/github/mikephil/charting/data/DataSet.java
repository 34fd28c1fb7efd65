// Stand-in for MPAndroidChart: the entries of a chart with their colours and the style of their value texts.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.List;

public abstract class DataSet<E extends Entry> {

    private final List<E> mEntries;
    private int[] mColors = { Color.rgb(140, 234, 255) };
    private int mValueTextColor = Color.BLACK;
    private float mValueTextSize = 12f;
    private Typeface mValueTypeface = null;
    private ValueFormatter mValueFormatter = null;
    private boolean mDrawValues = true;

    /**
     * This stub drops the label, while the library keeps it as the data set's label, which its
     * legend shows.
     */
    public DataSet(List<E> entries, String label) {
        mEntries = entries;
    }

    public List<E> getEntries() {
        return mEntries;
    }

    public void setColors(int[] colors) {
        mColors = colors;
    }

    public int getColor(int index) {
        return mColors[index % mColors.length];
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }

    public void setValueTextSize(float sizeDp) {
        mValueTextSize = sizeDp;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    public void setValueTypeface(Typeface typeface) {
        mValueTypeface = typeface;
    }

    public Typeface getValueTypeface() {
        return mValueTypeface;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    public String getFormattedValue(float value, Entry entry, ViewPortHandler viewPortHandler) {
        if (mValueFormatter == null) {
            return new DecimalFormat("0.#").format(value);
        }
        return mValueFormatter.getFormattedValue(value, entry, 0, viewPortHandler);
    }
}
