/*
 * Base for slider-style result fragments: it loads a question's stats through QuestionInteractor,
 * turns slider or sorting values into a list of series, hands them to the subclass's showData and
 * stores them in the parent's cache. The interactor is created in onCreate and its requests are
 * cancelled in onPause, so retrieveQuestionStats only works between those two calls. Subclasses
 * supply the display and loading indicator, while an empty, mistyped or absent result is routed to
 * the no-data view.
 */
package com.britedor;

import android.os.Bundle;
import android.util.Log;

import com.britedor.interactor.QuestionInteractor;
import com.britedor.model.QuestionStats;
import com.britedor.model.QuestionStatsSliderValue;
import com.britedor.model.QuestionStatsSortingValue;

import java.util.ArrayList;
import java.util.List;

public abstract class FragmentResultTypeSlider extends FragmentResultType {

    public static final String TAG = FragmentResultTypeSlider.class.getSimpleName();

    /**
     * Stays null until onCreate, so calling retrieveQuestionStats earlier would throw.
     */
    private QuestionInteractor mInteractorQuestions = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mInteractorQuestions = new QuestionInteractor(getActivity());
    }

    @Override
    public void onPause() {
        if (mInteractorQuestions != null) {
            // Cancels and removes the interactor's requests before the fragment pauses; the null
            // check covers a pause without a prior onCreate.
            mInteractorQuestions.cancelAndRemoveAll();
        }

        super.onPause();
    }

    /**
     * forceReload goes straight to the interactor, which decides whether to fetch again.
     */
    public void retrieveQuestionStats(boolean forceReload) {
        // Every callback hides this again, whatever the stats hold.
        indicateLoading(true);
        mInteractorQuestions.getQuestionStats(mQuestion.getId(), forceReload, new QuestionInteractor.StatsCallback() {
            @Override
            public void onFinished(QuestionStats result) {
                indicateLoading(false);
                // A null or non-list stats value fails the instanceof check and falls through to
                // the "not present" branch.
                Object stats = result.getStats();
                if (stats instanceof List) {
                    List items = (List) stats;
                    // An empty list counts as an error rather than an empty chart.
                    if (items.isEmpty()) {
                        Log.w(TAG, "Stats are empty.");
                        indicateErrorLoading();
                    } else {
                        // Only the first item's type is validated; items of other types are skipped below
                        Object firstItem = items.get(0);
                        if (!(firstItem instanceof QuestionStatsSliderValue) && !(firstItem instanceof QuestionStatsSortingValue)) {
                            Log.e(TAG, "Wrong stats type: " + firstItem.getClass().getSimpleName() + "; should be: " + QuestionStatsSliderValue.class.getSimpleName()
                                    + " or " + QuestionStatsSortingValue.class.getSimpleName());
                            indicateErrorLoading();
                            return;
                        }

                        // Both flags start true, and any slider item clears both, so they stay
                        // true only when every item is a sorting value; two sorting items give a
                        // title-visible order slider, while one slider item among them gives
                        // neither.
                        boolean isTitleVisible = true;
                        boolean isOrderSlider = true;

                        List<List<QuestionStatsSliderValue>> dataSet = new ArrayList<>();
                        List<QuestionStatsSliderValue> sliderData = new ArrayList<>();
                        for (Object item : items) {
                            if (item instanceof QuestionStatsSliderValue) {
                                sliderData.add((QuestionStatsSliderValue) item);
                                isTitleVisible = false;
                                isOrderSlider = false;
                            } else if (item instanceof QuestionStatsSortingValue) {
                                QuestionStatsSortingValue sortingValues = (QuestionStatsSortingValue) item;
                                List<QuestionStatsSliderValue> orderData = new ArrayList<>();

                                // Each sorting percentage becomes a point whose from and to are
                                // both its 1-based position and whose value is the rounded
                                // percent; for example [12.6, 40.2] gives (1, 1, 13) and (2, 2,
                                // 40).
                                int i = 1;
                                for (Float sortingItem : sortingValues.getPercent()) {
                                    QuestionStatsSliderValue data = new QuestionStatsSliderValue();
                                    data.setFrom(i);
                                    data.setTo(i);
                                    data.setValue(Math.round(sortingItem));
                                    orderData.add(data);
                                    i++;
                                }
                                // Each sorting item becomes its own series in list order, while
                                // all slider items are gathered into a single series appended
                                // after them.
                                dataSet.add(orderData);
                            }
                        }

                        // Adds the slider series only if one exists, so a result with only sorting
                        // items has no empty trailing series.
                        if (sliderData.size() > 0) {
                            dataSet.add(sliderData);
                        }
                        // The data is shown before it is cached, and the cache receives the same
                        // list object that was passed to showData.
                        onRetrievedQuestionStats(dataSet, isTitleVisible, isOrderSlider);

                        SliderData cacheData = new SliderData();
                        cacheData.mData = dataSet;
                        cacheData.mIsTitleVisible = isTitleVisible;
                        cacheData.mIsOrderSliderType = isOrderSlider;
                        addQuestionStatsToCache(cacheData);
                    }
                } else {
                    Log.w(TAG, "Stats are not present.");
                    indicateErrorLoading();
                }
            }

            @Override
            public void onError() {
                // A failed request hides the loader and shows the no-data state.
                indicateLoading(false);
                indicateErrorLoading();
            }

            @Override
            public void onCancelled() {
                // A cancelled request only hides the loader and shows no error.
                indicateLoading(false);
            }
        });
    }

    @Override
    protected void indicateErrorLoading() {
        // Every load error in this class ends in the parent's no-data view, called with a null
        // second argument.
        indicateNoDataAvailable(true, null);
    }

    public void onRetrievedQuestionStats(List<List<QuestionStatsSliderValue>> data, boolean isTitleVisible, boolean isOrderSlider) {
        // Hides the loader again before display, so the subclass view is in its loaded state
        // whichever path calls this method.
        indicateLoading(false);
        showData(data, isTitleVisible, isOrderSlider);
    }

    public abstract void showData(List<List<QuestionStatsSliderValue>> dataSet, boolean isTitleVisible, boolean isOrderSlider);

    public abstract void indicateLoading(boolean loading);

    /**
     * Holds one result for the parent's cache. As a non-static inner class, each instance keeps a
     * reference to the fragment that created it.
     */
    public class SliderData {
        public List<List<QuestionStatsSliderValue>> mData;
        public boolean mIsTitleVisible;
        public boolean mIsOrderSliderType;
    }
}
