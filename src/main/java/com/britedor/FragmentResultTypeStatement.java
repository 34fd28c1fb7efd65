/*
 * Fetches statement statistics for the current question and hands a typed list to the subclass's
 * showData. retrieveQuestionStats turns on loading and calls the interactor. In the callback it
 * checks that the result is a non-empty list whose first item is a statement value, then copies
 * the matching items, caches them and calls onRetrievedQuestionStats. Subclasses supply the
 * loading display and the rendering.
 */
package com.britedor;

import android.os.Bundle;
import android.util.Log;

import com.britedor.interactor.QuestionInteractor;
import com.britedor.model.QuestionStats;
import com.britedor.model.QuestionStatsStatementValue;

import java.util.ArrayList;
import java.util.List;

public abstract class FragmentResultTypeStatement extends FragmentResultType {
	// Constants
	public static final String TAG = FragmentResultTypeStatement.class
			.getSimpleName();

	// Data
	private QuestionInteractor mInteractorQuestions = null;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate must run before retrieveQuestionStats, which uses this interactor.
		mInteractorQuestions = new QuestionInteractor(getActivity());
	}

	@Override
	public void onPause() {
		if (mInteractorQuestions != null)
			mInteractorQuestions.cancelAndRemoveAll();
		super.onPause();
	}

	// //////////////////
	// Local Methods //
	// //////////////////

	public void retrieveQuestionStats() {
		indicateLoading(true);
		mInteractorQuestions.getQuestionStats(mQuestion.getId(), new QuestionInteractor.StatsCallback() {
			@Override
			public void onFinished(QuestionStats result) {
				Object statsContent = result.getStats();
				indicateLoading(false);
				// A non-list result, an empty list and a first item of another type all end in the
				// error display.
				if (!(statsContent instanceof List)) {
					Log.e(TAG, "Stats object not a list.");
					indicateErrorLoading();
					return;
				}

				List<?> statsList = (List<?>) statsContent;
				if (statsList.isEmpty()) {
					Log.e(TAG, "Stats are empty");
					indicateErrorLoading();
					return;
				}

				Object firstObj = statsList.get(0);

				if (!(firstObj instanceof QuestionStatsStatementValue)) {
					Log.e(TAG, "Wrong stats type: " + firstObj.getClass().getSimpleName() + "; should be: " + QuestionStatsStatementValue.class.getSimpleName());
					indicateErrorLoading();
					return;
				}

				List<QuestionStatsStatementValue> stats = new ArrayList<>();
				// Only the first item's type is checked, and later items of other types are
				// dropped silently, so [statement, other, statement] yields two values.
				for (Object object : statsList) {
					if (object instanceof QuestionStatsStatementValue) {
						stats.add((QuestionStatsStatementValue) object);
					}
				}

				addQuestionStatsToCache(stats);
				FragmentResultTypeStatement.this.onRetrievedQuestionStats(stats);
			}

			@Override
			public void onError() {
				indicateLoading(false);
				indicateErrorLoading();
			}

			@Override
			public void onCancelled() {
				// Cancellation only stops the loading indicator and shows no error.
				indicateLoading(false);
			}
		});

	}

	public void onRetrievedQuestionStats(List<QuestionStatsStatementValue> stats) {
		// Loading is cleared here too, so it is off whenever data is shown, whichever path
		// delivered the data.
		indicateLoading(false);
		showData(stats);
	}

	// /////////////////////
	// Loading Indication //
	// /////////////////////

	// Error
	@Override
	protected void indicateErrorLoading() {
		indicateNoDataAvailable(true, null);
	}

	public abstract void indicateLoading(boolean isLoading);

	public abstract void showData(List<QuestionStatsStatementValue> values);

}
