/*
 * Shows a question that needs no input, with its title, an optional icon and a blurred background
 * image sized to the header. The background is loaded only once the header's height is known from
 * layout, then cropped to that height and blurred before display. Tapping next reports an ANSWER
 * to the listener, and the answer sent is always a boolean true for the question's id.
 */
package com.britedor;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.britedor.configuration.ApplicationConfiguration;
import com.britedor.model.Answer;
import com.britedor.model.AnswerBoolean;
import com.britedor.utils.BitmapUtilities;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class FragmentComment extends FragmentAnswerable{

    @InjectView(R.id.text) TextView mViewText;
    @InjectView(R.id.image) ImageView mViewImage;
    @InjectView(R.id.question_background) ImageView mViewQuestionBackground;
    @InjectView(R.id.question_icon) ImageView mViewQuestionIcon;
    @InjectView(R.id.header_image_container) View mViewHeaderImageContainer;

    /**
     * The MIN_VALUE start never equals a real height, so the first positive measured height always
     * triggers a load.
     */
    private int mHeight=Integer.MIN_VALUE;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_comment, container, false);
        ButterKnife.inject(this, view);

        // mQuestion and the URL fields come from the superclass and must be set before the view is
        // created.
        showText(this.mQuestion.getTitle());

        if (this.mIconURL!=null) {
            ApplicationBriteDor.IMAGE_LOADER.displayImage(this.mIconURL, this.mViewQuestionIcon);
        }

        // A height is available only after layout, so the load waits for a global layout pass.
        mViewHeaderImageContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //Measuring required height of image space
                int height = mViewHeaderImageContainer.getHeight();
                //Load the background once a new, positive height is known
                if((height!=mHeight)&&(height>0)) {
                    mHeight=height;
                    showBackgroundImage(mImageURL,height);
                    // Removing the listener once the load starts keeps later layout passes from
                    // loading and blurring the image again.
                    mViewHeaderImageContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        return view;
    }

    public void showBackgroundImage(String imageURL, final int height) {

        // Only a completed load is handled, so on failure or cancellation the background view
        // keeps whatever the loader left in it.
        ApplicationBriteDor.IMAGE_LOADER.displayImage(imageURL, this.mViewQuestionBackground, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {}

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

            @Override
            public void onLoadingCancelled(String imageUri, View view) {}

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                showBlurredBackground(loadedImage, height);
            }
        });
    }

    public void showBlurredBackground(Bitmap background, int height) {
        //Calculations
        Bitmap backgroundCropped = BitmapUtilities.crop(background,height); //Adjust area to rectangle area of toolbar and photo
        // Cropping comes before blurring, so the blur works only on the area the header shows.
        Bitmap backgroundBlurred = BitmapUtilities.blur(getActivity(), backgroundCropped, ApplicationConfiguration.DEFAULT_BLUR_RADIUS); //Radius 25
        //Loading
        try {
            this.mViewQuestionBackground.setImageDrawable(new BitmapDrawable(this.getResources(), backgroundBlurred));
        } catch(Exception ex) {
            Log.w(TAG, "Could not load: "+ex.getLocalizedMessage());
        }
    }

    public void showText(String text) {
        this.mViewText.setText(text);
    }

    @OnClick(R.id.button_next)
    public void onNextClicked() {
        this.mNextQuestionListener.onNextQuestion(NextQuestionMode.ANSWER);
    }
    @Override
    public Answer getAnswer() {
        // Every send from this screen carries a true boolean answer for the current question's id.
        AnswerBoolean ab = new AnswerBoolean();
        ab.setQuestionId(this.mQuestion.getId());
        ab.setAnswer(true);
        return ab;
    }

    @Override
    public boolean isSkippable() {
        // The question cannot be skipped, so the only way on is the next button.
        return false;
    }

    @Override
    public boolean onSendSuccessful() {
        // Returns true unconditionally after a send, whatever the send's outcome.
        return true;
    }
}
