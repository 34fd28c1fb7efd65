/*
 * Base fragment for one question screen. It shows the question's title and count in a header,
 * picks the answer fragment that matches the question's type string, and forwards next and skip
 * actions to mNextQuestionListener. Views are bound into the @InjectView fields, and the @State
 * fields survive recreation through the Icepick save and restore companion. The toolbar is looked
 * up in onActivityCreated, so initializeAnimators must run after that to build the title fade, and
 * handleScroll needs initializeAnimators to have created mAnimHeader. Subclasses supply the count
 * text and set up the skip button.
 */
package com.britedor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import icepick.State;

import com.britedor.custom.ListenableScrollView;
import com.britedor.custom.animation.FadeOutCloseToActionBarToolbarAnimationHelper;
import com.britedor.custom.animation.KeepPanelOnScreenAnimationHelper;
import com.britedor.model.Answer;
import com.britedor.model.Brand;
import com.britedor.model.Question;
import com.britedor.model.QuestionType;
import com.britedor.utils.LevelBlur;

public abstract class FragmentQuestion extends FragmentAnswerable implements QuestionControlHost {
    public static final String TAG = FragmentQuestion.class.getSimpleName();

    // *************************************************************************
    // Data
    // *************************************************************************

    @InjectView(R.id.question_text) TextView mViewQuestionText;
    @InjectView(R.id.question_count) TextView mViewQuestionCount;
    @InjectView(R.id.question_background) ImageView mViewQuestionBackground;
    @InjectView(R.id.question_icon) ImageView mViewQuestionIcon;
    @InjectView(R.id.button_next) Button mButtonNext;
    @InjectView(R.id.scroll_container) ListenableScrollView mViewScrollPanel;
    @InjectView(R.id.question_header) ViewGroup mViewQuestionHeader;

    /**
     * getAnswer and onSendSuccessful read this field; getAnswerFragment returns a new fragment but
     * does not store it here.
     */
    protected FragmentAnswer mFragmentAnswer = null;
    protected LevelBlur mLevelBlur = null;
    protected Toolbar mViewToolbar = null;
    /**
     * Created in initializeAnimators only when a Toolbar was found, and driven from handleScroll.
     */
    private FadeOutCloseToActionBarToolbarAnimationHelper mAnimQuestion = null;
    private KeepPanelOnScreenAnimationHelper mAnimHeader = null;

    /**
     * Icepick writes these fields to the saved instance Bundle and reads them back, so the push
     * origin, brand and question position survive recreation.
     */
    @State boolean mOpenedFromPush = false;
    @State Brand mBrand = null;
    @State int mQuestionCountTotal= 0;
    @State int mQuestionCountCurrent = 0;

    // *************************************************************************
    // Init
    // *************************************************************************

    public void setOpenedFromPush(boolean openedFromPush) {
        mOpenedFromPush = openedFromPush;
    }

    public void setBrand(Brand brand) {
        mBrand = brand;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The toolbar lives in the activity's layout. If it is absent or is not a Toolbar,
        // mViewToolbar stays null and no title fade is built later.
        View toolbar = getActivity().findViewById(R.id.toolbar);
        if ((toolbar != null) && (toolbar instanceof Toolbar)) {
            mViewToolbar = (Toolbar)toolbar;
        }
        // Runs here and again in every onResume, so subclass implementations must tolerate being
        // called more than once.
        initializeSkipButton();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The title is reapplied on each resume; mQuestion must already be set, or this call
        // throws.
        showQuestionTitle(mQuestion.getTitle());
        initializeSkipButton();
    }

    /**
     * The header animation is built whenever a header exists. The title fade toward the toolbar is
     * added only when a toolbar exists, using the short title when present; for example, a short
     * title of "" with a title of "Favourite brand?" gives "Favourite brand?".
     */
    protected void initializeAnimators() {
        if (mViewQuestionHeader != null) {
            mAnimHeader = new KeepPanelOnScreenAnimationHelper(getActivity(), mViewQuestionHeader);

            if (mViewToolbar != null) {
                String title = mQuestion.getShortTitle();
                if ((title == null) || title.isEmpty()) {
                    title = mQuestion.getTitle();
                }
                mAnimQuestion = new FadeOutCloseToActionBarToolbarAnimationHelper(getActivity(), mViewQuestionHeader, mViewQuestionText, false, false, mViewToolbar, title);
            }
        }
    }

