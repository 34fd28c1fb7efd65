package com.britedor.custom;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * A free text answer: check box and a text field. Typing tells the listener whether an answer is
 * there (inserted) or gone (cleared); a tap on the check box is reported with its new state, which
 * stays unchecked while the field is empty. The listener decides what ends up checked.
 */
public class ListCheckCustomAnswerView extends ListCheckView {

	private final EditText mViewInput;
	private CustomAnswerListener mListener = null;
	// True while setText fills the field, so a prefill is not reported as typing.
	private boolean mSettingText = false;

	public interface CustomAnswerListener {
		public void onAnswerInserted(ListCheckCustomAnswerView aCustomAnswerView);

		public void onAnswerCleared(ListCheckCustomAnswerView aCustomAnswerView);

		public void onCheckboxClicked(ListCheckCustomAnswerView aCustomAnswerView, boolean aIsChecked);
	}

	public ListCheckCustomAnswerView(Context context) {
		super(context);

		mViewInput = new EditText(context);
		mViewInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		mViewRow.addView(mViewInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

		mViewCheck.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mViewCheck.setChecked(mViewCheck.isChecked() && getText().length() > 0);
				if (mListener != null) {
					mListener.onCheckboxClicked(ListCheckCustomAnswerView.this, mViewCheck.isChecked());
				}
			}

		});

		mViewInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (mSettingText || mListener == null) {
					return;
				}
				if (s.length() > 0) {
					mListener.onAnswerInserted(ListCheckCustomAnswerView.this);
				} else {
					mListener.onAnswerCleared(ListCheckCustomAnswerView.this);
				}
			}

		});
	}

	public void setCustomAnswerListener(CustomAnswerListener l) {
		mListener = l;
	}

	public void setText(String text) {
		mSettingText = true;
		mViewInput.setText(text);
		mSettingText = false;
	}

	@Override
	public String getText() {
		return mViewInput.getText().toString();
	}

}
