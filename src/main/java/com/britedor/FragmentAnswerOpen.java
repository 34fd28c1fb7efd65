/*
 * Collects a free-text answer limited to the question's max length, or to 2000 characters when the
 * question gives none. onCreateView sets the limit, shows a counter through updateHint, adds a
 * length filter and puts an earlier AnswerString back into the field. Each text change reports
 * validity, which only needs non-empty text, and refreshes the counter.
 */
package com.britedor;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.britedor.model.Answer;
import com.britedor.model.AnswerString;
import com.britedor.model.Question;

public class FragmentAnswerOpen extends FragmentAnswer {
    public static final int MIN_TEXT_LENGTH = 1;
    public static final int MAX_TEXT_LENGTH = 2000;

    EditText mViewInput;
    TextView mViewHint;

    /**
     * Replaced by the question's max in onCreateView when that max is not null.
     */
    int mMax = MAX_TEXT_LENGTH;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_answer_open, container, false);
        ButterKnife.inject(this, view);

        final Question question = mQuestion;

        Integer max = question.getMax();
        if(max != null)
            mMax = max;
        // Shows a count of 0 before any text is set, for example "0 of 2000" as formatted by
        // answer_character_count.
        updateHint(0);

        mQuestionControlHost.isAnswerValid(isValidAnswer());

        mViewInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // not used
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // not used
            }

            @Override
            public void afterTextChanged(Editable s) {
                mQuestionControlHost.isAnswerValid(isValidAnswer());
                updateHint(s.length());
            }
        });
        // The filter stops typed text at mMax characters, and it uses the limit already read from
        // the question.
        mViewInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(mMax)
        });

        try {
            final Answer answer = question.getAnswer();
            // The instanceof check is false for null as well, so a missing earlier answer leaves
            // the field empty.
            if (answer != null && answer instanceof AnswerString) {
                final AnswerString answerString = (AnswerString) answer;
                mViewInput.setText(answerString.getAnswer());
                updateHint(answerString.getAnswer().length());
                mViewInput.setSelection(mViewInput.getText().length());
            }
        } catch (Exception e) {
            Log.e(TAG, "Could not select answer: " + e.getLocalizedMessage());
        }
        return view;
    }

    @Override
    public Answer getAnswer() {
        // Never throws. Empty text still produces an AnswerString, and only isValidAnswer rejects
        // it.
        final String answerText = mViewInput.getText().toString();

        AnswerString answer = new AnswerString();
        answer.setQuestionId(mQuestion.getId());
        answer.setAnswer(answerText);

        return answer;
    }

    @Override
    public boolean isValidAnswer() {
        EditText viewInput = mViewInput;
        return viewInput != null && !viewInput.getText().toString().isEmpty();
    }

    /**
     * Formats answer_character_count with the current length and mMax, for example 12 and 500,
     * into the hint of mViewHint. It needs the views to be bound.
     */
    public void updateHint(final int newCount) {
        mViewHint.setHint(getString(R.string.answer_character_count,
                Integer.valueOf(newCount),
                Integer.valueOf(mMax)));
    }
}
