/*
 * Shows one page per statement result in a ViewPager, with a circle indicator under it. On resume
 * it reuses cached question stats when there are any, and otherwise starts retrieval. showData
 * then stores the list and attaches a fresh adapter, whose pages are single-statement pie chart
 * fragments built on demand from that list. The no-data and error paths hide the indicator along
 * with the pager.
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
import butterknife.InjectView;

import com.britedor.custom.LoadingView;
import com.britedor.model.QuestionStatsStatementValue;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class FragmentResultTypeStatementView extends FragmentResultTypeStatement {
    @SuppressWarnings("unused")
    public static final String TAG = FragmentResultTypeStatementView.class.getSimpleName();
    @InjectView(R.id.statement_container)
    ViewPager mPagerStatements;
    @InjectView(R.id.indicator_statements)
    CirclePageIndicator mPagerIndicator;
    @InjectView(R.id.loading)
    LoadingView mViewLoading;

    private List<QuestionStatsStatementValue> results = null;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_result_type_statement_container, container, false);
        ButterKnife.inject(this, view);

        checkNoDataAvailable(view, mPagerStatements);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The cache is cast unchecked, so it is expected to hold a list of
        // QuestionStatsStatementValue.
        Object cache = getQuestionStatsFromCache();
        if (cache != null) {
            //noinspection unchecked
            onRetrievedQuestionStats((List<QuestionStatsStatementValue>) cache);
        }
        else {
            retrieveQuestionStats();
        }
    }

    /**
     * @inheritDoc
     */
    @Override
    public void showData(final List<QuestionStatsStatementValue> results) {
        // results must be set before the adapter is attached, because the adapter reads it for its
        // count and pages.
        this.results = results;

        mPagerStatements.setAdapter(new StatementAdapter(getChildFragmentManager()));
        // Bound after setAdapter, since the indicator reads the pager's adapter when it is
        // attached.
        mPagerIndicator.setViewPager(mPagerStatements);
    }

    /**
     * @inheritDoc
     */
    @Override
    public void indicateLoading(boolean loading) {
        if (loading) {
            mViewLoading.setVisibility(View.VISIBLE);
        }
        else {
            mViewLoading.setVisibility(View.GONE);
        }
    }

    @Override
    protected void indicateErrorLoading() {
        indicateNoDataAvailable(true, mPagerStatements);
    }

    @Override
    protected void indicateNoDataAvailable(boolean show, View fallbackView) {
        super.indicateNoDataAvailable(show, fallbackView);

        // The indicator is toggled only when both the no-data view and the indicator exist, so
        // calls made before binding leave it alone.
        if (mViewNoData != null && mPagerIndicator != null) {
            mPagerIndicator.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Controls adding a single statement fragment to the view pager.
     */
    public class StatementAdapter extends FragmentPagerAdapter {
        public StatementAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int position) {
            // Position 0 maps to the first result and is shown as statement 1, since saveData
            // receives position + 1.
            QuestionStatsStatementValue result = results.get(position);

            FragmentResultTypeStatementSingle singleStatement = new FragmentResultTypeStatementSingle();
            singleStatement.saveData(result.getResult(), position + 1, result.getStatement());

            return singleStatement;
        }

        @Override
        public int getCount() {
            return results.size();
        }
    }
}