    /**
     * Only stores the numbers; showQuestionCount does not read them.
     */
    public void setQuestionCount(int current, int total) {
        mQuestionCountCurrent = current;
        mQuestionCountTotal = total;
    }

    public abstract String getQuestionCountString();

    protected abstract void initializeSkipButton();

    // *************************************************************************
    // Public Methods
    // *************************************************************************

    @Override
    public Answer getAnswer() throws FragmentAnswer.AnswerInvalidException {
        try {
            // The catch rethrows the exception unchanged, so an invalid answer reaches the caller
            // as AnswerInvalidException; mFragmentAnswer must be set beforehand.
            return mFragmentAnswer.getAnswer();
        } catch (FragmentAnswer.AnswerInvalidException e) {
            throw e;
        }
    }

    public void initializeLevelBlur(Bitmap backgroundBitmap) {
        // Blur starts below the action bar and status bar, or at 40dp if their size is unknown
        float startHeight = Utils.getActionBarSize(getActivity()) + Utils.getStatusBarHeight(getActivity());
        // A non-positive sum means neither size was known. For example, 56 + 24 gives 80, while 0
        // + 0 falls back to 40 dp converted to pixels.
        if (startHeight <= 0) {
            startHeight = Utils.dpToPx(getActivity(), 40);
        }

        // A failure is only logged and leaves mLevelBlur as it was, which is null if no blur was
        // built earlier.
        try {
            mLevelBlur = new LevelBlur(getActivity(), mViewQuestionHeader, mViewQuestionBackground, backgroundBitmap, LevelBlur.LEVELS_MAX, startHeight);
        } catch (Exception e) {
            Log.w(TAG, "Could not set level blur.", e);
        }
    }

    // *************************************************************************
    // Extendable Class Methods
    // *************************************************************************

    // Default background picture for a question
    public Bitmap getDefaultBackground() {
        return BitmapFactory.decodeResource(getResources(), R.drawable.background_question);
    }

    public void showQuestionTitle(String title) {
        // The null check lets a title arrive before the views are bound or after reset has cleared
        // them.
        if (mViewQuestionText != null) {
            mViewQuestionText.setText(title);
        }
    }

    public void showQuestionCount(String questionCount) {
        // A null count hides the view, while any string, even an empty one, shows it. Unlike
        // showQuestionTitle, this requires bound views.
        mViewQuestionCount.setVisibility(questionCount == null ? View.GONE : View.VISIBLE);
        mViewQuestionCount.setText(questionCount);
    }

    public void onSkipClicked() {
        Utils.hideKeyboard(getActivity());

        // The keyboard is hidden even when the skip is refused because the question is not
        // skippable.
        if (isSkippable()) {
            mNextQuestionListener.onNextQuestion(NextQuestionMode.SKIP);
        }
    }

    public void onNextClicked() {
        Utils.hideKeyboard(getActivity());

        // Next is forwarded without checking the answer here; the button's enabled state comes
        // from isAnswerValid.
        mNextQuestionListener.onNextQuestion(NextQuestionMode.ANSWER);
    }

