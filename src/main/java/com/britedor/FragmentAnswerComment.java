/*
 * Displays an informational step made of an HTML message and an optional image that needs no input
 * from the user. It is always valid, and its answer is an AnswerBoolean set to true for the
 * question. When the question has no message, the host is told to move on at once.
 */
package com.britedor;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.britedor.model.Answer;
import com.britedor.model.AnswerBoolean;

@SuppressWarnings("unused")
public class FragmentAnswerComment extends FragmentAnswer {
	@InjectView(R.id.text)
	TextView mViewText;

	@InjectView(R.id.image)
	ImageView mViewImage;

	@Override
	public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer,
			Bundle aSavedInstanceState) {

		View layout = aInflater.inflate(R.layout.fragment_answer_comment, aContainer, false);

		ButterKnife.inject(this, layout);

        mQuestionControlHost.isAnswerValid(isValidAnswer());

		String _msg = mQuestion.getMessage();

		// Link spans produced by Html.fromHtml only react to taps once this movement method is
		// set.
		mViewText.setMovementMethod(LinkMovementMethod.getInstance());

		if (_msg != null) {
			mViewText.setText(Html.fromHtml(_msg));
		} else {
			// Setup still continues after this call, so the image view's visibility is set and the
			// view is returned as usual.
			mQuestionControlHost.nextQuestion();
		}
		
		String _imgUrl = mQuestion.getImageUrl();
		// Trimming means a whitespace-only URL hides the image, just like null or empty.
		if (_imgUrl != null && !_imgUrl.trim().isEmpty()) {
			mViewImage.setVisibility(View.VISIBLE);
			// The stored URL is expanded by Utils before the shared image loader fetches it into
			// the view.
			showCommentImage(Utils.getFullImageUrl(getActivity(), _imgUrl));
		}
		else {
			mViewImage.setVisibility(View.GONE);
		}

		return layout;
	}

	@Override
	public Answer getAnswer() throws AnswerInvalidException {
		AnswerBoolean ab = new AnswerBoolean();
		ab.setQuestionId(mQuestion.getId());
		ab.setAnswer(true);
		return ab;
	}

	private void showCommentImage(String url) {
		ApplicationBriteDor.IMAGE_LOADER.displayImage(url, mViewImage);
	}
	
	@Override
	public boolean isValidAnswer() {
		return true;
	}
}
