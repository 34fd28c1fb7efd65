/*
 * Shows results of an ordering question as a pager with one page per statement. On resume it uses
 * stats held in the base class cache if there are any; otherwise it requests them, accepts only a
 * non-empty list whose first element is a QuestionStatsSortingValue, keeps the elements of that
 * type, caches them and displays them. Displaying stores the list in results and installs a new
 * SortingAdapter whose pages read that list on demand. Pausing cancels pending requests, and the
 * error hook has an empty body, so failures only hide the loading indicator and log a message.
 */
package com.britedor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.britedor.custom.LoadingView;
import com.britedor.interactor.QuestionInteractor;
import com.britedor.model.QuestionStats;
import com.britedor.model.QuestionStatsSortingValue;

import java.util.ArrayList;
import java.util.List;

public class FragmentResultTypeOrder extends FragmentResultType
{
    public static final String     TAG
            = FragmentResultTypeOrder.class.getSimpleName();

    /**
     * Bound by the view injector during onCreateView and null before then.
     */
    ViewPager statements;
    LoadingView mViewLoading;

    private QuestionInteractor mInteractorQuestions  = null;
    /**
     * Backing list for SortingAdapter; showData sets it before creating the adapter, because
     * getCount and getItem read it directly.
     */
    private List<QuestionStatsSortingValue> results = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mInteractorQuestions = new QuestionInteractor(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.fragment_result_type_statement_container, container, false);
        ButterKnife.inject(this, view);
        return view;
    }
    
    public void retrieveQuestionStats()
    {
        indicateLoading(true);
        mInteractorQuestions
            .getQuestionStats(mQuestion.getId(), new QuestionInteractor.StatsCallback() {
                /**
                 * {@inheritDoc}
                 */
                @Override
                public void onFinished(QuestionStats stats)
                {
                    // A null or non-list value, an empty list and a wrong first element all lead
                    // to indicateErrorLoading; later elements of other types are just skipped.
                    Object currentStatsData = stats.getStats();
                    indicateLoading(false);
                    if (!(currentStatsData instanceof List))
                    {
                        Log.e(TAG, "Stats object not a list.");
                        indicateErrorLoading();
                    } else
                    {
                        @SuppressWarnings("unchecked") final List<Object> currentStatsDataList
                                = (List<Object>)currentStatsData;
                        if (currentStatsDataList.isEmpty())
                        {
                            Log.e(TAG, "Stats are empty");
                            indicateErrorLoading();
                        } else
                        {
                            final Object firstStatsObject = currentStatsDataList
                                    .get(0);
                            if (!(firstStatsObject instanceof QuestionStatsSortingValue))
                            {
                                Log.e(TAG,
                                        "Wrong stats type: "
                                                + firstStatsObject
                                                .getClass().getSimpleName()
                                                + "; should be: "
                                                + QuestionStatsSortingValue
                                                .class.getSimpleName());
                                indicateErrorLoading();
                            } else
                            {
                                final List<QuestionStatsSortingValue> statsData =
                                        new ArrayList<QuestionStatsSortingValue>();
                                for (Object o : currentStatsDataList)
                                {
                                    if (o instanceof QuestionStatsSortingValue)
                                    {
                                        statsData.add((QuestionStatsSortingValue)o);
                                    }
                                }
                                // Caching before display means the next onResume shows this list
                                // without a new request.
                                addQuestionStatsToCache(statsData);
                                onRetrievedQuestionStats(statsData);
                            }
                        }
                    }
                }

               /**
                 * {@inheritDoc}
                 */
                @Override
                public void onError()
                {
                    indicateLoading(false);
                    indicateErrorLoading();
                }

                /**
                 * {@inheritDoc}
                 */
                @Override
                public void onCancelled()
                {
                    indicateLoading(false);
                }
            });
    }

    public void showData(List<QuestionStatsSortingValue> data)
    {
        results = data;
        // Pages are managed by the child fragment manager because they sit inside this fragment.
        statements.setAdapter(new SortingAdapter(getChildFragmentManager()));
    }

    @Override
    public void onResume()
    {
        super.onResume();

        @SuppressWarnings("unchecked")
        List<QuestionStatsSortingValue> cachedData = (List<QuestionStatsSortingValue>)getQuestionStatsFromCache();
        if (cachedData != null)
        {
            onRetrievedQuestionStats(cachedData);
        } else
        {
            retrieveQuestionStats();
        }
    }
    
    /**
     * Called when question stats were retrieved.
     *
     * @param statsData
     *            data list to display
     */
    public void onRetrievedQuestionStats(List<QuestionStatsSortingValue> statsData)
    {
        indicateLoading(false);
        showData(statsData);
    }

    @Override
    public void onPause()
    {
        if (mInteractorQuestions != null)
        {
            // Cancels any stats requests still pending from retrieveQuestionStats.
            mInteractorQuestions.cancelAndRemoveAll();
        }
        super.onPause();
    }

    /**
     * With an empty body, failed or invalid stats leave the pager as it was and show no message.
     */
    @Override
    protected void indicateErrorLoading() { }

    public void indicateLoading(boolean enable)
    {
        if (enable)
        {
            mViewLoading.setVisibility(View.VISIBLE);
        } else
        {
            mViewLoading.setVisibility(View.GONE);
        }
    }


    public class SortingAdapter extends FragmentPagerAdapter {
        public SortingAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i){
            // Each page gets a new FragmentResultTypeStatementSingle filled with the percent and
            // statement at index i, where i runs from 0 to getCount() - 1.
            QuestionStatsSortingValue stats = results.get(i);
            FragmentResultTypeStatementSingle orderFragment = new FragmentResultTypeStatementSingle();
            orderFragment.saveOrder(stats.getPercent(), stats.getStatement());

            return orderFragment;
        }

        @Override
        public int getCount() {
            // The page count follows the results list that was set just before this adapter was
            // created.
            return results.size();
        }
    }
}
