/*
 * Gives the postal code base its four-digit pattern and length, and turns a valid entry into a
 * numeric answer for the current question.
 */
package com.britedor;

import com.britedor.model.Answer;
import com.britedor.model.AnswerNumeric;

/**
 * Dutch postal code: the four digits of "1234 AB" (the first is never 0), sent as a number.
 */
public class FragmentAnswerPostalCodeNL extends FragmentAnswerPostalCode {

    /**
     * The first digit is 1-9, so "1234" matches and "0123" does not.
     */
    public static final String PATTERN = "[1-9][0-9]{3}";

    public static final int MAX_LENGTH = 4;

    @Override
    public String getPostalCodePattern() {
        return PATTERN;
    }

    @Override
    public int getMaxLength() {
        return MAX_LENGTH;
    }

    @Override
    public Answer getAnswer() throws AnswerInvalidException {
        // Invalid input throws before parsing, so the host gets AnswerInvalidException rather than
        // a number.
        if (!isValidAnswer()) {
            throw new AnswerInvalidException();
        }
        AnswerNumeric answer = new AnswerNumeric();
        answer.setQuestionId(mQuestion.getId());
        // For example, "1234" is sent as 1234. A leading zero would be lost here, which PATTERN
        // rules out.
        answer.setAnswer(Integer.parseInt(mViewInputPostalCode.getText().toString()));
        return answer;
    }
}
