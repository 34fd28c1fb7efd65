package com.britedor;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brimelin.lib.network.core.SimpleHttpRequest;
import com.britedor.custom.GADimension;
import com.britedor.interactor.BrandsInteractor;
import com.britedor.interactor.DialogueInteractor;
import com.britedor.interactor.Interactor;
import com.britedor.interactor.QuestionInteractor;
import com.britedor.model.Answer;
import com.britedor.model.Brand;
import com.britedor.model.Configuration;
import com.britedor.model.Dialogue;
import com.britedor.model.Question;
import com.britedor.model.QuestionType;

import java.util.ArrayList;
import java.util.List;

/**
 * This activity contains a list of configurable dialogue questions. When all questions have been
 * answered the activity finishes.
 */
public class ActivityQuestionsDialogue extends ActivityQuestions implements FragmentQuestionDialogue.DialogueInformationListener, FragmentQuestionDialogueStack.DialogueInformationListener {

    public static final String TAG = ActivityQuestionsDialogue.class.getSimpleName();

    public static final String EXTRA_BRAND_ID = "brand_id";
    public static final String EXTRA_BRAND = "brand";
    public static final String EXTRA_DIALOGUE_ID = "dialogue_id";
    public static final String EXTRA_DIALOGUE = "dialogue";

    @InjectView(R.id.loading)
    View mViewLoading;
    @InjectView(R.id.loading_progress)
    ProgressBar mViewLoadingProgress;
    @InjectView(R.id.loading_text)
    TextView mViewLoadingText;
    @InjectView(R.id.toolbar)
    Toolbar mViewToolbar;

    private DialogueInteractor mInteractorDialogue = null;
    private BrandsInteractor mInteractorBrands = null;

    // The first fragment is loaded
    boolean mFirstFragmentLoaded = false;

    // The brand to show the dialogues from
    Brand mBrand = null;
    
    // Data of the dialogue to show
    int mDialogueID = Integer.MIN_VALUE; // Helper property, set together with $mDialogue.
    Dialogue mDialogue = null;

