/*
 * Draws a choice question's results as a bar chart with a hand-built color legend. onCreateView
 * inflates the layout, binds the views and keeps the inflater; each onResume clears the special
 * legend and asks the parent class for stats, cached or fetched, which arrive in showData.
 * showData groups small values into an "other" entry, styles the chart and axes, adds one legend
 * row and one bar per item with matching colors, then sets and animates the data.
 */
package com.britedor;

import android.graphics.Paint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.britedor.custom.LoadingView;
import com.britedor.custom.NeoSansStdTextView;
import com.britedor.model.QuestionStatsChoiceValue;

import java.util.ArrayList;
import java.util.List;

public class FragmentResultTypeChoice extends FragmentResultTypeChoiceAbs {

    public static final String TAG = FragmentResultTypeChoice.class.getSimpleName();

    /**
     * Shows a value as a whole percentage with a percent sign, or as an empty string for zero and
     * below, so empty bars get no label; for example 33.4 gives "33%" and 0 gives "". The
     * four-argument overload only forwards to the one-argument form.
     */
    public static final ValueFormatter VALUE_FORMATTER = new ValueFormatter() {
        @Override public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return getFormattedValue(value);
        }

        @Deprecated
        public String getFormattedValue(float value) {
            String result = "";
            if(value > 0.0f) {
                result = Math.round(value) + "%";
            }
            return result;
        }
    };

    LinearLayout mLayoutChartContainer;

    BarChart mViewBarChart;

    LoadingView mViewLoading;

    LinearLayout mSpecialLegend;

    LinearLayout mCustomLegend;

    /**
     * Set in onCreateView and used by showData to inflate legend rows, so showData relies on the
     * view having been created first.
     */
    private LayoutInflater inflater;

    //region LIFECYCLE
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.inflater = inflater;
        // Not attached to the container here; the fragment framework attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_result_type_choice, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Removes rows left in the special legend by an earlier display before the stats are
        // loaded again.
        mSpecialLegend.removeAllViews();
        retrieveCachedQuestionStats();
    }
    //endregion

    @Override
    protected void indicateErrorLoading() {

    }

    //region QUESTION STATISTICS
    @Override
    public void showData(List<QuestionStatsChoiceValue> stats) {

        // Fix Dpi
        float dpi = getResources().getDisplayMetrics().density;

        // Retrieve the colors
        int backgroundColor = getResources().getColor(R.color.background);
        int webMainTextColor = getResources().getColor(R.color.gray_text);
        // A pixel size divided by density gives the size in dp, the unit the chart library's text
        // setters take; for example 32 px at density 2 gives 16.
        float chartTextSize = getResources().getDimensionPixelSize(R.dimen.text_medium) / dpi;

        // Initialize extra text and legend one
        float legendTextSize = getResources().getDimensionPixelSize(R.dimen.text_small) / dpi;
        int valueTextColor = getResources().getColor(R.color.black);
        int legendTextColor = getResources().getColor(R.color.gray_text);

        // Group the small values as other
        List<QuestionStatsChoiceValue> items = QuestionStatsChoiceValue.groupInOther(stats);

        // Choose the colors on the fly to always have differentiated colors, except in case of other, that is a unique fixed color
        int[] colors = getResources().getIntArray(R.array.graph_colors);

        // Setup the chart
        mViewBarChart.setBackgroundColor(getResources().getColor(R.color.white));
        mViewBarChart.setDrawGridBackground(false);
        mViewBarChart.setPinchZoom(false);
        mViewBarChart.setDoubleTapToZoomEnabled(false);
        // Disabling the built-in legend here is what makes the custom legend branch below run
        // whenever a legend object exists.
        mViewBarChart.getLegend().setEnabled(false);
        mViewBarChart.setDescription(null);
        mViewBarChart.setTouchEnabled(false);
        mViewBarChart.getXAxis().setDrawLabels(false);
        mViewBarChart.setDrawValueAboveBar(true);

        // A fully transparent info paint hides the chart's info text, such as its message when it
        // has no data.
        Paint infoPaint = mViewBarChart.getPaint(Chart.PAINT_INFO);
        if (infoPaint != null) {
            infoPaint.setAlpha(0);
        }

        // Customize the legend
        Legend l = mViewBarChart.getLegend();
        if (l != null) {
            l.setTextSize(legendTextSize);
            l.setTextColor(legendTextColor);
            l.setWordWrapEnabled(true);
            l.setFormSize(legendTextSize);
            mSpecialLegend.setVisibility(View.GONE);
        }

        if (l != null && !l.isEnabled()) {
            // Legend is disabled, we will draw the small square colors before the strings
            mCustomLegend.removeAllViews();

            for (int i = 0; i < items.size(); i++) {
                QuestionStatsChoiceValue item = items.get(i);
                // Inflated without a parent, so the row has no layout params until they are set
                // below.
                LinearLayout row = (LinearLayout) (inflater.inflate(R.layout.legend_item, null));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );

                // Converts 20 dp and 2 dp to pixels for the row's left and vertical margins; at
                // density 2 they become 40 px and 4 px.
                int margin = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        20,
                        inflater.getContext().getResources().getDisplayMetrics());
                int marginVertical = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        2,
                        inflater.getContext().getResources().getDisplayMetrics());
                lp.setMargins(margin, marginVertical, 0, marginVertical);
                row.setLayoutParams(lp);

                FrameLayout icon = (FrameLayout) row.findViewById(R.id.icon);
                NeoSansStdTextView text = (NeoSansStdTextView) row.findViewById(R.id.text);

                String label;
                // The "_other" entry from groupInOther gets a localized label and a fixed color.
                // colors[i] is overwritten in the same array that setColors receives later, so the
                // bar and its legend square match. Indexing by i needs graph_colors to hold at
                // least as many colors as there are items.
                if (item.getValue().equals("_other")) {
                    label = getString(R.string.result_legend_other);
                    colors[i] = getResources().getColor(R.color.graph_color_other);
                } else {
                    label = item.getValue();
                }

                // Appends the rounded percentage, so "Yes" at 66.7 becomes "Yes (67%) ".
                label += " (" + (Math.round(item.getPercent())) + "%)" + " ";

                icon.setBackgroundColor(colors[i]);
                text.setText(label);
                mCustomLegend.addView(row);
            }
        }

        // X axis
        XAxis xAxis = mViewBarChart.getXAxis();
        if (xAxis != null) {
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setAxisLineColor(backgroundColor);
            xAxis.setTextColor(webMainTextColor);
            xAxis.setDrawGridLines(false);
            xAxis.setAxisLineWidth(2f);
            xAxis.setLabelsToSkip(0);
        }

        // Y axis
        YAxis leftAxis = mViewBarChart.getAxisLeft();
        if (leftAxis != null) {
            leftAxis.setDrawGridLines(false);
            leftAxis.setAxisLineColor(backgroundColor);
            leftAxis.setTextColor(webMainTextColor);
            leftAxis.setAxisLineWidth(2f);
            leftAxis.setDrawLabels(false);
        }

        // Y axis right
        YAxis rightAxis = mViewBarChart.getAxisRight();
        if (rightAxis != null) {
            rightAxis.setEnabled(false);
        }

        // Add the data
        List<BarEntry> entries = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            QuestionStatsChoiceValue item = items.get(i);
            // Each bar's height is the item's percentage, placed at x index i so it lines up with
            // labels.get(i) and colors[i].
            entries.add(new BarEntry(
                    item.getPercent(),
                    i
            ));

            if (item.getValue().equals("_other")) {
                labels.add(getString(R.string.result_legend_other));
            } else {
                labels.add(item.getValue());
            }
        }

        // No dataset label is given because the built-in legend is off.
        BarDataSet dataSet = new BarDataSet(entries, null);
        dataSet.setColors(colors);
        dataSet.setValueTextColor(valueTextColor);
        dataSet.setValueTextSize(chartTextSize);
        dataSet.setValueTypeface(
                FontUtilities.getTypeface(
                        getActivity(),
                        "fonts/Marianina FY Bold.ttf")
        );
        dataSet.setValueFormatter(VALUE_FORMATTER);
        BarData data = new BarData(labels, dataSet);
        // The BarData formatter call applies to its datasets; the last setValueFormatter call
        // below replaces this PercentFormatter, so VALUE_FORMATTER decides the shown text.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextColor(valueTextColor);
        data.setValueTextSize(chartTextSize);
        data.setValueTypeface(
                FontUtilities.getTypeface(
                        getActivity(),
                        "fonts/Marianina FY Bold.ttf")
        );
        data.setValueFormatter(VALUE_FORMATTER);

        // Create the chart
        mViewBarChart.setData(data);
        // Animates both axes over 1000 ms each.
        mViewBarChart.animateXY(1000, 1000);
    }

    @Override
    public void indicateLoading(boolean indicate) {
        mViewLoading.setVisibility(indicate ? View.VISIBLE : View.GONE);
    }

    /**
     * Left empty: this chart shows no state for an invalid or empty answer.
     */
    @Override
    public void indicateInvalidAnswer() {

    }

    @Override
    public void indicateEmptyAnswer() {

    }
    //endregion
}
