/*
 * Shows a question's choice statistics as a pie chart, with a legend built by hand into a separate
 * layout. The colour mode is passed in through the fragment arguments and read in onCreate. It
 * decides whether slice colours are a gradient stepped over the rating colours or the fixed graph
 * palette after the list is passed through groupInOther. onCreateView inflates and injects the
 * views and keeps the inflater, which showData later uses for legend rows, so showData must not
 * run before onCreateView. onResume asks the parent for cached stats, and showData overrides the
 * parent's hook that receives them.
 */
package com.britedor;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.britedor.custom.LoadingView;
import com.britedor.custom.NeoSansStdTextView;
import com.britedor.model.QuestionStatsChoiceValue;
import com.britedor.utils.GradientHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class FragmentResultTypeScale extends FragmentResultTypeChoiceAbs {

    public static final String TAG = FragmentResultTypeScale.class.getSimpleName();
    public static final String EXTRA_COLOR_MODE = "colorMode";
    /**
     * Rounds a positive value to a whole percent and returns empty text for zero or below, so
     * empty slices carry no label; for example 33.4 becomes "33%" and 0 becomes "".
     */
    public static final ValueFormatter VALUE_FORMATTER = new ValueFormatter() {
        @Override
        @Deprecated
        public String getFormattedValue(float value) {
            if (value > 0) {
                return Math.round(value) + "%";
            } else {
                return "";
            }
        }

        // The library's four-argument entry point delegates to the one-argument version, so both
        // paths produce the same text.
        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return getFormattedValue(value);
        }
    };

    TextView mTextViewNoAnswers;
    LinearLayout mLayoutChartContainer;
    PieChart mViewPieChart;
    LoadingView mViewLoading;
    LinearLayout mCustomLegend;

    /**
     * Stays SCALE when the fragment is created without arguments.
     */
    @ColorMode
    int mColorMode = ColorMode.SCALE;

    /**
     * Set in onCreateView and stays null until then; showData needs it to inflate legend rows.
     */
    private LayoutInflater inflater;
    /**
     * Stores the colour mode in the arguments bundle, which Android keeps when it recreates the
     * fragment, so onCreate can read it back.
     */
    public static FragmentResultTypeScale newInstance(@ColorMode int colorMode) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_COLOR_MODE, colorMode);

        FragmentResultTypeScale fragment = new FragmentResultTypeScale();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, the field keeps its SCALE default.
        if (getArguments() != null) {
            //noinspection ResourceType
            mColorMode = getArguments().getInt(EXTRA_COLOR_MODE, ColorMode.SCALE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_result_type_scale, container, false);
        ButterKnife.inject(this, view);


        // mQuestion comes from the parent class. This class only ever makes the no-answers text
        // visible here and never hides it again.
        if (mQuestion.getStats().getResponses() == 0) {
            mTextViewNoAnswers.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        retrieveCachedQuestionStats();
    }

    @Override
    public void showData(List<QuestionStatsChoiceValue> dataList) {
        final float displayDensity = getResources().getDisplayMetrics().density;

        //Process data
        int[] colors;
        // In scale mode there is one gradient colour per entry, so the colour count matches the
        // list size.
        if (mColorMode != ColorMode.SINGLE_CHOICE) {
            colors = GradientHelper.calculateGradientSteps(dataList.size(), getResources().getIntArray(R.array.rating_colors));
        } else {
            // In single-choice mode the list is replaced by the grouped one, and colours come from
            // the fixed palette indexed by position.
            dataList = QuestionStatsChoiceValue.groupInOther(QuestionStatsChoiceValue.groupInOther(dataList));
            colors = getResources().getIntArray(R.array.graph_colors);
        }

        //Style
        final float textSizeMedium = getResources().getDimensionPixelSize(R.dimen.text_medium) / displayDensity;
        final float textSizeSmall = getResources().getDimensionPixelSize(R.dimen.text_small) / displayDensity;
        final int colorWhite = getResources().getColor(R.color.white);
        final int colorGray = getResources().getColor(R.color.gray_text);

        mViewPieChart.setUsePercentValues(false);
        mViewPieChart.setDescription(null);
        mViewPieChart.setDrawHoleEnabled(false);
        mViewPieChart.setRotationAngle(90 - 180); //90 - 180 for starting from left
        mViewPieChart.setRotationEnabled(false);
        mViewPieChart.setDrawSliceText(false);
        mViewPieChart.setTouchEnabled(false);
        // Turning off the built-in legend is what lets the custom legend branch below run, because
        // that branch checks that the legend is disabled.
        mViewPieChart.getLegend().setEnabled(false);

        // Makes the chart's info paint fully transparent, so any text the chart draws with it does
        // not show.
        Paint paint = mViewPieChart.getPaint(Chart.PAINT_INFO);
        if (paint != null) {
            paint.setAlpha(0);
        }

        Legend legend = mViewPieChart.getLegend();
        if (legend != null) {
            legend.setTextSize(textSizeSmall);
            legend.setTextColor(colorGray);
            legend.setWordWrapEnabled(true);
            legend.setFormSize(textSizeSmall);
        }

        if (legend != null && !legend.isEnabled()) {
            // Clears old rows first, so repeated calls to showData replace the legend instead of
            // stacking rows.
            mCustomLegend.removeAllViews();
            for (int i = 0; i < dataList.size(); i++) {
                QuestionStatsChoiceValue item = dataList.get(i);
                LinearLayout itemView = (LinearLayout) inflater.inflate(R.layout.legend_item, null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Converts 20 dp and 2 dp to pixels for the left and vertical margins, truncated
                // by the cast; at density 3 they become 60 and 6 px.
                int widthMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, inflater.getContext().getResources().getDisplayMetrics());
                int heightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, inflater.getContext().getResources().getDisplayMetrics());
                layoutParams.setMargins(widthMargin, heightMargin, 0, heightMargin);
                itemView.setLayoutParams(layoutParams);

                FrameLayout iconView = (FrameLayout) itemView.findViewById(R.id.icon);
                NeoSansStdTextView textView = (NeoSansStdTextView) itemView.findViewById(R.id.text);
                String text = item.getValue();
                // The "_other" entry gets a localized label and a dedicated colour. Because this
                // writes into colors, which the data set receives later, the legend loop must run
                // before setColors for the slice and its legend icon to match.
                if (text.equals("_other")) {
                    text = getString(R.string.result_legend_other);
                    colors[i] = getResources().getColor(R.color.graph_color_other);
                }
                iconView.setBackgroundColor(colors[i]);
                textView.setText(text);
                mCustomLegend.addView(itemView);
            }
        }


        List<Entry> entries = new ArrayList<>();
        List<String> labels = new ArrayList<>();

        for (int i = 0; i < dataList.size(); i++) {
            QuestionStatsChoiceValue item = dataList.get(i);
            // Each entry's x-index is its list position i, which keeps every slice aligned with
            // the label and colour at that same position.
            entries.add(new Entry(item.getPercent(), i));
            labels.add(item.getValue());
        }

        PieDataSet set = new PieDataSet(entries, null);
        set.setColors(colors);
        set.setValueTextColor(colorWhite);
        set.setValueTextSize(textSizeMedium);
        set.setValueTypeface(FontUtilities.getTypeface(getActivity(), "fonts/Marianina FY Bold.ttf"));
        set.setValueFormatter(VALUE_FORMATTER);

        // The setters on PieData apply to every data set it holds, here the single set built
        // above.
        PieData data = new PieData(labels, set);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextColor(colorWhite);
        data.setValueTextSize(textSizeMedium);
        data.setValueTypeface(FontUtilities.getTypeface(getActivity(), "fonts/Marianina FY Bold.ttf"));
        data.setValueFormatter(VALUE_FORMATTER);

        mViewPieChart.setData(data);

        // Animates both axes over 1000 ms each.
        mViewPieChart.animateXY(1000, 1000);
    }

    @Override
    public void indicateLoading(boolean loading) {
        mViewLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * These three hooks do nothing in this fragment, so empty, invalid or failed results leave the
     * current views unchanged.
     */
    @Override
    public void indicateEmptyAnswer() {}

    @Override
    public void indicateInvalidAnswer() {}

    @Override
    protected void indicateErrorLoading() { }

    /**
     * With SOURCE retention the annotation only guides lint checks, while the values travel as
     * plain ints through the arguments bundle.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef( { ColorMode.SCALE, ColorMode.SINGLE_CHOICE })
    public @interface ColorMode {
        int SCALE = 0;
        int SINGLE_CHOICE = 1;
    }
}
