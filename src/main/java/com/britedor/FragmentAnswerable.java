/*
 * Base for fragments that show one question and produce its answer. The owner passes in the
 * question, the image and icon URLs and the next-question listener through setters. The first
 * three are @State fields kept across recreation, and the listener is not. Subclasses build the
 * answer, say whether the question may be skipped, and react after a successful send.
 */
package com.britedor;

import com.britedor.model.Answer;
import com.britedor.model.Question;

import icepick.State;

public abstract class FragmentAnswerable extends BaseFragmentAutoInstanceState {

	public static final String TAG = FragmentAnswerable.class.getSimpleName();

	protected NextQuestionListener mNextQuestionListener = null;
	@State Question mQuestion = null;
	@State String mImageURL = null;
	@State String mIconURL = null;

	public FragmentAnswerable() {
	}
		
	public void setQuestion(Question question) {
		mQuestion = question;
	}
	
	public void setNextQuestionListener(NextQuestionListener nextQuestionListener) {
		mNextQuestionListener = nextQuestionListener;
	}

	public void setImageURL(String imageURL) {
		mImageURL = imageURL;
	}
	
	public void setIconURL(String iconURL) {
		mIconURL = iconURL;
	}

	public abstract Answer getAnswer() throws FragmentAnswer.AnswerInvalidException;
	public abstract boolean isSkippable();
	public abstract boolean onSendSuccessful();
	
	public enum NextQuestionMode {
		ANSWER,
		SKIP,
		JUMPOVER
	}
	
	/**
	 * Listener that is told to move on to the next question, with the way the current one was left.
	 *
	 */
	public static interface NextQuestionListener {
		public void onNextQuestion(NextQuestionMode mode);
	}
	
}
