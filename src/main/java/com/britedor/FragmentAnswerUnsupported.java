/*
 * Shows a placeholder for a question type that has no answer view; it builds no answer, counts as
 * valid, and tells the host so straight away in onCreateView.
 */
package com.britedor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.britedor.model.Answer;

public class FragmentAnswerUnsupported extends FragmentAnswer {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_answer_unsupported, container, false);
		
		mQuestionControlHost.isAnswerValid(isValidAnswer());
		return v;
	}

	@Override
	public Answer getAnswer() {
		return null;
	}

	@Override
	public boolean isValidAnswer() {
		return true;
	}

}
