/*
 * Shows the average answer of a numeric question. On every resume it displays stats from the cache
 * if there are any; otherwise it asks a QuestionInteractor created in onCreate to fetch them. A
 * successful fetch of the right type is cached and then shown. Errors or a wrong stats type hide
 * the loading indicator and call indicateErrorLoading. onPause cancels outstanding requests.
 */
package com.britedor;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.britedor.custom.LoadingView;
import com.britedor.interactor.QuestionInteractor;
import com.britedor.model.QuestionStats;
import com.britedor.model.QuestionStatsNumericValue;

import java.util.Locale;

public class FragmentResultTypeNumeric extends FragmentResultType
{
    public static final String TAG = FragmentResultTypeNumeric.class.getSimpleName();

    // Fields.
    private QuestionInteractor mInteractorQuestions = null;

    // Butter knife injections.
    @InjectView(R.id.loading) LoadingView mViewLoading;
    @InjectView(R.id.bubble_average_text) TextView mViewBubbleAverageText;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Created in onCreate so it exists before onResume can start a request through it.
        mInteractorQuestions = new QuestionInteractor(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_result_type_numeric, container, false);
        ButterKnife.inject(this, view);

        checkNoDataAvailable(view, mViewBubbleAverageText);

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        final Object stats = getQuestionStatsFromCache();
        if (stats != null)
        {
            // The cached object is cast without a type check; retrieveQuestionStats only ever
            // caches QuestionStatsNumericValue objects.
            onRetrievedQuestionStats((QuestionStatsNumericValue) stats);
        }
        else
        {
            retrieveQuestionStats();
        }
    }

    @Override
    public void onPause()
    {
        if (mInteractorQuestions != null)
        {
            // Cancelling here pairs with onResume, which starts a fresh request whenever nothing
            // has been cached yet.
            mInteractorQuestions.cancelAndRemoveAll();
        }
        super.onPause();
    }

    public void showData(QuestionStatsNumericValue data)
    {
        // Locale.US fixes a dot as the decimal separator, and one decimal place rounds half up.
        // For example, an average of 3.456 with the label "Average" becomes "Average: 3.5".
        String stats = String.format(Locale.US, "%s: %.1f", getText(R.string.answer_average), data.getAverage());
        mViewBubbleAverageText.setText(stats);
    }

    public void retrieveQuestionStats()
    {
        indicateLoading(true);
        mInteractorQuestions.getQuestionStats(mQuestion.getId(), new QuestionInteractor.StatsCallback()
        {
            @Override
            public void onFinished(QuestionStats stats)
            {
                Object object = stats.getStats();
                // The instanceof test also rejects a null payload, so missing stats take the same
                // error path as a wrong type.
                if (!(object instanceof QuestionStatsNumericValue))
                {
                    Log.e(TAG, "Stats object not a QuestionStatsNumericValue.");
                    indicateLoading(false);
                    indicateErrorLoading();
                    return;
                }

                QuestionStatsNumericValue numeric = (QuestionStatsNumericValue) object;
                // Caching before display lets the next onResume show the result without another
                // request.
                addQuestionStatsToCache(numeric);
                onRetrievedQuestionStats(numeric);
            }

            @Override
            public void onError()
            {
                indicateLoading(false);
                indicateErrorLoading();
            }

            @Override
            public void onCancelled()
            {
                // A cancelled request only hides the indicator; no error state is shown.
                indicateLoading(false);
            }
        });
    }

    public void onRetrievedQuestionStats(QuestionStatsNumericValue result)
    {
        indicateLoading(false);
        showData(result);
    }

    public void indicateLoading(boolean show)
    {
        mViewLoading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void indicateErrorLoading()
    {
        indicateNoDataAvailable(true, mViewBubbleAverageText);
    }

    public void indicateEmptyAnswer() { }

    public void indicateInvalidAnswer() { }
}
