/*
 * Single-choice variant: selecting a view unchecks every other view in mOptions and checks the
 * chosen one. getAnswer wraps the first checked view in an AnswerNumeric, holding either the
 * option id or the custom text, and returns null when nothing is checked. Each change reports
 * validity to the host.
 */
package com.britedor;

import android.os.Bundle;

import com.britedor.custom.ListCheckCustomAnswerView;
import com.britedor.custom.ListCheckOptionView;
import com.britedor.custom.ListCheckView;
import com.britedor.model.Answer;
import com.britedor.model.AnswerNumeric;

public class FragmentAnswerCheckableSingle extends FragmentAnswerCheckable {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSingleAnswerMode(true);
	}

	@Override
	public Answer getAnswer() {
		ListCheckView aView = getCheckedAnswer();
        AnswerNumeric aAnswer = null;
		if (aView != null) {
			aAnswer = new AnswerNumeric();
			aAnswer.setQuestionId(mQuestion.getId());
			if (aView instanceof ListCheckOptionView) {
				aAnswer.setAnswer(aView.getId());
				aAnswer.setCustomAnswer(null);
			} else if (aView instanceof ListCheckCustomAnswerView) {
				aAnswer.setAnswer(null);
				aAnswer.setCustomAnswer(aView.getText());
			}
		}
		return aAnswer;
	}

	@Override
	protected void onAnswerSelected(ListCheckView aO) {
		// set this one as selected and deselect all others
		for (ListCheckView _aO : mOptions) {
			// This is a reference comparison, so only the exact view passed in escapes the reset.
			if (!(_aO == aO)) {
				_aO.setChecked(false);
			}
		}
		// Selecting an already checked view keeps it checked instead of toggling it off.
		if (!aO.isChecked()) {
			aO.setChecked(true);
		}
        mQuestionControlHost.isAnswerValid(isValidAnswer());
	}

	@Override
	protected void onAnswerDeselected(ListCheckView aOption) {
		aOption.setChecked(false);
        mQuestionControlHost.isAnswerValid(isValidAnswer());
	}

	@Override
	public String getDefaultHint() {
		return getString(R.string.single_answer_hint);
	}
	
	/**
	 * Scans in layout order and returns the first checked view, or null.
	 */
	public ListCheckView getCheckedAnswer() {
		for (ListCheckView lv : mOptions) {
			if (lv.isChecked()) {
				return lv;
			}
		}
		return null;
	}


	@Override
	public boolean isVisibleEmptyAnswer() {
		return true;
	}

}
