package com.britedor;

import android.os.Bundle;
import android.view.View;

import com.britedor.model.Answer;
import com.britedor.model.Dialogue;
import com.britedor.model.Question;

import java.util.List;

/**
 * Base class for displaying result fragments
 */
public abstract class FragmentResultType extends BaseFragmentAutoInstanceState {

    public static final String TAG = FragmentResultType.class.getSimpleName();

    Question mQuestion = null;

    Dialogue mDialog = null;

    View mViewPrivateMessage;

    View mViewNoData;

    //region CONSTRUCTION

    /**
     * Sets the question to display results for.
     * @param question The question.
     */
    public void setQuestion(Question question) {
        mQuestion = question;
    }

    /**
     * Sets the dialog the question is part of.
     * @param dialog The dialog the question is part of.
     */
    public void setDialog(Dialogue dialog) {
        mDialog = dialog;
    }

    //endregion

    //region LIFECYCLE

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        // With no view group the no-data view is never looked up here, so this only has an effect
        // if mViewNoData is already set.
        checkNoDataAvailable(null, null);
    }

    //endregion

    //region INTERNAL
    protected void checkNoDataAvailable(View viewGroup, View contentView) {
        // Only stats that report exactly zero responses count as no data. A null question or null
        // stats leaves every view untouched, and this method never un-hides content.
        if (mQuestion != null &&
                mQuestion.getStats() != null &&
                mQuestion.getStats().getResponses() == 0) {

            // Look up the no data view if it is not set yet and a view group is given
            if (mViewNoData == null && viewGroup != null) {
                mViewNoData = viewGroup.findViewById(R.id.text_no_answers);
            }

            indicateNoDataAvailable(true, contentView);
        }
    }

    /**
     * Does nothing unless the private message view exists. When it does, the content view and the
     * message are always shown opposite to each other.
     */
    protected void indicatePrivateAnswer(boolean indicate, View contentView) {
        if (mViewPrivateMessage != null) {

            // Show/hide special content views (this is to prevent overlapping views)
            if (contentView != null) {
                contentView.setVisibility(indicate ? View.GONE : View.VISIBLE);
            }

            mViewPrivateMessage.setVisibility(indicate ? View.VISIBLE : View.GONE);
        }
    }

    protected void indicateNoDataAvailable(boolean indicate, View contentView) {
        if (mViewNoData != null) {

            // Show/hide special content views (this is to prevent overlapping views)
            if (contentView != null) {
                contentView.setVisibility(indicate ? View.GONE : View.VISIBLE);
            }

            mViewNoData.setVisibility(indicate ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Adds question statistics to the cache of the activity.
     * @param stats The stats to cache.
     */
    protected void addQuestionStatsToCache(Object stats) {
        // Cached values are keyed by question id, so mQuestion must be set. Outside
        // ActivityResults, or for null stats, nothing is stored.
        if (stats != null && getActivity() instanceof ActivityResults) {
            ((ActivityResults)getActivity()).addQuestionStatsToCache(
                    mQuestion.getId(), stats);
        }
    }

    /**
     * Gets the question statistics from cache if available.
     * @return The question stats or null if not found.
     */
    protected Object getQuestionStatsFromCache() {
        if (getActivity() instanceof ActivityResults) {
            // Returns null outside ActivityResults, and callers treat that the same as a cache
            // miss.
            return ((ActivityResults) getActivity()).getQuestionStatsFromCache(mQuestion.getId());
        }

        return null;
    }

    /**
     * Adds answers to the cache of the activity.
     * @param answers The answers to cache.
     */
    protected void addAnswersToCache(List<Answer> answers) {
        // Keyed by question id like the stats cache. Null lists are never stored through this
        // method.
        if (answers != null && getActivity() instanceof ActivityResults) {
            ((ActivityResults)getActivity()).addAnswersToCache(
                    mQuestion.getId(), answers);
        }
    }

    /**
     * Gets the answers from cache if available.
     * @return The answers or null if not found.
     */
    protected List<Answer> getAnswersFromCache() {
        if (getActivity() instanceof ActivityResults) {
            return ((ActivityResults) getActivity()).getAnswersFromCache(mQuestion.getId());
        }

        return null;
    }

    //endregion

    //region ABSTRACT
    protected abstract void indicateErrorLoading();
    //endregion
}
