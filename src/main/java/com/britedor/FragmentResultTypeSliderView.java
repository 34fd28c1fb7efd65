/*
 * Hosts one chart page per slider in a ViewPager, with a circle indicator and a loading view.
 * onResume replays cached stats through onRetrievedQuestionStats when a cache exists, and
 * otherwise starts a fetch using the count flag from the arguments. showData stores the per-slider
 * lists and flags, then installs a SliderAdapter whose pages are FragmentResultTypeSliderSingle
 * instances configured from those fields.
 */
package com.britedor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.britedor.custom.LoadingView;
import com.britedor.model.QuestionStatsSliderValue;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class FragmentResultTypeSliderView extends FragmentResultTypeSlider {
	// Constants
	public static final String TAG = FragmentResultTypeSliderView.class.getSimpleName();

	/**
	 * Argument key read in onCreate; missing arguments or a missing key leave the flag false.
	 */
	public static final String USE_QUESTION_STATS_COUNT = "use_question_stats_count";

	// Data
	boolean mUseQuestionStatsCount = false;
	boolean mIsTitleVisible;
	boolean mIsOrderSliderType;


	private List<List<QuestionStatsSliderValue>> results = null;

	// Views
	ViewPager mPagerSliders;
	CirclePageIndicator mPagerIndicator;
	LoadingView mViewLoading;




	public static FragmentResultTypeSliderView newInstance(boolean useQuestionStatsCount) {
		FragmentResultTypeSliderView fragment = new FragmentResultTypeSliderView();

		Bundle args = new Bundle();
		args.putBoolean(USE_QUESTION_STATS_COUNT, useQuestionStatsCount);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments()!=null) {
			mUseQuestionStatsCount = getArguments().getBoolean(USE_QUESTION_STATS_COUNT, false);
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_result_type_slider_container, container, false);
		ButterKnife.inject(this, root);

		// Runs once the views are bound, with the pager passed as the content view.
		checkNoDataAvailable(root, mPagerSliders);

		return root;
	}

	@Override
	public void onResume() {
		super.onResume();

		Object cache = getQuestionStatsFromCache();
		boolean hasCache = cache != null;

		if (hasCache) {
			// The cached object is cast to SliderData, and its title and order flags are replayed
			// with the data; returning here means no new fetch starts.
			SliderData data = (SliderData) cache;
			onRetrievedQuestionStats(data.mData, data.mIsTitleVisible, data.mIsOrderSliderType);
			return;
		}

		retrieveQuestionStats(mUseQuestionStatsCount);
	}

	public class SliderAdapter extends FragmentPagerAdapter {

		public SliderAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each page gets its own list by position, plus the question, its index and the shared
			// flags; these are read when the page is created, so showData must already have set
			// them.
			List<QuestionStatsSliderValue> value = results.get(position);
			FragmentResultTypeSliderSingle fragment = new FragmentResultTypeSliderSingle();
			fragment.setQuestion(mQuestion);
			fragment.setSliderIndex(position);
			fragment.setIsTitleVisible(mIsTitleVisible);
			fragment.setIsOrderSliderType(mIsOrderSliderType);
			fragment.setUseQuestionStatsCount(mUseQuestionStatsCount);
			fragment.setResults(value);
			return fragment;
		}

		@Override
		public int getCount() {
			// showData sets results before it creates this adapter, so results is set whenever the
			// adapter exists.
			return results.size();
		}
	}

	@Override
	public void showData(List<List<QuestionStatsSliderValue>> stats, boolean showTitle, boolean orderSlider) {
		results = stats;
		mIsTitleVisible = showTitle;
		mIsOrderSliderType = orderSlider;

		// A new adapter is built on every call, on the child fragment manager so the pages belong
		// to this fragment.
		mPagerSliders.setAdapter(new SliderAdapter(getChildFragmentManager()));
		mPagerIndicator.setViewPager(mPagerSliders);
		// With one page or none the indicator is hidden but keeps its layout space.
		if (results.size() <= 1)
			mPagerIndicator.setVisibility(View.INVISIBLE);
	}



	// /////////////////////
	// Loading Indication //
	// /////////////////////

	// Loading
	@Override
	public void indicateLoading(boolean isLoading) {
		if (isLoading) {
			mViewLoading.setVisibility(View.VISIBLE);
		} else {
			mViewLoading.setVisibility(View.GONE);
		}
	}

	// Error
	@Override
	protected void indicateErrorLoading() {
		indicateNoDataAvailable(true, mPagerSliders);
	}

	// No Data
	@Override
	protected void indicateNoDataAvailable(boolean enabled, View contentView) {
		super.indicateNoDataAvailable(enabled, contentView);

		// Hide slider indicator
		if (mViewNoData!=null && mPagerIndicator!=null)
			mPagerIndicator.setVisibility(enabled ? View.GONE : View.VISIBLE);
	}
}
