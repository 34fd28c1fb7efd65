/*
 * Shows one slider's result distribution as a bar chart, with an optional header giving the
 * statement number and option text. The owner sets the results, slider index and three flags
 * through the setters before the view is created. onCreateView inflates the layout, binds the
 * views and passes those fields straight into showData. showData styles the chart, chooses x-label
 * spacing from the range bounds, sizes the left axis for counts or order sliders, then builds one
 * labelled bar per entry. Only the index and flags are saved in instance state, not the results
 * list.
 */
package com.britedor;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.britedor.interactor.QuestionInteractor;
import com.britedor.model.QuestionOption;
import com.britedor.model.QuestionStatsSliderValue;
import com.britedor.utils.Joiner;

import java.util.ArrayList;
import java.util.List;

public class FragmentResultTypeSliderSingle extends
		FragmentResultType {

	// Constants
	public static final String TAG = FragmentResultTypeSliderSingle.class.getSimpleName();

	/**
	 * Not part of saved state, so after recreation it stays null unless setResults is called
	 * again; showData then applies styling only, with no label thinning, count axis or bars.
	 */
	private List<QuestionStatsSliderValue> results;
	/**
	 * Package-visible so the Icepick and ButterKnife classes in the same package can assign these
	 * fields directly; the view fields below follow the same rule.
	 */
	int mSliderIndex;
	boolean mIsTitleVisible;
	boolean mIsOrderSliderType;
	boolean mUseQuestionStatsCount;

	// Data
	private QuestionInteractor mInteractorQuestions = null;

	// Views
	LinearLayout mLayoutChartContainer;
	BarChart mViewBarChart;
	LinearLayout mLayoutSliderText;
	TextView mViewSliderTitle;
	TextView mViewSliderNum;

	private LayoutInflater inflater;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInteractorQuestions = new QuestionInteractor(getActivity());
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		this.inflater = inflater;
		View root = inflater.inflate(R.layout.fragment_result_type_slider, container, false);
		ButterKnife.inject(this, root);

		// The views must already be bound here because showData writes to them, and the setters
		// must have run before view creation for their values to appear.
		showData(results, mIsTitleVisible, mIsOrderSliderType, mUseQuestionStatsCount, mSliderIndex);

		return root;
	}

	public void setResults(List<QuestionStatsSliderValue> results) {
		this.results = results;
	}

	public void setSliderIndex(final int sliderIndex) {
		mSliderIndex = sliderIndex;
	}

	public void setIsTitleVisible(final boolean visible) {
		mIsTitleVisible = visible;
	}

	public void setIsOrderSliderType(final boolean isOrderSliderType) {
		mIsOrderSliderType = isOrderSliderType;
	}

	public void setUseQuestionStatsCount(final boolean isQuestionStatsCount) {
		mUseQuestionStatsCount = isQuestionStatsCount;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		// Cancels any request still pending on this fragment's interactor when it leaves the
		// foreground.
		if (mInteractorQuestions != null)
			mInteractorQuestions.cancelAndRemoveAll();
		super.onPause();
	}

	// //////////////////
	// Local Methods //
	// //////////////////


	public void indicateInvalidAnswer() {
		// Intentionally empty
	}

	public void indicateEmptyAnswer() {
		// Intentionally empty
	}

	/**
	 * Bounds for thinning x labels: if any range endpoint falls below -100 or above 100, every
	 * other x label is skipped.
	 */
	public static final int LABELS_SKIP_ABOVE = 100;
	public static final int LABELS_SKIP_BELOW = -100;

	public void showData(List<QuestionStatsSliderValue> stats, boolean showTitle, boolean orderSlider, boolean isQuestionStatsCount, int num) {
		// Slider
		if(showTitle) {
			mLayoutSliderText.setVisibility(View.VISIBLE);
			// The heading counts from one, so index 0 is shown as the statement string followed by
			// 1.
			mViewSliderNum.setText(String.format("%s %s", getText(R.string.statement), num+1));
			String title = "";
			// The bounds check leaves the title empty when the index has no matching option, e.g.
			// index 4 with only three options.
			if ((mQuestion.getOptions().size() > num) && (num >= 0)) {
				QuestionOption option = mQuestion.getOptions().get(num);
				title = option.getValue();
			}
			mViewSliderTitle.setText(title);
		}


		float scale = getResources().getDisplayMetrics().density;
		int axis_bg_color = getResources().getColor(R.color.background);
		int axis_text_color = getResources().getColor(R.color.gray_text);
		// Dividing pixel dimensions by the screen density gives the size in dp; with density 3.0
		// and 42 px, the text size is 14.
		float value_text_size = getResources().getDimensionPixelSize(R.dimen.text_medium) / scale;
		float axis_text_size = getResources().getDimensionPixelSize(R.dimen.text_small) / scale;
		int value_text_color = getResources().getColor(R.color.black);
		int legend_text_color = getResources().getColor(R.color.gray_text);
		int[] colors = getResources().getIntArray(R.array.graph_colors);

		mViewBarChart.setBackgroundColor(getResources().getColor(R.color.white));
		mViewBarChart.setDrawGridBackground(false);
		mViewBarChart.setPinchZoom(false);
		mViewBarChart.setDoubleTapToZoomEnabled(false);
		mViewBarChart.getLegend().setEnabled(false);
		mViewBarChart.setDescription(null);
		mViewBarChart.setTouchEnabled(false);
		mViewBarChart.setDrawValueAboveBar(true);
		// Alpha zero makes any text drawn with the chart's info paint invisible while keeping the
		// paint itself.
		Paint paint = mViewBarChart.getPaint(Chart.PAINT_INFO);
		if (paint!=null)
			paint.setAlpha(0);


		Legend legend = mViewBarChart.getLegend();
		if (legend!=null) {
			legend.setWordWrapEnabled(true);
			legend.setTextColor(legend_text_color);
			legend.setTextSize(axis_text_size);
			legend.setFormSize(axis_text_size);
		}

		XAxis xAxis = mViewBarChart.getXAxis();
		if (xAxis!=null) {
			xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
			xAxis.setAxisLineColor(axis_bg_color);
			xAxis.setTextColor(axis_text_color);
			xAxis.setDrawGridLines(false);
			xAxis.setAxisLineWidth(2);
			// Zero draws every label; the range check below may raise it to 1.
			xAxis.setLabelsToSkip(0);

			if (stats!=null) {
				// For an empty list the bounds stay at these extremes, and since MAX_VALUE is
				// above 100 the check below is true and labels are skipped.
				int from_min = Integer.MAX_VALUE;
				int to_max = Integer.MIN_VALUE;
				for (int i=0; i<stats.size();++i){
					int from = stats.get(i).getFrom();
					Integer to = stats.get(i).getTo();

					from_min = Math.min(from, from_min);
					// Every from value feeds both bounds, and a present to value widens them too;
					// entries 0-50 and 150+ give from_min 0 and to_max 150, which passes 100 and
					// turns on skipping.
					to_max = Math.max(from, to_max);

					if (to!=null) {
						from_min = Math.min(to, from_min);
						to_max = Math.max(to, to_max);
					}
				}

				if ((from_min<LABELS_SKIP_BELOW) ||
					(from_min>LABELS_SKIP_ABOVE) ||
					(to_max<LABELS_SKIP_BELOW) || 
					(to_max > LABELS_SKIP_ABOVE)) {
					// The data is too large, skip every other label
					xAxis.setLabelsToSkip(1);
				}
			}
		}

		YAxis yAxis = mViewBarChart.getAxisLeft();
		if (yAxis!=null) {
			yAxis.setDrawGridLines(false);
			yAxis.setAxisLineColor(axis_bg_color);
			yAxis.setTextColor(axis_text_color);
			yAxis.setAxisLineWidth(2);
			yAxis.setDrawLabels(true);

			// 100 becomes the axis top for order sliders; if the count branch below also runs, it
			// sets its maximum later and that value replaces this one.
			if (orderSlider){
				yAxis.setAxisMaxValue(100f);
			}

			if (isQuestionStatsCount) {
				// Integer axis from zero up to the largest count
				float max = -Float.MAX_VALUE;
				float min = Float.MAX_VALUE;
				if (stats!=null) {
					for (int i=0; i<stats.size();++i){
						float val = stats.get(i).getValue();
						min = Math.min(val, min);
						max = Math.max(val, max);
					}
				}

				if (max != -Float.MAX_VALUE) {
					// One label per integer from 0 to max+1: with a largest count of 3 the axis
					// runs from 0 to 4 with five forced labels, which the formatter prints as 0,
					// 1, 2, 3, 4 by truncating toward zero.
					yAxis.setLabelCount((int)max + 2, true);
					yAxis.setAxisMinValue(0f);
					yAxis.setAxisMaxValue(max+1f);
					yAxis.setValueFormatter(new YAxisValueFormatter() {
						@Override
						public String getFormattedValue(float value, YAxis yAxis) {
							return String.valueOf((int)value);
						}
					});
				}
			}
		}

		YAxis rightAxis = mViewBarChart.getAxisRight();
		if (rightAxis!=null) {
			rightAxis.setEnabled(false);
		}

		if (stats!=null) {
			List<BarEntry> values = new ArrayList<BarEntry>();
			List<String> labels = new ArrayList<String>();
			for (int i=0; i<stats.size();++i){
				QuestionStatsSliderValue value = stats.get(i);
				// Each entry's x index is its list position, which lines up with the label added
				// at the same position below.
				values.add(new BarEntry(value.getValue(), i));
				String range;
				// Open-ended ranges read "5+", equal ends read "3", and other ranges read "1-4",
				// joined with no spaces.
				if (value.getTo()==null) {
					range = value.getFrom()+"+";
				} else if (value.getFrom() == value.getTo()) {
					range = String.valueOf(value.getFrom());
				} else {
					range = Joiner.on("").join(String.valueOf(value.getFrom()), "-", String.valueOf(value.getTo()));
				}

				labels.add(range);
			}

			BarDataSet dataSet = new BarDataSet(values, "");
			dataSet.setColors(colors);
			dataSet.setDrawValues(true);
			dataSet.setValueFormatter(new ValueFormatter() {
				@Override
				public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
					// Bar values print rounded to whole numbers, so 2.6 shows as 3.
					return ""+Math.round(value);
				}
			});
			dataSet.setValueTextColor(value_text_color);
			dataSet.setValueTextSize(value_text_size);
			dataSet.setValueTypeface(FontUtilities.getTypeface(getActivity(), "fonts/Marianina FY Bold.ttf"));

			// The labels list supplies the x-axis text in the same order as the entries.
			BarData data = new BarData(labels, dataSet);
			data.setValueTextColor(value_text_color);
			data.setValueTextSize(value_text_size);
			data.setValueTypeface(FontUtilities.getTypeface(getActivity(), "fonts/Marianina FY Bold.ttf"));

			mViewBarChart.setData(data);
			mViewBarChart.animateXY(1000, 1000);
		}
	}

	// /////////////////////
	// Loading Indication //
	// /////////////////////

	// Error
	@Override
	protected void indicateErrorLoading() {
		// Shows the no-data state with no content view passed.
		indicateNoDataAvailable(true, null);
	}

}
