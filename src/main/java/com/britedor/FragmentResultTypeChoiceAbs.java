/*
 * Loads statistics for a choice question and passes them to the subclass's showData. The
 * interactor is created in onCreate, and its requests are cancelled in onPause.
 * retrieveCachedQuestionStats first asks the cache of the hosting ActivityResults; only on a miss
 * does retrieveQuestionStats show the loading state, request stats for the question id, check that
 * they form a non-empty list of QuestionStatsChoiceValue, cache the typed list and deliver it.
 */
package com.britedor;

import android.os.Bundle;
import android.util.Log;

import com.britedor.interactor.QuestionInteractor;
import com.britedor.model.QuestionStats;
import com.britedor.model.QuestionStatsChoiceValue;

import java.util.ArrayList;
import java.util.List;

public abstract class FragmentResultTypeChoiceAbs extends FragmentResultType {

    public static final String TAG = FragmentResultTypeChoiceAbs.class.getSimpleName();

    private QuestionInteractor mInteractorQuestions = null;

    //region LIFECYCLE

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        // retrieveQuestionStats uses this interactor, so it must not run before onCreate.
        mInteractorQuestions = new QuestionInteractor(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mInteractorQuestions != null) {
            // Drops pending stats requests when the fragment pauses; the subclass's onResume
            // starts a new retrieval.
            mInteractorQuestions.cancelAndRemoveAll();
        }

        super.onPause();
    }

    //endregion

    //region QUESTION STATISTICS
    public abstract void showData(List<QuestionStatsChoiceValue> items);

    /**
     * Retrieves question stats from cache or, if not available, fetches them.
     */
    public void retrieveCachedQuestionStats() {
        Object result = getQuestionStatsFromCache();
        if (result != null) {
            // The cast relies on the cache holding the typed list stored below under this
            // question's id.
            onRetrievedQuestionStats((List<QuestionStatsChoiceValue>) result);
        } else {
            retrieveQuestionStats();
        }
    }

    /**
     * Retrieves question stats for the current question.
     */
    public void retrieveQuestionStats() {
        indicateLoading(true);
        mInteractorQuestions.getQuestionStats(mQuestion.getId(),
                new QuestionInteractor.StatsCallback() {
                    @Override
                    public void onFinished(QuestionStats result) {
                        Object resultStats = result.getStats();

                        indicateLoading(false);

                        // Anything other than a list, an empty list, or a list whose first element
                        // has the wrong type is logged and ends in indicateErrorLoading.
                        if (!(resultStats instanceof List)) {
                            Log.e(TAG, "Stats object not a list.");
                            indicateErrorLoading();
                        } else {
                            List values = (List)resultStats;

                            if (values.isEmpty()) {
                                Log.e(TAG, "Stats are empty.");
                                indicateErrorLoading();
                            } else if (!(values.get(0) instanceof QuestionStatsChoiceValue)) {
                                Object childItem = values.get(0);
                                Log.e(TAG,
                                        "Wrong stats type: " + childItem.getClass().getSimpleName() +
                                        "; should be: " +
                                        QuestionStatsChoiceValue.class.getSimpleName());
                                indicateErrorLoading();
                            } else {

                                // Build array and cache it
                                List<QuestionStatsChoiceValue> stats = new ArrayList<>();
                                // Only the first element was type-checked, so this loop copies
                                // just the matching items; for example [a, 5, b] yields [a, b].
                                for (Object item : values) {
                                    if (item instanceof QuestionStatsChoiceValue) {
                                        stats.add((QuestionStatsChoiceValue) item);
                                    }
                                }

                                // Caching before display lets the next retrieveCachedQuestionStats
                                // for this question skip the request.
                                addQuestionStatsToCache(stats);
                                onRetrievedQuestionStats(stats);
                            }
                        }
                    }

                    @Override
                    public void onError() {
                        indicateLoading(false);
                        indicateErrorLoading();
                    }

                    @Override
                    public void onCancelled() {
                        indicateLoading(false);
                    }
        });
    }

    /**
     * Method used to consume the retrieved stats
     * @param resultStats The retrieved stats.
     */
    public void onRetrievedQuestionStats(List<QuestionStatsChoiceValue> resultStats) {
        // Also hides the loading view on the cache path, where it was never shown, so both paths
        // end in the same state.
        indicateLoading(false);
        showData(resultStats);
    }

    //endregion

    //region ABSTRACT

    public abstract void indicateEmptyAnswer();

    public abstract void indicateInvalidAnswer();

    public abstract void indicateLoading(boolean indicate);

    //endregion
}
