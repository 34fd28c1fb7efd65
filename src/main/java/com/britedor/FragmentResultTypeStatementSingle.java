/*
 * Draws one pie chart for a single question result, in one of two modes chosen by whichever of
 * saveData or saveOrder ran last. saveData keeps statement results with a number and title for the
 * STATEMENT mode, and saveOrder keeps a list of percentages with a title for the SORTING mode.
 * Both only store state, because the views do not exist until onCreateView inflates the layout,
 * injects the views and hands the stored list to showData or showSingles. STATEMENT charts get a
 * custom legend of category names, while SORTING charts get a row of numbered, coloured circles.
 */
package com.britedor;

import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.britedor.custom.NeoSansStdTextView;
import com.britedor.model.StatementResult;
import com.britedor.utils.GradientHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Presents the results of a question stats statement of a dialogue by using a
 * pie chart.
 */
public class FragmentResultTypeStatementSingle extends FragmentResultType {
    /**
     * Values of type that select which stored list onCreateView renders.
     */
    public static final int STATEMENT = 0;
    public static final int SORTING = 1;

    private List<StatementResult> results;
    private List<Float> percentages;
    private int statementNumber;
    private String statementTitle;
    /**
     * Set only by saveData and saveOrder. It stays STATEMENT (0) when neither has run, and then
     * results is null, so nothing is drawn.
     */
    private int type;
    /**
     * Kept from onCreateView because showSingles and showData inflate legend items with it.
     */
    private LayoutInflater mInflater;
    @InjectView(R.id.chart_container)
    LinearLayout mLayoutChartContainer;
    @InjectView(R.id.chart)
    PieChart mViewPieChart;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.statement_count)
    TextView count;
    @InjectView(R.id.special_legend)
    LinearLayout mSpecialLegend;
    @InjectView(R.id.custom_legend)
    LinearLayout mCustomLegend;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_result_type_statement, container, false);
        ButterKnife.inject(this, view);
        mInflater = inflater;

        // Mode and data must both be present; if no save call happened, only the bare layout is
        // shown, with no chart data.
        if (type == STATEMENT && results != null) {
            showData(results);
        }
        else if (type == SORTING && percentages != null) {
            showSingles(percentages);
        }
        return view;
    }

    /**
     * Stores statement results to be shown once the view is created.
     *
     * @param results           Statement results to display
     * @param statementNumber    Number of the statement
     * @param statementTitle    View title of the statement
     */
    public void saveData(final List<StatementResult> results, final int statementNumber, final String statementTitle) {
        this.results = results;
        this.statementNumber = statementNumber;
        this.statementTitle = statementTitle;
        this.type = STATEMENT;
    }

    public void saveOrder(final List<Float> percentages, final String statementTitle) {
        this.percentages = percentages;
        this.statementTitle = statementTitle;
        this.type = SORTING;
    }

    /**
     * Turns each percentage into a ResultFloatValue that keeps its position, so chart slice i and
     * legend circle i share colour i and the label i + 1. For percentages 40, 35 and 25 the slices
     * read 40%, 35% and 25%, and the circles read 1, 2 and 3.
     */
    public void showSingles(final List<Float> percentages) {
        List<ResultFloatValue> results = new ArrayList<ResultFloatValue>();
        for (int i=0; i < percentages.size(); i++) {
            results.add(new ResultFloatValue(i, percentages.get(i)));
        }

        title.setText(statementTitle);
        // A sorting result has no statement number, so the count line is removed from the layout.
        count.setVisibility(View.GONE);

        // Dividing pixel sizes by the display density gives density-independent sizes; a 32 px
        // text size at density 2.0 becomes 16.
        float scale = getResources().getDisplayMetrics().density;
        // colors is indexed once per percentage below, so the gradient must return at least
        // percentages.size() entries.
        final int[] colors = GradientHelper.calculateGradientSteps(percentages.size(), getResources().getIntArray(R.array.rating_colors));
        float textSize = getResources().getDimensionPixelSize(R.dimen.text_medium) / scale;
        float legendTextSize = getResources().getDimensionPixelSize(R.dimen.text_small) / scale;
        int white = getResources().getColor(R.color.white);
        int gray = getResources().getColor(R.color.gray_text);

        mViewPieChart.setUsePercentValues(false);
        mViewPieChart.setDescription(null);
        mViewPieChart.setDrawHoleEnabled(false);
        mViewPieChart.setRotationAngle(-90f);
        mViewPieChart.setRotationEnabled(false);
        mViewPieChart.setDrawSliceText(false);
        mViewPieChart.setTouchEnabled(false);

        // The info paint is made fully transparent so the chart draws no visible info text.
        Paint p = mViewPieChart.getPaint(Chart.PAINT_INFO);
        if (p != null) {
            p.setAlpha(0);
        }

        // Default legend is hidden
        Legend legend = mViewPieChart.getLegend();
        if (legend != null) {
            // Set to zero, so the entries are still valid and used by the RendererLegend, but not visible
            legend.setTextSize(0);
            legend.setTextColor(getResources().getColor(R.color.white));
            legend.setWordWrapEnabled(true);
            legend.setFormSize(0);
            legend.setForm(Legend.LegendForm.CIRCLE);
        }

        // Add to labels to chart
        List<Entry> resultValues = new ArrayList<Entry>();
        List<String> labels = new ArrayList<String>();
        // Entry takes the value and its x-index i. The label is the stored index plus one, giving
        // 1-based slice names.
        for (int i = 0; i < results.size(); i++) {
            final float val = results.get(i).getValue();
            resultValues.add(new Entry(val, i));
            labels.add(String.valueOf(results.get(i).getIndex() + 1));
        }

        // Add labels to chart with color code
        for (int i = 0; i < percentages.size(); i++) {
            // Each legend circle is an oval drawable in the slice's colour, drawn behind the
            // number text.
            ShapeDrawable oval = new ShapeDrawable();
            oval.setShape(new OvalShape());
            oval.getPaint().setColor(colors[i]);
            TextView label = (TextView) mInflater.inflate(R.layout.piechart_label_round, mSpecialLegend, false);
            label.setText(String.valueOf(i+1));
            label.setBackground(oval);
            mSpecialLegend.addView(label);
        }

        // Create pie data
        PieDataSet dataSet = new PieDataSet(resultValues, null);
        dataSet.setColors(colors);
        dataSet.setValueTextColor(white);
        dataSet.setValueTextSize(textSize);
        dataSet.setValueTypeface(FontUtilities.getTypeface(getActivity(), "fonts/Marianina FY Bold.ttf"));
        dataSet.setValueFormatter(VALUE_FORMATTER);

        PieData data = new PieData(labels, dataSet);
        // VALUE_FORMATTER is applied after PercentFormatter, so the rounded format with blank
        // zeros is the one in effect.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextColor(white);
        data.setValueTextSize(textSize);
        data.setValueTypeface(FontUtilities.getTypeface(getActivity(), "fonts/Marianina FY Bold.ttf"));
        data.setValueFormatter(VALUE_FORMATTER);

        // Show chart
        mViewPieChart.setData(data);
        // Animates both axes over 1000 ms each once the data is set.
        mViewPieChart.animateXY(1000, 1000);
    }

    /**
     * Builds a STATEMENT chart: each result gets the colour at its position and its slice shows
     * the result's percentage. Each category also gets a legend row with a colour box and its
     * name.
     */
    public void showData(final List<StatementResult> results) {
        mSpecialLegend.setVisibility(View.GONE);
        title.setText(statementTitle);
        count.setText(getString(R.string.statement) + " " + String.valueOf(statementNumber));

        float scale = getResources().getDisplayMetrics().density;
        // Exactly two results use the two-colour palette, and any other count uses the general
        // one; results must not outnumber the colours in that array.
        final int[] colors = getResources().getIntArray(results.size() == 2 ? R.array.statement_colors_2 : R.array.statement_colors);
        float textSize = getResources().getDimensionPixelSize(R.dimen.text_medium) / scale;
        float legendTextSize = getResources().getDimensionPixelSize(R.dimen.text_small) / scale;
        int white = getResources().getColor(R.color.white);
        int gray = getResources().getColor(R.color.gray_text);

        // Pairs each result with its colour once, so the legend and the slices look up the same
        // colour for the same result.
        List<ResultColor> resultColors = new ArrayList<ResultColor>();
        for (int i = 0; i < results.size(); i++) {
            resultColors.add(new ResultColor(results.get(i), colors[i]));
        }

        mViewPieChart.setUsePercentValues(false);
        mViewPieChart.setDescription(null);
        mViewPieChart.setDrawHoleEnabled(false);
        mViewPieChart.setRotationAngle(-90f);
        mViewPieChart.setRotationEnabled(false);
        mViewPieChart.setDrawSliceText(false);
        mViewPieChart.setTouchEnabled(false);
        // Disabling the built-in legend here means the check below always builds the custom legend
        // whenever a legend object exists.
        mViewPieChart.getLegend().setEnabled(false);

        Paint p = mViewPieChart.getPaint(Chart.PAINT_INFO);
        if (p != null) {
            p.setAlpha(0);
        }

        // Default legend is hidden
        Legend legend = mViewPieChart.getLegend();
        if (legend != null) {
            legend.setTextSize(legendTextSize);
            legend.setTextColor(gray);
            legend.setWordWrapEnabled(true);
            legend.setFormSize(legendTextSize);
        }

        // Create own legend if the default one is disabled
        if ( legend != null && !legend.isEnabled() ) {
            // Old rows are removed first so that re-rendering does not stack legend rows.
            mCustomLegend.removeAllViews();
            for (ResultColor resultColor : resultColors) {
                final StatementResult category = resultColor.getResult();
                final int color = resultColor.getColor();

                final LinearLayout item = (LinearLayout) mInflater.inflate(R.layout.legend_item, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                // The 20 dp and 2 dp margins are converted to pixels and truncated; at density 1.5
                // that gives 30 px on the left and 3 px at the top and bottom.
                int marginLeft = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, mInflater.getContext().getResources().getDisplayMetrics());
                int marginVertical = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, mInflater.getContext().getResources().getDisplayMetrics());
                params.setMargins(marginLeft, marginVertical, 0, marginVertical);
                item.setLayoutParams(params);

                final FrameLayout frame = (FrameLayout)item.findViewById(R.id.icon);
                final NeoSansStdTextView text = (NeoSansStdTextView)item.findViewById(R.id.text);
                frame.setBackgroundColor(color);
                // The reserved category "_other" is shown with the localized text; other
                // categories show their own name.
                text.setText(category.getCategory().equals("_other") ? getString(R.string.result_legend_other) : category.getCategory());
                mCustomLegend.addView(item);
            }
        }

        // Add to labels to chart
        final List<Entry> resultValues = new ArrayList<Entry>();
        final List<String> labels = new ArrayList<String>();
        int iEntry = 0;
        // Sized to resultColors, which holds one pair per result, so iEntry stays in bounds.
        final int[] colorsUsed = new int[resultColors.size()];

        for (final StatementResult result: results) {
            // getColorOf matches by reference, which works because resultColors was built from
            // this same list.
            colorsUsed[iEntry] = getColorOf(resultColors, result);
            // Slices use getPercent, not a count, and the x-index iEntry follows list order.
            resultValues.add(new Entry(result.getPercent(), iEntry));
            if (result.getCategory().equals("_other")) {
                labels.add(getString(R.string.result_legend_other));
            }
            else {
                labels.add(result.getCategory());
            }
            iEntry++;
        }

        // Create pie data
        PieDataSet dataSet = new PieDataSet(resultValues, null);
        dataSet.setColors(colorsUsed);
        dataSet.setValueTextColor(white);
        dataSet.setValueTextSize(textSize);
        dataSet.setValueTypeface(FontUtilities.getTypeface(getActivity(), "fonts/Marianina FY Bold.ttf"));
        dataSet.setValueFormatter(VALUE_FORMATTER);

        PieData data = new PieData(labels, dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextColor(white);
        data.setValueTextSize(textSize);
        data.setValueTypeface(FontUtilities.getTypeface(getActivity(), "fonts/Marianina FY Bold.ttf"));
        data.setValueFormatter(VALUE_FORMATTER);

        // Show chart
        mViewPieChart.setData(data);
        mViewPieChart.animateXY(1000, 1000);
    }

    @Override
    protected void indicateErrorLoading() {
        // A load error shows the no-data state in place of the chart.
        indicateNoDataAvailable(true, mViewPieChart);
    }

    /**
     * Formatter to produce a percentage notation of values. */
    public static final ValueFormatter VALUE_FORMATTER = new ValueFormatter() {
        @Override
        @Deprecated
        public String getFormattedValue(final float value) {
            // Positive values round to the nearest whole percent, so 33.6 gives "34%" and 12.4
            // gives "12%". Zero or negative values give an empty string, which leaves slices of 0
            // unlabelled.
            if (value > 0f) {
                return Math.round(value) + "%";
            }
            else {
                return "";
            }
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            // The four-argument form ignores the entry, data set index and view port, and
            // delegates to the one-argument form.
            return getFormattedValue(value);
        }
    };

    /**
     * Returns the colour paired with the identical result object, or 0 when no pair holds it,
     * since matching is by reference and not by content.
     */
    private int getColorOf(final List<ResultColor> items, final StatementResult result) {
        for (final ResultColor item: items) {
            if (item.getResult() == result) {
                return item.getColor();
            }
        }

        return 0;
    }

    /**
     * Carries a percentage along with its position in the input list.
     */
    private class ResultFloatValue implements Comparable<ResultFloatValue> {
        private int index;
        private float value;

        ResultFloatValue (final int index, final float value) {
            this.index = index;
            this.value = value;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public float getValue() {
            return value;
        }

        public void setValue(float value) {
            this.value = value;
        }

        /**
         * Orders by value descending: a larger value sorts first, so 40 comes before 25, and equal
         * values compare as 0.
         */
        @Override
        public int compareTo (final ResultFloatValue that) {
            if (this.value > that.getValue()) {
                return -1;
            }
            else if (this.value == that.getValue()) {
                return 0;
            }
            else {
                return 1;
            }
        }
    }
}