    public FragmentAnswer getAnswerFragment(Question question) {
        FragmentAnswer fragmentAnswer;

        // The label is reset to Next first so that an OK label from an earlier COMMENT question
        // does not carry over.
        mButtonNext.setText(R.string.next);

        Log.i(TAG, "Loading answer type: '" + question.getType() + "'");
        // The type string is compared with each QuestionType name in turn, and unmatched types
        // fall through to FragmentAnswerUnsupported. A null type throws on this first comparison.
        if(question.getType().equals(QuestionType.NUMERIC.name)) {
            fragmentAnswer = new FragmentAnswerNumeric();
        } else if(question.getType().equals(QuestionType.OPEN_QUESTION.name)) {
            fragmentAnswer = new FragmentAnswerOpen();
        } else if(question.getType().equals(QuestionType.MULTI_ANSWER.name)) {
            fragmentAnswer = new FragmentAnswerCheckableMulti();
        } else if(question.getType().equals(QuestionType.SINGLE_ANSWER.name)) {
            fragmentAnswer = new FragmentAnswerCheckableSingle();
        } else if(question.getType().equals(QuestionType.SLIDER.name)) {
            fragmentAnswer = new FragmentAnswerSlider();
        } else if(question.getType().equals(QuestionType.RATING.name)) {
            fragmentAnswer = new FragmentAnswerRating();
        } else if(question.getType().equals(QuestionType.DATETIME.name)) {
            // The three date and time types share one fragment class, each configured by its own
            // factory method.
            fragmentAnswer = FragmentAnswerDateTime.getFragmentForDateTime();
        } else if(question.getType().equals(QuestionType.DATE.name)) {
            fragmentAnswer = FragmentAnswerDateTime.getFragmentForDate();
        } else if(question.getType().equals(QuestionType.TIME.name)) {
            fragmentAnswer = FragmentAnswerDateTime.getFragmentForTime();
        } else if(question.getType().equals(QuestionType.IMAGE_CHOICE.name)) {
            fragmentAnswer = new FragmentAnswerImageChoice();
        } else if(question.getType().equals(QuestionType.PICTURE.name)) {
            fragmentAnswer = new FragmentAnswerPicture();
        } else if(question.getType().equals(QuestionType.VIDEO.name)) {
            fragmentAnswer = new FragmentAnswerVideo();
        } else if(question.getType().equals(QuestionType.COMMENT.name)) {
            fragmentAnswer = new FragmentAnswerComment();
            // COMMENT is the only type that changes the button label, to OK.
            mButtonNext.setText(R.string.ok);
        } else if(question.getType().equals(QuestionType.POSTAL_CODE.name)) {
            // Generic postal codes use the Dutch postal code answer
            fragmentAnswer = new FragmentAnswerPostalCodeNL();
        } else if(question.getType().equals(QuestionType.POSTAL_CODE_NL.name)) {
            fragmentAnswer = new FragmentAnswerPostalCodeNL();
        } else if(question.getType().equals(QuestionType.BIRTH_YEAR.name)) {
            fragmentAnswer = new FragmentAnswerBirthYear();
        } else if(question.getType().equals(QuestionType.STATEMENT.name)) {
            fragmentAnswer = new FragmentAnswerStack();
        } else if (question.getType().equals(QuestionType.ORDER.name)) {
            fragmentAnswer = new FragmentAnswerOrder();
        } else {
            fragmentAnswer = new FragmentAnswerUnsupported();
        }

        // The host link lets the answer fragment call back isAnswerValid, nextQuestion and
        // skipQuestion.
        fragmentAnswer.setQuestionControlHost(this);
        fragmentAnswer.setQuestion(question);
        return fragmentAnswer;
    }

    // *************************************************************************
    // Implements QuestionControlHost
    // *************************************************************************

    @Override
    public void isAnswerValid(boolean enable) {
        // Next stays enabled only while the answer fragment reports a valid answer.
        mButtonNext.setEnabled(enable);
    }

    @Override
    public void nextQuestion() {
        // Lets the answer fragment advance as if Next were pressed, including hiding the keyboard.
        onNextClicked();
    }

    @Override
    public void skipQuestion() {
        // Goes through the same skippable check as a tap on the skip button.
        onSkipClicked();
    }

    @Override
    public boolean onSendSuccessful() {
        // Returns false when no answer fragment is set; otherwise the answer fragment decides.
        if (mFragmentAnswer != null) {
            return mFragmentAnswer.onSendSuccessful();
        } else {
            return false;
        }
    }

    // *************************************************************************
    // Parallax Methods
    // *************************************************************************

    public void handleScroll(int y, int oldY, int deltaY) {
        // Only the new vertical offset y is used; oldY and deltaY are ignored. The title fade is
        // only built when the activity has a toolbar.
        mAnimHeader.handleScroll(y);
        // mAnimHeader is not null-checked, so initializeAnimators must have run with a header
        // present before any scroll arrives.
        if (mAnimQuestion != null) mAnimQuestion.handleScroll(y);
    }
}
