// Stand-in for MPAndroidChart: the x labels and the data set a chart shows; value styles set here go to the data set.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public abstract class ChartData<D extends DataSet<?>> {

    private final List<String> mXVals;
    private final D mDataSet;

    public ChartData(List<String> xVals, D dataSet) {
        mXVals = xVals;
        mDataSet = dataSet;
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public D getDataSet() {
        return mDataSet;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mDataSet.setValueFormatter(formatter);
    }

    public void setValueTextColor(int color) {
        mDataSet.setValueTextColor(color);
    }

    public void setValueTextSize(float sizeDp) {
        mDataSet.setValueTextSize(sizeDp);
    }

    public void setValueTypeface(Typeface typeface) {
        mDataSet.setValueTypeface(typeface);
    }
}
