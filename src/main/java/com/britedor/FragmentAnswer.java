package com.britedor;

import com.britedor.model.Answer;
import com.britedor.model.Question;

import icepick.State;

/**
 * Base for the answer input of a question. The host question fragment sets the question and itself
 * as QuestionControlHost before the fragment is shown; the input reports its validity to the host.
 */
public abstract class FragmentAnswer extends BaseFragmentAutoInstanceState {

    public static final String TAG = FragmentAnswer.class.getSimpleName();

    @State Question mQuestion = null;

    /**
     * Not saved with the instance state, so it must be set again after recreation.
     */
    protected QuestionControlHost mQuestionControlHost = null;

    public void setQuestion(Question question) {
        mQuestion = question;
    }

    public void setQuestionControlHost(QuestionControlHost questionControlHost) {
        mQuestionControlHost = questionControlHost;
    }

    /**
     * @return The answer to send, or null when there is nothing to send.
     * @throws AnswerInvalidException When the input does not form an answer.
     */
    public abstract Answer getAnswer() throws AnswerInvalidException;

    public abstract boolean isValidAnswer();

    /**
     * True when the answer input brings its own next button, so the host hides its own.
     */
    public boolean hasNextButton() {
        return false;
    }

    /**
     * Called after the answer was sent.
     */
    public boolean onSendSuccessful() {
        return true;
    }

    /**
     * Thrown by getAnswer when the input does not form an answer.
     */
    public static class AnswerInvalidException extends Exception {
    }
}
