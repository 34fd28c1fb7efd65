/*
 * Shows one question of a dialogue and embeds an answer fragment, chosen for the current question,
 * as a child fragment. The screen's own next button is hidden when that fragment provides its own.
 * The brand logo and a blurred brand background are loaded through the shared image loader. They
 * are either faded in after a delay or shown at once, depending on mFadeInBrandImage. Every
 * runnable goes through mHandler, and onDestroyView removes all pending ones. The toolbar's info
 * and skip buttons are shown, spaced and wired from the dialogue and the question, and next and
 * skip end in the parent's handlers.
 */
package com.britedor;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.britedor.configuration.ApplicationConfiguration;
import com.britedor.custom.GADimension;
import com.britedor.custom.ListenableScrollView;
import com.britedor.model.Dialogue;
import com.britedor.utils.BitmapUtilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialogue fragment
 */
public class FragmentQuestionDialogue extends FragmentQuestion  implements BackButtonFragmentListener {

    /**
     * Bound to the Looper of the thread that creates the fragment; the image loads and the
     * animator setup posted from onCreateView run on it later.
     */
    private final Handler mHandler = new Handler();

    public static final String TAG = FragmentQuestionDialogue.class.getSimpleName();
    public static final String SCREEN_NAME = "Dialogue Question";

    /**
     * Stays null until setDialogueInformationListener is called, and onInfoClicked does nothing
     * while it is null.
     */
    private DialogueInformationListener mListenerDialogueInformation = null;
    public interface DialogueInformationListener {
        void onDialogueInformationClicked(int dialogueId);
    }

    /**
     * Kept across recreation by the Icepick saver. onCreateView reads it to choose between the
     * delayed fade-in and the immediate image load.
     */
    @State boolean mFadeInBrandImage = false;
    /**
     * Supplies the description that decides whether the info button shows, and the id passed to
     * the information listener.
     */
    @State Dialogue mDialogue = null;

    /**
     * Both values are read when the view is built, so a call made after onCreateView only takes
     * effect when the view is rebuilt.
     */
    public void setFadeInBrandImage(boolean enabled) { mFadeInBrandImage = enabled; }
    public void setDialogue(Dialogue dialogue)    { mDialogue = dialogue; }

    public void setDialogueInformationListener(DialogueInformationListener listener) {
        mListenerDialogueInformation = listener;
    }

    /**
     * Passed to showQuestionCount in onCreateView; this screen supplies null rather than a count
     * text.
     */
    @Override
    public String getQuestionCountString() {
        return null;
    }

