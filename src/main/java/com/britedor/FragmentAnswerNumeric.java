/*
 * Collects an integer answer from a text field and checks it against the question's optional
 * minimum and maximum. onCreateView loads the bounds, shows any hint, puts an earlier
 * AnswerNumeric back into the field and reports validity to the host on every text change.
 * getAnswer and isValidAnswer both parse the field text when called, so the text is the only
 * answer state.
 */
package com.britedor;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.britedor.model.Answer;
import com.britedor.model.AnswerNumeric;
import com.britedor.model.Question;

public class FragmentAnswerNumeric extends FragmentAnswer {

    EditText mViewInputNumeric;

    /**
     * With no bound given, these extreme values let the range check accept every int.
     */
    int mMin = Integer.MIN_VALUE;

    int mMax = Integer.MAX_VALUE;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_answer_numeric, container, false);
        ButterKnife.inject(this, view);

        final Question question = mQuestion;

        // A null min or max falls back to the extreme value. For example, min 1 with no max
        // accepts 1 up to Integer.MAX_VALUE.
        mMin = question.getMin() != null? question.getMin() : Integer.MIN_VALUE;
        mMax = question.getMax() != null? question.getMax() : Integer.MAX_VALUE;

        if (question.getHint() != null && !question.getHint().isEmpty()) {
            mViewInputNumeric.setHint(question.getHint());
        }

        // This reports the empty field. Setting the earlier answer's text below fires
        // afterTextChanged, which reports again.
        mQuestionControlHost.isAnswerValid(isValidAnswer());

        mViewInputNumeric.addTextChangedListener(new TextWatcher() {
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
            }
        });

        try {
            final Answer answer = question.getAnswer();
            if (answer != null &&
                    answer instanceof AnswerNumeric) {
                final Integer answerValue = ((AnswerNumeric) answer).getAnswer();
                if (answerValue != null) {
                    mViewInputNumeric.setText(String.valueOf(answerValue));
                    // Moves the cursor to the end of the restored number.
                    mViewInputNumeric.setSelection(mViewInputNumeric.getText().length());
                }
            }
        } catch (Exception e) {
            // Any failure while restoring is only logged, and the field keeps whatever text it
            // has.
            Log.e(TAG, "Could not select answer: " + e.getLocalizedMessage());
        }

        return view;
    }

    @Override
    public Answer getAnswer() throws AnswerInvalidException {
        // Parse failures, such as empty text, "abc" or a number beyond int range, become
        // AnswerInvalidException. Unlike isValidAnswer, this does not check mMin and mMax.
        final String text = mViewInputNumeric.getText().toString();
        int value;
        try {
            value = Integer.parseInt(text);
        } catch (Exception e) {
            throw new AnswerInvalidException();
        }
        AnswerNumeric answer = new AnswerNumeric();
        answer.setQuestionId(mQuestion.getId());
        answer.setAnswer(value);
        return answer;
    }

    @Override
    public boolean isValidAnswer() {
        // Before the view is bound or after reset the answer counts as invalid.
        if (mViewInputNumeric != null) {
            final String text = mViewInputNumeric.getText().toString();
            boolean valid = false;
            try {
                int value = Integer.parseInt(text);
                // With min 1 and max 10, "10" is valid, "11" is out of range, and " 5" fails to
                // parse because of the space.
                if (value >= mMin && value <= mMax) {
                    valid = true;
                }
            } catch (Exception e) {
                // valid is false by default
            }
            return valid;
        } else {
            return false;
        }
    }
}
