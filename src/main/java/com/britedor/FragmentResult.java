/*
 * Shows the results of one question: its title, its position in the question list, the response
 * count with a percentage, and a child fragment that draws the statistics. The question comes from
 * setQuestion and is kept in saved state. onCreateView uses it without a null check, so it must be
 * set before the view is built. getResultTypeFragment picks the child. It uses a geofence fragment
 * when the question has a geofence that is locked or has no answer set, and otherwise matches the
 * type name, falling back to an unsupported-type fragment.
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

import com.britedor.custom.GADimension;
import com.britedor.model.GeoFence;
import com.britedor.model.Question;
import com.britedor.model.QuestionType;
import com.britedor.model.Stats;

import icepick.State;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Fragment for question results.
 */
public class FragmentResult extends FragmentResultBase {

    @SuppressWarnings("unused")
    public static final String TAG = FragmentResult.class.getSimpleName();

    public static final String EXTRA_QUESTION = "question";

    public static final String SCREEN_NAME = "Dialogue Result";

    @InjectView(R.id.text_title) TextView mTextViewTitle;
    @InjectView(R.id.question_count) TextView mTextViewCount;
    @InjectView(R.id.number_of_answers) TextView mTextViewNumberOfAnswers;

    /**
     * Holds the root inflated in onCreateView and returned from it.
     */
    private View mView;

    // Do no bind the question in view fragment.
    @State Question mQuestion = null;

    @Override
    public void setQuestion(Question question)
    {
        mQuestion = question;
    }

