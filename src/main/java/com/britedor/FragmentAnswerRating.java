/*
 * Shows five checkable rating options and turns the checked one into a numeric answer from 1 to 5.
 * Clicks and the prefill both go through onSelectedOption. It unchecks the other options, checks
 * or toggles the chosen one, and reports validity to the host.
 */
package com.britedor;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectViews;
import butterknife.OnClick;

import com.britedor.custom.CheckableImageView;
import com.britedor.model.Answer;
import com.britedor.model.AnswerNumeric;

import java.util.List;

public class FragmentAnswerRating extends FragmentAnswer {

	@InjectViews({ R.id.rating_option_1, R.id.rating_option_2, R.id.rating_option_3,
			R.id.rating_option_4, R.id.rating_option_5 })
	List<CheckableImageView> mViewsRatingOptions;

	@Override
	public View onCreateView(LayoutInflater inflater,
			final ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_answer_rating,
				container,
				false);
		ButterKnife.inject(this,
				view);

		// Indicate to the Host whether the answer is valid.
		mQuestionControlHost.isAnswerValid(isValidAnswer());

		// Reset all the ratings.
		onSelectedOption(null);

		// Pre fill the given answer.
		try {
			final Answer a = mQuestion.getAnswer();

			if(a != null && a instanceof AnswerNumeric) {
				final AnswerNumeric n = (AnswerNumeric) a;
				if(n.isAnswerSet()) {
					// Stored ratings are 1-based, so a stored 3 selects index 2. A value outside 1
					// to 5 makes get throw; the catch below logs it and every option stays
					// unchecked.
					final int index = n.getAnswer() - 1;
					onSelectedOption(mViewsRatingOptions.get(index));
				}
			}
		} catch(final Exception x) {
			Log.e(TAG,
					"Could not select answer: " + x.getLocalizedMessage());
		}

		return view;
	}

	@Override
	public Answer getAnswer() throws AnswerInvalidException {
		// MIN_VALUE marks that nothing is selected. The loop takes the first checked option, and
		// when none is checked the method returns null.
		int selectedIndex = Integer.MIN_VALUE;
		for(int i = 0; i < mViewsRatingOptions.size(); i++) {
			if(mViewsRatingOptions.get(i).isChecked()) {
				selectedIndex = i;
				break;
			}
		}

		if(selectedIndex >= 0) {
			final AnswerNumeric a = new AnswerNumeric();
			a.setQuestionId(mQuestion.getId());

			// Index 0 becomes rating 1 and index 4 becomes rating 5.
			final int correctedIndex = selectedIndex + 1;
			a.setAnswer(correctedIndex);

			return a;
		}

		return null;
	}

	@OnClick(R.id.rating_option_1)
	public void onRatingClicked1() {
		onSelectedOption(mViewsRatingOptions.get(0));
	}

	@OnClick(R.id.rating_option_2)
	public void onRatingClicked2() {
		onSelectedOption(mViewsRatingOptions.get(1));
	}

	@OnClick(R.id.rating_option_3)
	public void onRatingClicked3() {
		onSelectedOption(mViewsRatingOptions.get(2));
	}

	@OnClick(R.id.rating_option_4)
	public void onRatingClicked4() {
		onSelectedOption(mViewsRatingOptions.get(3));
	}

	@OnClick(R.id.rating_option_5)
	public void onRatingClicked5() {
		onSelectedOption(mViewsRatingOptions.get(4));
	}

	private void onSelectedOption(final CheckableImageView selectedOption) {
		for(CheckableImageView c : mViewsRatingOptions) {
			// No view equals null, so a null argument unchecks every option.
			if(!c.equals(selectedOption)) {
				c.setChecked(false);
			}
		}

		if(selectedOption != null) {
			// A required question can't lose its selection by clicking it again.
			if(mQuestion.isRequired()) {
				selectedOption.setChecked(true);
			} else {
				// The loop skipped this option, so toggle flips its old state, and an optional
				// rating clears when its checked option is clicked again.
				selectedOption.toggle();
			}
		}

		mQuestionControlHost.isAnswerValid(isValidAnswer());
	}

	@Override
	public boolean isValidAnswer() {
		// An optional question is valid even with nothing checked.
		if(mQuestion.isRequired()) {
			for(CheckableImageView c : mViewsRatingOptions) {
				if(c.isChecked()) {
					return true;
				}
			}

			return false;
		} else {
			return true;
		}
	}
}