    public FragmentQuestionDialogue()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_question_dialogue, container, false);
        // Must run before any bound view field below is touched, and it also attaches the
        // next-button click handler.
        ButterKnife.inject(this, view);

        // Lets a long question text scroll inside its own TextView.
        mViewQuestionText.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Display the question count
        showQuestionCount(getQuestionCountString());

        // The answer fragment is picked from mQuestion, so the question has to be set before the
        // view is created.
        mFragmentAnswer = getAnswerFragment(mQuestion);

        // Only one next button appears: this one is shown only when the answer fragment reports it
        // has none of its own.
        mButtonNext.setVisibility(mFragmentAnswer.hasNextButton()? View.GONE: View.VISIBLE);

        // Add the answer fragment
        getChildFragmentManager().beginTransaction().replace(R.id.answer_container, mFragmentAnswer, FragmentAnswer.TAG)
                .commit();
        // Runs the commit immediately so the answer fragment is in place under its tag before
        // onCreateView returns.
        getChildFragmentManager().executePendingTransactions();

        mViewScrollPanel.setVerticalScrollListener(new ListenableScrollView.VerticalScrollListener() {
            @Override
            public void onVerticalScroll(ListenableScrollView view, int y, int oldY, int deltaY) {
                handleScroll(y, oldY, deltaY);
                // mLevelBlur may be null; when present it is moved to the same scroll offset y.
                if (mLevelBlur != null) mLevelBlur.setPositionY(y);
            }
        });

        // Captured now, because the runnables run after onCreateView returns and use these values
        // as they were at this point.
        final Context context  = getActivity();
        final String  imageUrl = mImageURL;
        final String  iconUrl  = mIconURL;

        // Both loads get the same DEFAULT_DELAY, so logo and background start together. The
        // runnables read mFadeInBrandImage when they run, not when posted.
        if( mFadeInBrandImage ) {
            mHandler.postDelayed(new Runnable() {
                @Override

                public void run() {
                    // Show the brand logo icon
                    loadBrandLogo(iconUrl, mFadeInBrandImage);
                }
            }, ApplicationConfiguration.DEFAULT_DELAY);

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Show the brand background image
                    loadBrandBackground(context, imageUrl, mFadeInBrandImage);
                }
            }, ApplicationConfiguration.DEFAULT_DELAY);
        }
        else
        {
            // Show the brand logo icon
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // mFadeInBrandImage is read at run time, so this path loads without animation
                    // unless the flag is set before the post runs.
                    loadBrandLogo(iconUrl, mFadeInBrandImage);
                }
            });

            // Show the brand background image
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadBrandBackground(context, imageUrl, mFadeInBrandImage);
                }
            });
        }

        // Setup skip button
        initializeSkipButton();

        // Setup the animators
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Posted rather than called, so the animators are set up only after onCreateView
                // has returned the view.
                initializeAnimators();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        // The parent's onResume runs first, so it still sees mOpenedFromPush before the flag is
        // cleared below.
        super.onResume();
        // Reset the push flag
        if (mOpenedFromPush) mOpenedFromPush = false;
        // Collect google analytics dimensions
        final List<GADimension> dims = new ArrayList<>();
        if( mBrand != null )
        {
            dims.add(new GADimension(1, String.valueOf(mBrand.getID())));
            dims.add(new GADimension(2, mBrand.getName()));

        }
        if( mDialogue != null )
        {
            dims.add(new GADimension(3, String.valueOf(mDialogue.getId())));
            dims.add(new GADimension(4, mDialogue.getTitle()));
        }
        if( mQuestion != null )
        {
            dims.add(new GADimension(9, String.valueOf(mQuestion.getId())));
            dims.add(new GADimension(10, mQuestion.getTitle()));
        }
    }

    @Override
    public void onDestroyView() {
        // Remove callbacks from handler
        mHandler.removeCallbacksAndMessages(null);
        // Pending posts are removed before the parent tears down the view, so no image load or
        // animator setup runs against a destroyed view.
        super.onDestroyView();
    }

    @Override
    protected void initializeSkipButton() {
        final Activity   activity = getActivity();
        // Looked up in the activity's layout, not the fragment's, because the toolbar belongs to
        // the activity.
        final Object objToolbar = activity.findViewById(R.id.toolbar);

        Toolbar toolbar = null;

        // Anything that is not a Toolbar counts as no toolbar, and the method then returns without
        // changing any button.
        if( objToolbar != null && objToolbar instanceof Toolbar) toolbar =  (Toolbar) objToolbar;

        if (toolbar == null) return;

        ViewGroup buttonContainer = null;
        View      spacerTop     = null;
        View      spacerMiddle  = null;
        View      infoButton    = null;
        View      skipButton    = null;

        // Find the required views
        for (int toolbarOffset = 0; toolbarOffset < toolbar.getChildCount(); ++toolbarOffset) {
            // Only a ViewGroup child can be the buttons container; other children are passed over.
            if (!(toolbar.getChildAt(toolbarOffset) instanceof ViewGroup)) continue;

            final ViewGroup viewGroup = (ViewGroup) toolbar.getChildAt(toolbarOffset);

            if (viewGroup.getId() != R.id.buttons_container) continue;

            buttonContainer = viewGroup;

            // Find the spacers, info and skip buttons
            for (int buttonOffset = 0; buttonOffset < buttonContainer.getChildCount(); ++buttonOffset) {

                View view = buttonContainer.getChildAt(buttonOffset);

                // Unknown ids are ignored, and a later child with the same id replaces an earlier
                // match.
                switch (view.getId()) {

                    case R.id.spacer_top:       spacerTop = view; break;
                    case R.id.spacer_middle:    spacerMiddle = view; break;
                    case R.id.button_info:      infoButton = view; break;
                    case R.id.button_skip:      skipButton = view; break;
                }
            }
            // The search ends at the first container with the buttons_container id, even if its
            // children lacked some of the four views.
            break;
        }

        // The description must be non-null and non-empty. With a description of "", for example,
        // hasInfo is false, so the info button and both spacers are hidden.
        final boolean hasInfo = (mDialogue != null && mDialogue.getDescription() != null && !mDialogue.getDescription().isEmpty());
        // With no question, the skip button stays hidden.
        final boolean hasSkip = (mQuestion != null) ? mQuestion.isSkippable() : false;

        // Show the spacers only when both buttons are visible
        if (spacerTop != null)      spacerTop.setVisibility((hasInfo && hasSkip) ? View.VISIBLE : View.GONE);
        if (spacerMiddle != null)   spacerMiddle.setVisibility((hasInfo && hasSkip) ? View.VISIBLE : View.GONE);
        // Attach click handler to info
        if (infoButton != null) {
            // The click listener is attached even when the button is hidden, so it works as soon
            // as the button is shown.
            infoButton.setVisibility(hasInfo ? View.VISIBLE : View.GONE);
            infoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onInfoClicked();
                }
            });
        }
        // Attach click handler to skip
        if (skipButton != null) {
            // As with info, visibility and the listener are set independently.
            skipButton.setVisibility(hasSkip ? View.VISIBLE : View.GONE);
            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSkipClicked();
                }
            });
        }
    }

    /**
     * Is the question skippable
     */
    @Override
    public boolean isSkippable() {
        // Uses the same rule as hasSkip in initializeSkipButton, so a null question is never
        // skippable.
        return (mQuestion != null) ? mQuestion.isSkippable() : false;
    }
    /**
     * Load the brand logo, with or without animation, depending on the situation
     */
    private void loadBrandLogo(String url, boolean animated) {

        // The animated path uses the application's always-fading display options; the other path
        // uses the loader's default options after forcing the icon fully opaque.
        if(animated) {

            // Use fading image loader configuration
            DisplayImageOptions options = ApplicationBriteDor.getAlwaysFadingImageLoaderConfiguration();

            // Show small circular photo icon
            ApplicationBriteDor.IMAGE_LOADER.displayImage(url, mViewQuestionIcon, options);
        } else {

            // Set the alpha value to 1 so that the icon is visible
            mViewQuestionIcon.setAlpha(1.f);

            // Show small circular photo icon
            ApplicationBriteDor.IMAGE_LOADER.displayImage(url, mViewQuestionIcon);
        }
    }

    /**
     * Load the brand background image, with or without animation, depending on the situation
     */
    private void loadBrandBackground(final Context context, String url, final boolean animated)
    {
        // Load large header image
        ApplicationBriteDor.IMAGE_LOADER.displayImage(url, mViewQuestionBackground, new ImageLoadingListener() {
            // On start, failure or cancel nothing happens, and the background keeps whatever image
            // it already shows.
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                // Scale down the image
                Bitmap bitmap = BitmapUtilities.scale(loadedImage, 2);

                // Blur the bitmap
                bitmap = BitmapUtilities.blur(context, bitmap, ApplicationConfiguration.DEFAULT_BLUR_RADIUS);

                // The view receives the scaled and blurred bitmap, never the loaded one, with or
                // without fade.
                if(animated) {
                    showBrandBackgroundAnimated(mViewQuestionBackground, bitmap);
                } else {
                    showBrandBackground(mViewQuestionBackground, bitmap);
                }
            }
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    /**
     * Show the provided brand background image
     */
    public void showBrandBackground(ImageView viewBackground, Bitmap bitmap) {

        // A missing view is logged and the bitmap is dropped without touching anything else.
        if(viewBackground == null) {
            Log.w(TAG, "ImageView is null.");
            return;
        }
        // Alpha is forced to 1 so the image is fully visible even if an earlier animated call left
        // the view at 0 or mid-fade.
        viewBackground.setAlpha(1.f);

        viewBackground.setImageBitmap(bitmap);
    }

    /**
     * Show the provided brand background image
     */
    public void showBrandBackgroundAnimated(ImageView viewBackground, Bitmap bitmap) {

        if(viewBackground == null) {
            Log.w(TAG, "ImageView is null.");
            return;
        }
        // Starting at 0 before setting the bitmap keeps the new image from flashing at full
        // opacity before the fade begins.
        viewBackground.setAlpha(0.f);

        viewBackground.setImageBitmap(bitmap);

        // Make image brand background image fade in
        ObjectAnimator animator = ObjectAnimator.ofFloat(viewBackground, View.ALPHA, 0.f, 1.f);
        animator.setDuration(ApplicationConfiguration.DEFAULT_ANIMATION_DURATION);
        // The decelerate curve makes most of the fade happen early and then slows toward full
        // opacity.
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    @Override
    public void onSkipClicked() {

            // Collect google analytics dimensions
            final List<GADimension> dims = new ArrayList<>();
            if( mQuestion != null )
            {
                dims.add(new GADimension(9, String.valueOf(mQuestion.getId())));
                dims.add(new GADimension(10, mQuestion.getTitle()));

            }
            if( mDialogue != null )
            {
                dims.add(new GADimension(3, String.valueOf(mDialogue.getId())));
                dims.add(new GADimension(4, mDialogue.getTitle()));
            }
            if( mBrand != null )
            {
                dims.add(new GADimension(1, String.valueOf(mBrand.getID())));
                dims.add(new GADimension(2, mBrand.getName()));
            }

        // The skip itself is handled by the parent's onSkipClicked.
        super.onSkipClicked();
    }

    /**
     * Called from the toolbar info button. When a listener is set this reads mDialogue.getId(), so
     * mDialogue must be non-null by then; the info button only shows when mDialogue has a
     * description.
     */
    public void onInfoClicked() {
        if (mListenerDialogueInformation != null) {
            mListenerDialogueInformation.onDialogueInformationClicked(mDialogue.getId());
        }
    }

    /**
     * Bound by the view injector through a debouncing listener, so a rapid second tap on the next
     * button does not trigger this again.
     */
    @OnClick(R.id.button_next)
    @Override
    public void onNextClicked() {

        // Collect google analytics dimensions
        final List<GADimension> dims = new ArrayList<>();
        if( mQuestion != null )
        {
            dims.add(new GADimension(9, String.valueOf(mQuestion.getId())));
            dims.add(new GADimension(10, mQuestion.getTitle()));

        }
        if( mDialogue != null )
        {
            dims.add(new GADimension(3, String.valueOf(mDialogue.getId())));
            dims.add(new GADimension(4, mDialogue.getTitle()));
        }
        if( mBrand != null )
        {
            dims.add(new GADimension(1, String.valueOf(mBrand.getID())));
            dims.add(new GADimension(2, mBrand.getName()));
        }

        // Advancing is left to the parent's onNextClicked.
        super.onNextClicked();
    }

    /**
     * Implements BackButtonFragmentListener; it only builds the dimension list and does not call a
     * parent handler or navigate.
     */
    @Override
    public void onBackPressed()
    {
        // Collect google analytics dimensions
        final List<GADimension> dims = new ArrayList<>();
        if( mQuestion != null )
        {
            dims.add(new GADimension(9, String.valueOf(mQuestion.getId())));
            dims.add(new GADimension(10, mQuestion.getTitle()));

        }
        if( mDialogue != null )
        {
            dims.add(new GADimension(3, String.valueOf(mDialogue.getId())));
            dims.add(new GADimension(4, mDialogue.getTitle()));
        }
        if( mBrand != null )
        {
            dims.add(new GADimension(1, String.valueOf(mBrand.getID())));
            dims.add(new GADimension(2, mBrand.getName()));
        }
    }


}
