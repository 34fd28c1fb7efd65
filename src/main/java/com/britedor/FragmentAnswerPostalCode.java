/*
 * Shows a postal code input for a question, prefilled from a stored numeric answer. It reports to
 * the host whether the text is valid, once when the view is built and again after each edit.
 * Subclasses supply the pattern and the maximum length. The input is limited to that length and
 * passed through PostalCodeNLFilter.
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

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.britedor.model.Answer;
import com.britedor.model.AnswerNumeric;
import com.britedor.utils.PostalCodeNLFilter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class FragmentAnswerPostalCode extends FragmentAnswer {

	@InjectView(R.id.input_postal_code)
	EditText mViewInputPostalCode;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_answer_postal_code,
				container,
				false);
		ButterKnife.inject(this,
				view);

		// Indicate to the Host whether the answer is valid.
		mQuestionControlHost.isAnswerValid(isValidAnswer());

		// The watcher is attached before the prefill below, so the prefill also reaches it.
		mViewInputPostalCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Ignore
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Ignore
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Indicate if the answer is valid.
				mQuestionControlHost.isAnswerValid(isValidAnswer());
			}
		});

		mViewInputPostalCode.setFilters(new InputFilter[] {
				new InputFilter.LengthFilter(getMaxLength()),
				new PostalCodeNLFilter() });

		// Pre fill the given answer.
		try {
			final Answer a = mQuestion.getAnswer();

			if(a != null && a instanceof AnswerNumeric) {
				final AnswerNumeric n = (AnswerNumeric) a;
				final Integer answer = n.getAnswer();
				if(answer != null) {
					// Setting the text fires the watcher above, so the host gets the prefilled
					// answer's validity; the selection then puts the cursor at the end.
					mViewInputPostalCode.setText(String.valueOf(answer));
					mViewInputPostalCode.setSelection(mViewInputPostalCode.getText().length());
				}
			}
		} catch(final Exception x) {
			// Any failure while prefilling is only logged, and the view is still returned.
			Log.e(TAG,
					"Could not select answer: " + x.getLocalizedMessage());
		}

		return view;
	}

	/**
	 * Regular expression that the whole input text must match.
	 */
	public abstract String getPostalCodePattern();

	/**
	 * Character limit used by the input's LengthFilter.
	 */
	public abstract int getMaxLength();

	@Override
	public boolean isValidAnswer() {
		// Before injection the field is null, and the answer counts as invalid.
		if(mViewInputPostalCode != null) {
			final String s = mViewInputPostalCode.getText().toString();

			// The pattern is compiled again on every call, so on every edit.
			final Pattern p = Pattern.compile(getPostalCodePattern());
			final Matcher m = p.matcher(s);

			if(m.matches()) {
				// Check if it is a numeric form.
				try {
					// A match alone is not enough: the text must also parse as an int, so a
					// pattern that allows letters still rejects "1234AB". Only whether the parse
					// succeeds matters; its value is discarded.
					Integer.parseInt(s);
				} catch(final Exception ex) {
					return false;
				}

				return true;
			}
		}

		return false;
	}
}
