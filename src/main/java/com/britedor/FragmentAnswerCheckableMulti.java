/*
 * Multi-choice variant of the checkable answer fragment: each tap toggles an option, and the
 * custom-answer view counts as checked only while it holds text. getAnswer collects the ids of the
 * checked option views plus the text of the first checked custom view into an AnswerNumericArray.
 * Every selection change reports validity to the host through isValidAnswer.
 */
package com.britedor;

import android.os.Bundle;

import com.britedor.custom.ListCheckCustomAnswerView;
import com.britedor.custom.ListCheckOptionView;
import com.britedor.custom.ListCheckView;
import com.britedor.model.Answer;
import com.britedor.model.AnswerNumericArray;

import java.util.ArrayList;
import java.util.List;

public class FragmentAnswerCheckableMulti extends FragmentAnswerCheckable {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSingleAnswerMode(false);
	}

	@Override
	public Answer getAnswer() {
		// With options 3 and 7 checked and a checked custom view holding "x", the result carries
		// ids [3, 7] and custom answer "x". With nothing checked, it carries an empty id list and
		// no custom answer.
		AnswerNumericArray rez = new AnswerNumericArray();
		ArrayList<Integer> options = new ArrayList<Integer>();
		List<ListCheckView> options_views = getCheckedAnswers();
		rez.setQuestionId(mQuestion.getId());
		rez.setAnswer(options);
		for (ListCheckView view : options_views) {
			if (view instanceof ListCheckOptionView) {
				options.add(view.getId());
			}
		}

		for (ListCheckView view : options_views) {
			if (view instanceof ListCheckCustomAnswerView) {
				rez.setCustomAnswer(view.getText());
				break;
			}
		}
		return rez;
	}

	@Override
	protected void onAnswerSelected(ListCheckView aO) {
		// toggle current selection
		if (aO instanceof ListCheckCustomAnswerView) {
			// Tapping an empty custom field never checks it; the checked state follows whether
			// there is text.
			aO.setChecked(aO.getText().length() > 0);
		} else {
			aO.setChecked(!aO.isChecked());
		}
        mQuestionControlHost.isAnswerValid(isValidAnswer());
	}

	@Override
	protected void onAnswerDeselected(ListCheckView aO) {
		aO.setChecked(false);
        mQuestionControlHost.isAnswerValid(isValidAnswer());
	}

	@Override
	public String getDefaultHint() {
		return getString(R.string.multi_answer_hint);
	}

	/**
	 * Preserves mOptions order, so ids come out in the order the options were laid out.
	 */
	private List<ListCheckView> getCheckedAnswers() {
		List<ListCheckView> responses = new ArrayList<ListCheckView>();
		for (ListCheckView lv : mOptions) {
			if (lv.isChecked()) {
				responses.add(lv);
			}
		}
		return responses;
	}


	@Override
	public boolean isVisibleEmptyAnswer() {
		// Multi questions do not ask for an empty Answer when left unanswered.
		return false;
	}

}