    public FragmentResult() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_result, container, false);

        ButterKnife.inject(this, mView);

        // mQuestion must be non-null here; there is no guard.
        mTextViewTitle.setText(mQuestion.getTitle());

        // Set the answer statistics

        int numRecipients = 0;
        int numResponses = 0;
        final Stats stats = mQuestion.getStats();
        // Without stats both counts stay 0, which displays as "0 / 0 (0.0%)".
        if (stats != null) {
            numRecipients = stats.getRecipients();
            numResponses = stats.getResponses();
        }

        float percentage = 0;
        // Guards the division when there are no recipients. Example: 40 recipients and 10
        // responses give 100 / 40 * 10 = 25.0, shown as "10 / 40 (25.0%)".
        if (numRecipients > 0) {
            percentage = 100.f / (float) numRecipients * (float) numResponses;
        }
        // Locale.US keeps "." as the decimal separator on any device. Responses are printed
        // first, then recipients, as in the percentage.
        mTextViewNumberOfAnswers.setText(String.format(Locale.US, "%s / %s (%.1f%%)", numResponses, numRecipients, percentage));
        // mQuestionIndex is zero-based and is shown one-based, so index 0 of 5 questions reads
        // "1/5".
        mTextViewCount.setText(String.format("%s/%s", mQuestionIndex + 1, mQuestionCount));

        // Build the statistics view
        final FragmentResultType fragmentStatistics = getResultTypeFragment(mQuestion);

        // Add the fragment without animation
        getChildFragmentManager().beginTransaction()
                .replace(R.id.result_container, fragmentStatistics, FragmentResultType.TAG).commitAllowingStateLoss();
        // commitAllowingStateLoss does not throw if the state was already saved, and the immediate
        // execute puts the statistics fragment in place before the view is returned.
        getChildFragmentManager().executePendingTransactions();

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Collect google analytics dimensions
        final List<GADimension> dims = new ArrayList<>();
        if( mDialogue != null )
        {
            dims.add(new GADimension(3, String.valueOf(mDialogue.getId())));
            dims.add(new GADimension(4, mDialogue.getTitle()));
        }
        if( mBrand != null )
        {
            dims.add(new GADimension(1, String.valueOf(mBrand.getID())));
            dims.add(new GADimension(2, mBrand.getName()));
        }
        if( mQuestion != null )
        {
            dims.add(new GADimension(9, String.valueOf(mQuestion.getId())));
            dims.add(new GADimension(10, mQuestion.getTitle()));
        }
    }

    /**
     * Never returns null: every question type maps to a fragment, with unmatched types falling
     * through to the unsupported fragment.
     */
    @Override
    public FragmentResultType getResultTypeFragment(Question question)
    {
        FragmentResultType fragmentResult;

        final GeoFence geofence = question.getGeoFence();
        // The ternary means "locked or no answer set". A locked geofence always takes this path,
        // and an unlocked one takes it only while the question has no answer set.
        if (geofence != null &&
                 (geofence.isLocked() ? true : !question.hasAnswerSet())) {

            fragmentResult = new FragmentResultTypeGeofence();
            // Set the question
            fragmentResult.setQuestion(question);
            // This early return gives the geofence fragment only the question; the type-based
            // fragments below also receive the dialogue.
            return fragmentResult;
        }

        Log.i(TAG,"Getting result fragment for question type: " + question.getType());

        // Chose the correct fragment
        if (question.getType().equals(QuestionType.DATETIME.name)) {
            fragmentResult = new FragmentResultTypeDateTime();
        } else if (question.getType().equals(QuestionType.DATE.name)) {
            fragmentResult = new FragmentResultTypeDate();
        } else if (question.getType().equals(QuestionType.TIME.name)) {
            fragmentResult = new FragmentResultTypeTime();
        } else if (question.getType().equals(QuestionType.PICTURE.name)) {
            fragmentResult = new FragmentResultTypePicture();
        } else if (question.getType().equals(QuestionType.VIDEO.name)) {
            fragmentResult = new FragmentResultTypeVideo();
        } else if (question.getType().equals(QuestionType.RATING.name)){
            fragmentResult = new FragmentResultTypeRating();
        } else if (question.getType().equals(QuestionType.IMAGE_CHOICE.name)) {
            fragmentResult = new FragmentResultTypeImageChoice();
        } else if (question.getType().equals(QuestionType.SINGLE_ANSWER.name)) {
            // Single-answer questions reuse the scale view in its SINGLE_CHOICE color mode, while
            // SCALE questions use its SCALE mode.
            fragmentResult = FragmentResultTypeScale.newInstance(FragmentResultTypeScale.ColorMode.SINGLE_CHOICE);
        } else if (question.getType().equals(QuestionType.MULTI_ANSWER.name)) {
            fragmentResult = new FragmentResultTypeChoice();
        }  else if (question.getType().equals(QuestionType.SLIDER.name)) {
            fragmentResult = FragmentResultTypeSliderView.newInstance(true);
        } else if (question.getType().equals(QuestionType.NUMERIC.name)) {
            fragmentResult = new FragmentResultTypeNumeric();
        } else if (question.getType().equals(QuestionType.OPEN_QUESTION.name)) {
            fragmentResult = new FragmentResultTypeOpen();
        } else if (question.getType().equals(QuestionType.COMMENT.name)) {
            fragmentResult = new FragmentResultTypeComment();
        } else if (question.getType().equals(QuestionType.STATEMENT.name)) {
            fragmentResult = new FragmentResultTypeStatementView();
        } else if (question.getType().equals(QuestionType.ORDER.name)) {
            fragmentResult = new FragmentResultTypeOrder();
        }  else if (question.getType().equals(QuestionType.BIRTH_YEAR.name)) {
            // Birth-year questions reuse the slider result view with the same argument as SLIDER.
            fragmentResult = FragmentResultTypeSliderView.newInstance(true);
        } else if (question.getType().equals(QuestionType.POSTAL_CODE.name)) {
            fragmentResult = new FragmentResultTypeZipCode();
        } else if (question.getType().equals(QuestionType.SCALE.name)) {
            fragmentResult = FragmentResultTypeScale.newInstance(FragmentResultTypeScale.ColorMode.SCALE);
        } else {
            // A type name that matches none of the cases above, compared case-sensitively, lands
            // here.
            fragmentResult =  new FragmentResultTypeUnsupported();
        }

        // Set the question
        fragmentResult.setQuestion(question);

        // Set the dialog
        fragmentResult.setDialog(mDialogue);

        // Both the question and the current dialogue have been passed to the chosen fragment
        // before it is returned.
        return fragmentResult;
    }
}
