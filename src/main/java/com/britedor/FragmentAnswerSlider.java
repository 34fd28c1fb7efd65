/*
 * Shows a numeric question as either a horizontal slider with min and max labels or a circular
 * slider with a value label, and turns the slider position into a numeric answer. onCreateView
 * reads the style from the question's extra data, sets both sliders to the same range and restores
 * a previous answer. getAnswer later reads the progress of the slider that the same mType value
 * made visible. The circular slider's listener keeps the label text in step through
 * onCurrentProgressChanged.
 */
package com.britedor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.britedor.custom.CircularSeekBar;
import com.britedor.custom.SliderSeekBar;
import com.britedor.model.Answer;
import com.britedor.model.AnswerNumeric;
import com.britedor.model.ExtraData;

public class FragmentAnswerSlider extends FragmentAnswer {

	@InjectView(R.id.progress) SliderSeekBar mViewProgress;
	@InjectView(R.id.progress_min) TextView mViewProgressMin;
	@InjectView(R.id.progress_max) TextView mViewProgressMax;
	@InjectView(R.id.progress_arc) CircularSeekBar mViewCircular;
	@InjectView(R.id.progress_text) TextView mViewProgressText;

	/**
	 * Slider style set in onCreateView: "circle" selects the circular view, and any other value,
	 * including the "horizontal" default, selects the bar. getAnswer reads it, so onCreateView
	 * must have run first.
	 */
	private String mType;
	
	public FragmentAnswerSlider() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_answer_slider, container, false);
		ButterKnife.inject(this, v);
		
		ExtraData data = mQuestion.getExtraData();
		if (data != null) {
			mType = data.getSliderType();
		} else {
			mType = "horizontal";
		}
		
		if (mType.equals("circle")) {
			mViewCircular.setVisibility(View.VISIBLE);
			mViewProgressText.setVisibility(View.VISIBLE);
			mViewProgress.setVisibility(View.INVISIBLE);
			mViewProgressMax.setVisibility(View.INVISIBLE);
			mViewProgressMin.setVisibility(View.INVISIBLE);
		} else {
			mViewCircular.setVisibility(View.INVISIBLE);
			mViewProgressText.setVisibility(View.INVISIBLE);
			mViewProgress.setVisibility(View.VISIBLE);
			mViewProgressMax.setVisibility(View.VISIBLE);
			mViewProgressMin.setVisibility(View.VISIBLE);
		}
		
		mViewCircular.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(CircularSeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(CircularSeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(CircularSeekBar seekBar, int progress, boolean fromUser) {
				onCurrentProgressChanged(progress);
			}
		});
		
		// The bounds are ordered so a question whose bounds are reversed still gives a valid
		// range: bounds 10 and 0 become min 0 and max 10.
		int min = Math.min(mQuestion.getMin(), mQuestion.getMax());
		int max = Math.max(mQuestion.getMin(), mQuestion.getMax());
		mViewCircular.setMin(min);
		mViewCircular.setMax(max);
		// Sets the label to the lower bound before any answer is restored, so the circular style
		// shows a value from the start.
		onCurrentProgressChanged(min);
		
		mViewProgress.setMin(min);
		mViewProgress.setMax(max);
		mViewProgress.setProgressHint(mQuestion.getHint());
		mViewProgressMin.setText(String.valueOf(min));
		mViewProgressMax.setText(String.valueOf(max));
		
		// Restore the last given answer
		Answer answer = mQuestion.getAnswer();
		// A restored answer is applied to both styles; the circular one also updates its label.
		if (answer instanceof AnswerNumeric) {
			Integer value = ((AnswerNumeric) answer).getAnswer(); 
			if (value != null) {
				mViewProgress.setProgress(value);
				mViewCircular.setProgress(value);
			}
		}
		
		return v;
	}
	
	public void onCurrentProgressChanged(int progress) {
		String currentProgressText = String.valueOf(progress);
		String hintText = mQuestion.getHint();
		// The hint follows the number after a space: progress 5 with hint "kg" reads "5 kg", and a
		// null or empty hint leaves just "5".
		if (hintText != null && !hintText.isEmpty()) {
			currentProgressText = currentProgressText + " " + hintText;
		}
		mViewProgressText.setText(currentProgressText);
	}

	@Override
	public Answer getAnswer() throws AnswerInvalidException {
		AnswerNumeric answer = new AnswerNumeric();
		answer.setQuestionId(mQuestion.getId());

		if (mType.equals("circle")) {
			answer.setAnswer(mViewCircular.getProgress());
		} else {
			answer.setAnswer(mViewProgress.getProgress());
		}
		return answer;
	}

	@Override
	public boolean isValidAnswer() {
		return true;
	}

}