    // The previous question
    int mPreviousQuestionId = Integer.MIN_VALUE;
    int mCurrentQuestionNumber = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_questions);
        ButterKnife.inject(this);

        // Tint the circular loading progress to white
        int white = getResources().getColor(R.color.white);
        mViewLoadingProgress.getIndeterminateDrawable().setColorFilter(white, PorterDuff.Mode.MULTIPLY);

        mViewLoadingText.setText(R.string.profile_questions_loading);

        // Add a toolbar with a close button
        setSupportActionBar(mViewToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_clear_white_24dp);
        }

        mInteractorQuestions = new QuestionInteractor(this);
        mInteractorDialogue = new DialogueInteractor(this);
        mInteractorBrands = new BrandsInteractor(this);

        // Show a loading indication
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                indicateLoading(true);
            }
        });

        // Get the data to show
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                getBrand();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clear all relevant notifications when visiting this activity
        ApplicationBriteDor.clearAllNotifications(this);
    }

    @Override
    public void onDestroy() {
        if (mInteractorBrands != null) mInteractorBrands.cancelAndRemoveAll();
        if (mInteractorDialogue != null) mInteractorDialogue.cancelAndRemoveAll();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public FragmentAnswerable getQuestionFragment(Question question) {
        if (question.getType().equals(QuestionType.STATEMENT.name))
            return getStackQuestionFragment(question);
        else
            return getDefaultQuestionFragment(question);
    }

    /**
     * Create a (list) fragment that handles different types of questions and answers.
     * @param question Question to construct the fragment for.
     * @return FragmentQuestions fragment instance.
     */
    private FragmentAnswerable getDefaultQuestionFragment(Question question) {
        // Keep track of the number of new questions retrieved
        if (question.getId() != mPreviousQuestionId)
            mCurrentQuestionNumber++;
        else
            finish();
        mPreviousQuestionId = question.getId();

        FragmentQuestionDialogue fragment = new FragmentQuestionDialogue();
        fragment.setQuestionCount(mCurrentQuestionNumber, mCurrentQuestionNumber);
        fragment.setNextQuestionListener(this);
        fragment.setDialogueInformationListener(this);
        fragment.setQuestion(question);
        fragment.setIconURL(Utils.getFullImageUrl(this, mBrand.getLogoURL()));
        fragment.setImageURL(Utils.getFullImageUrl(this, mBrand.getImageURL()));
        fragment.setBrand(mBrand);
        fragment.setDialogue(mDialogue);
        fragment.setFadeInBrandImage(!mFirstFragmentLoaded);
        fragment.setOpenedFromPush(mOpenedFromPush);
        mOpenedFromPush = false; // Only highlight the logo when loading the first or very first question
        mFirstFragmentLoaded = true;
        return fragment;
    }

    /**
     * Create a fragment fragment which shows a stack of cards, containing statements to
     * agree/disagree with.
     * @param question Question to construct the fragment for.
     * @return FragmentQuestions fragment instance.
     */
    private FragmentAnswerable getStackQuestionFragment(Question question) {
        // Keep track of the number of new questions retrieved
        if (question.getId() != mPreviousQuestionId)
            mCurrentQuestionNumber++;
        else
            finish();
        mPreviousQuestionId = question.getId();

        FragmentQuestionDialogueStack fragment = new FragmentQuestionDialogueStack();
        fragment.setQuestionCount(mCurrentQuestionNumber, mCurrentQuestionNumber);
        fragment.setNextQuestionListener(this);
        fragment.setDialogueInformationListener(this);
        fragment.setQuestion(question);
        fragment.setIconURL(Utils.getFullImageUrl(this, mBrand.getLogoURL()));
        fragment.setImageURL(Utils.getFullImageUrl(this, mBrand.getImageURL()));
        fragment.setBrand(mBrand);
        fragment.setDialogue(mDialogue);
        fragment.setFadeInBrandImage(!mFirstFragmentLoaded);
        fragment.setOpenedFromPush(mOpenedFromPush);
        mOpenedFromPush = false; // Only highlight the logo when loading the first or very first question
        mFirstFragmentLoaded = true;
        return fragment;
    }

    @Override
    public void onNextQuestion(FragmentAnswerable.NextQuestionMode mode) {
        if (mode == FragmentAnswerable.NextQuestionMode.SKIP)
            onSkipQuestion();
        else
            onSubmitQuestion();
    }

    /**
     * Handles the answer submit event.
     */
    public void onSubmitQuestion() {
        try {
            // Try to get the answer to prevent moving to the next question when it is invalid
            submitAnswer(mBrand.getID(), mDialogueID, mCurrentQuestionFragment.getAnswer());
        } catch (FragmentAnswer.AnswerInvalidException e) {
            // Continue without processing a bad answer
        }
    }

    /**
     * Handles the answer skip event.
     */
    public void onSkipQuestion() {
        // Do not sumbit when no network connectivity is available
        if (!Utils.isNetworkAvailable(this)) {
            Utils.showNoConnectivityDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            return;
        }

        indicateSkipping(true);

        int brandID = mBrand.getID();
        int dialogueID = mDialogueID;
        int questionID = mCurrentQuestionFragment.mQuestion.getId();

        mInteractorQuestions.skipQuestion(brandID, dialogueID, questionID, new Interactor.Callback() {
            @Override
            public void onSuccess() {
                indicateSkipping(false);
                showNextQuestion();
            }

            @Override
            public void onError() {
                indicateSkipping(false);
                indicateErrorSkipping();
            }
        });
    }

    private void submitAnswer(int brandID, final int dialogueID, Answer answer) {
        // Do not sumbit when no network connectivity is available
        if (!Utils.isNetworkAvailable(this)) {
            Utils.showNoConnectivityDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            return;
        }
        
        indicateSending(true);
        mInteractorQuestions.answerQuestion(brandID, dialogueID, answer, new QuestionInteractor.AnswerCallback() {
            @Override
            public void onSuccess() {
                indicateSending(false);
                mCurrentQuestionFragment.onSendSuccessful();
                showNextQuestion();
            }

            @Override
            public void onErrorQuestionAlreadyAnswered() {
                indicateSending(false);
                indicateErrorQuestionAlreadyAnswered();
                finish();
            }

            @Override
            public void onErrorQuestionHasEnoughRespondents() {
                indicateSending(false);
                indicateErrorQuestionHasEnoughRespondents();
                finish();
            }

            @Override
            public void onError() {
                indicateSending(false);
                indicateErrorSubmittingAnswer();
                finish();
            }
        }, new SimpleHttpRequest.SimpleHttpRequestProgressListener() {
            @Override
            public void onSimpleHttpRequestProgress(SimpleHttpRequest request, long bytes, int percentage) {
                indicateProgress(percentage);
            }
        });
    }

    private void showNextQuestion() {
        retrieveNextQuestion(mFocussedQuestion, new NextQuestionRetrievedCallback() {
            @Override
            public void onNextQuestion(Question question) {
                showQuestion(question);
            }

            @Override
            public void onNoMoreQuestions() {
                onQuestionsFinished();
            }

            @Override
            public void onError() {
                indicateErrorLoading();
                finish();
            }
        });
    }

    /**
     * Checks whether the passed question is the same question that was last retrieved. This is
     * a quick automatic validity check to prevent repeating the last question to the user.
     * @param question The question to check.
     * @return True if the passed question has already been retrieved, false if not or an error
     *         occurred.
     */
    protected boolean isSameQuestionRetrieved(Question question) {
        return mFocussedQuestion != null && question != null && mFocussedQuestion.getId() == question.getId();
    }

    @Override
    protected void retrieveNextQuestion(Question question, final NextQuestionRetrievedCallback callback) {
        if (mBrand == null) {
            Log.e(TAG, "Could not retrieve the next question because the brand is invalid.");
            callback.onError();
            return;
        }

        if (mDialogueID < 0) {
            Log.e(TAG, "Could not retrieve the next question because the dialogue is invalid.");
            callback.onError();
            return;
        }

        // Do not sumbit when no network connectivity is available
        if (!Utils.isNetworkAvailable(this)) {
            callback.onError();
            return;
        }

        mInteractorQuestions.getNextQuestion(mBrand.getID(), mDialogueID, new QuestionInteractor.NextQuestionCallback() {
            @Override
            public void onFinished(Question question) {
                if (question == null) {
                    Log.e(TAG, "No questions retrieved.");
                    callback.onError();
                } else {
                    Log.i(TAG, "Got question.");
                    if (isSameQuestionRetrieved(question))
                        callback.onNoMoreQuestions();
                    else
                        callback.onNextQuestion(question);
                }
            }

            @Override
            public void onError() {
                Log.e(TAG, "Could not retrieve the text question.");
                callback.onError();
            }

            @Override
            public void onNoMoreQuestions() {
                Log.i(TAG, "No new questions available.");
                callback.onNoMoreQuestions();
            }
        });

    }

    @Override
    public void onQuestionsFinished() {
        // Show the results if allowed
        Configuration config = ApplicationBriteDor.getConfiguration(this);
        if (config != null && config.isAllowStats()) {
            Intent intent = new Intent(this, ActivityResults.class);
            intent.putExtra(EXTRA_BRAND, mBrand);
            intent.putExtra(EXTRA_DIALOGUE_ID, mDialogueID);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Retrieves the brand to show the questions from. Either retrieves the brand object from the
     * remote server if its identifier is passed with the intent or uses the already passed object
     * directly if it is passed.
     */
    private void getBrand() {
        // Try to get passed object
        Intent intent = getIntent();
        Parcelable extra = intent.getParcelableExtra(EXTRA_BRAND);
        int id = intent.getIntExtra(EXTRA_BRAND_ID, Integer.MIN_VALUE);
        if (extra != null && extra instanceof Brand) {
            // Brand provided
            Log.i(TAG, "Brand provided, will show it.");
            onRetrieveBrand((Brand) extra);
            return;
        }

        if (id >= 0) {
            // Retrieve brand with provided ID
            Log.i(TAG, "Brand ID provided, will retrieve the brand object.");
            retrieveBrand(id);
            return;
        }

        // The brand cannot be retrieved at this point
        Log.e(TAG, "No " + EXTRA_BRAND + " or " + EXTRA_BRAND_ID + " provided.");
        gaLogErrorFromPush();
        finish();
    }

    private void retrieveBrand(int id) {
        // Do not sumbit when no network connectivity is available
        if (!Utils.isNetworkAvailable(this)) {
            Utils.showNoConnectivityDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    gaLogErrorFromPush();
                    finish();
                }
            });
            return;
        }

        // Show a progress indication
        indicateLoading(true);

        // The brand with this id is made the current brand first; if that fails, the current
        // brand stays.
        mInteractorBrands.switchBrand(id, new Interactor.Callback() {
            @Override
            public void onSuccess() {
                retrieveUserBrand();
            }

            @Override
            public void onError() {
                retrieveUserBrand();
            }
        });
    }

    private void retrieveUserBrand() {
        mInteractorBrands.getUserBrand(new BrandsInteractor.UserBrandCallback() {
            @Override
            public void onFinished(Brand brand) {
                onRetrieveBrand(brand);
            }

            @Override
            public void onError() {
                indicateLoading(false);
                indicateErrorLoading();
                gaLogErrorFromPush();
                finish();
            }
        });
    }

    public void onRetrieveBrand(Brand brand) {
        mBrand = brand;

        // Retrieve the dialogue data to pass
        getDialogue();
    }

    public void getDialogue() {
        // Check if the dialogue is parcelable or not
        Intent intent = getIntent();
        Parcelable extra = intent.getParcelableExtra(EXTRA_DIALOGUE);
        int id = intent.getIntExtra(EXTRA_DIALOGUE_ID, Integer.MIN_VALUE);
        if (extra != null && extra instanceof Dialogue) {
            // Dialogue provided
            Log.i(TAG, "Dialogue provided, will show it.");
            onRetrieveDialogue((Dialogue) extra);
            return;
        }

        if (id >= 0) {
            // Retrieve dialogue with provided ID
            Log.i(TAG, "Dialogue ID provided, will retrieve the brand object.");
            retrieveDialogue(id);
            return;
        }

        // The dialogue cannot be retrieved at this point
        Log.e(TAG, "No " + EXTRA_DIALOGUE + " or " + EXTRA_DIALOGUE_ID + " provided.");
        gaLogErrorFromPush();
        finish();
    }

    private void retrieveDialogue(final int dialogueID) {
        // Do not sumbit when no network connectivity is available
        if (!Utils.isNetworkAvailable(this)) {
            Utils.showNoConnectivityDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    gaLogErrorFromPush();
                    finish();
                }
            });
            return;
        }

        // Show a progress indication
        indicateLoading(true);

        mInteractorDialogue.getDialogues(new DialogueInteractor.DialoguesCallback() {
            @Override
            public void onFinished(List<Dialogue> dialogues) {
                for (Dialogue dialogue : dialogues) {
                    if (dialogue.getId() == dialogueID) {
                        onRetrieveDialogue(dialogue);
                        return;
                    }
                }
                onError();
            }

            @Override
            public void onError() {
                indicateLoading(false);
                indicateErrorLoading();
                gaLogErrorFromPush();
                finish();
            }

            @Override
            public void onCancelled() {
                indicateLoading(false);
                indicateErrorLoading();
                gaLogErrorFromPush();
                finish();
            }
        });
    }

    public void onRetrieveDialogue(Dialogue dialogue) {
        mDialogueID = dialogue.getId();
        mDialogue = dialogue;

        // Update the menu
        invalidateOptionsMenu();

        // Do not sumbit when no network connectivity is available
        if (!Utils.isNetworkAvailable(this)) {
            Utils.showNoConnectivityDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    gaLogErrorFromPush();
                    finish();
                }
            });
            return;
        }

        // Show a progress indication
        indicateLoading(true);

        // Start retrieving questions
        retrieveNextQuestion(null, new ActivityQuestions.NextQuestionRetrievedCallback() {
            @Override
            public void onNextQuestion(Question question) {
                indicateLoading(false);
                showQuestion(question);
            }

            @Override
            public void onNoMoreQuestions() {
                indicateLoading(false);
                indicateErrorQuestionHasEnoughRespondents();
                gaLogErrorFromPush();
                finish();
            }

            @Override
            public void onError() {
                indicateLoading(false);
                indicateErrorLoading();
                gaLogErrorFromPush();
                finish();
            }
        });
    }

    @Override
    public void onDialogueInformationClicked(final int dialogueID) {
        // Do not sumbit when no network connectivity is available
        if (!Utils.isNetworkAvailable(this)) {
            Utils.showNoConnectivityDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            return;
        }

        mInteractorDialogue.getDialogues(new DialogueInteractor.DialoguesCallback() {
            @Override
            public void onFinished(List<Dialogue> dialogues) {
                // Find the right dialogue and pass it on
                Dialogue target = null;
                for (Dialogue dialogue : dialogues) {
                    if (dialogue.getId() == dialogueID) {
                        target = dialogue;
                        break;
                    }
                }
                onDialogueRetrieved(target);
            }

            @Override
            public void onError() {
                onDialogueRetrieved(null);
            }

            @Override
            public void onCancelled() {
                onDialogueRetrieved(null);
            }
        });
    }

    /**
     * Method which is called when the information screen should be shown for a dialogue.
     * @param dialogue The dialogue to show the information for, or null when it could not be
     *                 retrieved.
     */
    private void onDialogueRetrieved(Dialogue dialogue) {
        if (dialogue == null) {
            // Do nothing and log an error
            Log.e(TAG, "Could not show dialogue information since it is null.");
            indicateErrorLoading();
            finish();
            return;
        }

        Intent intent = new Intent(this, ActivitySimpleInformation.class);
        intent.putExtra("contexttitle", getString(R.string.dialogue_information_title));
        intent.putExtra("title", dialogue.getTitle());
        intent.putExtra("content", dialogue.getDescription());
        if (mBrand != null)
            intent.putExtra("image", mBrand.getLogoURL());

        intent.putExtra("ga_screen_name", "Dialogue Information");
        ArrayList<GADimension> dimensions = new ArrayList<>();
        if (dialogue != null) {
            dimensions.add(new GADimension(3, String.valueOf(dialogue.getId())));
            dimensions.add(new GADimension(4, dialogue.getTitle()));
        }
        if (mBrand != null) {
            dimensions.add(new GADimension(1, String.valueOf(mBrand.getID())));
            dimensions.add(new GADimension(2, mBrand.getName()));
        }
        intent.putParcelableArrayListExtra("ga_dimensions", dimensions);

        startActivity(intent);
    }

    @Override
    public void indicateLoading(boolean loading) {
        mViewLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    protected void gaLogErrorFromPush() {
        gaLogErrorFromPush(mBrand, mDialogue);
    }

}
