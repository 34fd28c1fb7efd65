/*
 * Shows results for one brand and one dialogue as pages in a vertical pager. onCreate reads the
 * brand and dialogue ID from the Intent and finishes if either is missing. Otherwise it posts a
 * delayed dialogue lookup, which always goes on to a question fetch, and the questions fill
 * mQuestions and refresh the adapter. The activity is passed to each page fragment as FreezePager,
 * and it exposes two write-once caches for question stats and answers.
 */
package com.britedor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.britedor.configuration.ApplicationConfiguration;
import com.britedor.custom.LoadingView;
import com.britedor.custom.StoppableVerticalViewPager;
import com.britedor.interactor.DialogueInteractor;
import com.britedor.interactor.QuestionInteractor;
import com.britedor.model.Answer;
import com.britedor.model.Brand;
import com.britedor.model.Dialogue;
import com.britedor.model.Question;
import com.britedor.model.QuestionType;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ActivityResults extends BaseActivityTranslucent implements FragmentResultHolder.FreezePager {

    /**
     * Log tag.
     */
    public static final String TAG = ActivityResults.class.getSimpleName();
    /**
     * The Intent extra key for specifying the brand
     */
    public static final String EXTRA_BRAND = "brand";
    /**
     * The Intent extra key for specifying the dialogue
     */
    public static final String EXTRA_DIALOGUE_ID = "dialogue_id";
    public static final String EXTRA_DIALOGUE = "dialogue";

    /**
     * Carries the delayed dialogue lookup; onDestroy drops its pending posts.
     */
    private final Handler mHandler = new Handler();
    /**
     * Package-private so ActivityResults$$ViewInjector can assign it during ButterKnife.inject.
     */
    Toolbar mToolbar;

    StoppableVerticalViewPager mViewPager;

    LoadingView mViewLoading;

    private VerticalPagerAdapter mVerticalAdapter;
    /**
     * Replaced by a new instance on each retrieveQuestions call; onDestroy cancels whichever
     * instance is current.
     */
    private QuestionInteractor mInteractorQuestions = null;
    private DialogueInteractor mInteractorDialogue = null;

    /**
     * Each cache key can be added only once. The add methods throw on a second add.
     */
    Hashtable<Integer, Object> mQuestionStatsCache = new Hashtable<Integer, Object>();
    Hashtable<Integer, List<Answer>> mAnswersCache = new Hashtable<Integer, List<Answer>>();

    /**
     * After a load, index 0 holds a placeholder for the header page, so real questions start at
     * index 1.
     */
    ArrayList<Question> mQuestions = new ArrayList<Question>();

    Brand mBrand = null;

    /**
     * Integer.MIN_VALUE means no dialogue ID; onCreate only replaces it with a non-negative Intent
     * value.
     */
    int mDialogueID = Integer.MIN_VALUE;

    Dialogue mDialogue = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_questions_results);

        ButterKnife.inject(this);

        final Intent intent = getIntent();
        mInteractorQuestions = new QuestionInteractor(this);
        mInteractorDialogue = new DialogueInteractor(this);

        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.result_title));
        }

        if (intent != null) {

            Parcelable parcelableBrand = intent.getParcelableExtra(EXTRA_BRAND);

            // instanceof already rejects null; any other Parcelable type leaves mBrand null, and
            // the activity then finishes.
            if (parcelableBrand != null && parcelableBrand instanceof Brand) {
                mBrand = (Brand) parcelableBrand;
            }

            // Example: a missing extra or a value of -1 fails the check, so mDialogueID stays
            // Integer.MIN_VALUE and the activity finishes; 0 and above are kept.
            int dialogueID = intent.getIntExtra(EXTRA_DIALOGUE_ID, Integer.MIN_VALUE);

            if (dialogueID >= 0) {
                mDialogueID = dialogueID;
            }

        }

        if (mBrand == null) {
            Log.e(TAG, "No brand provided.");
            // Returning here skips the adapter setup, so mVerticalAdapter stays null.
            finish();
            return;
        }


        if (mDialogueID == Integer.MIN_VALUE) {
            Log.e(TAG, "No dialogue ID provided.");
            finish();
            return;
        } else {

            {
                final int dialogueID = mDialogueID;
                mViewLoading.setVisibility(View.VISIBLE);

                // The dialogue ID is copied into a final local so the Runnable can use it after
                // DEFAULT_DELAY.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        retrieveDialogue(dialogueID);
                    }
                }, ApplicationConfiguration.DEFAULT_DELAY);

            }
        }

        // The adapter starts with an empty list and shows no pages until onRetrieveQuestions fills
        // mQuestions and notifies it.
        mVerticalAdapter = new VerticalPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mVerticalAdapter);
    }


    @Override
    public void onDestroy() {

        // Cancels outstanding requests in both interactors and drops pending handler posts before
        // teardown.
        if (mInteractorDialogue != null) {
            mInteractorDialogue.cancelAndRemoveAll();
        }

        if (mInteractorQuestions != null) {
            mInteractorQuestions.cancelAndRemoveAll();
        }

        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                this.finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Fetches all dialogues and keeps the first one whose ID matches. If none matches,
     * onRetrieveDialogue gets null, as on an error.
     */
    public void retrieveDialogue(final int dialogueID) {
        // Error and cancellation also report null, so every outcome reaches onRetrieveDialogue and
        // then the question fetch.
        mInteractorDialogue.getDialogues(new DialogueInteractor.DialoguesCallback() {
            @Override
            public void onFinished(List<Dialogue> results) {
                for (Dialogue dialogue : results) {
                    if (dialogue.getId() == dialogueID) {
                        onRetrieveDialogue(dialogue);
                        return;
                    }
                }
                onRetrieveDialogue(null);
            }

            @Override
            public void onError() {
                onRetrieveDialogue(null);
            }

            @Override
            public void onCancelled() {
                onRetrieveDialogue(null);
            }
        });
    }

    /**
     * A null dialogue hides the loader, but questions are still requested, so pages may be built
     * with a null mDialogue.
     */
    public void onRetrieveDialogue(Dialogue dialogue) {
        if (dialogue == null) {
            mViewLoading.setVisibility(View.INVISIBLE);
        }
        mDialogue = dialogue;
        // mBrand cannot be null here because onCreate finishes before posting the lookup when it
        // is missing.
        retrieveQuestions(mBrand.getID(), mDialogueID);
    }

    public void retrieveQuestions(final int brandID, final int dialogueID) {
        mInteractorQuestions = new QuestionInteractor(this);
        mInteractorQuestions.getQuestions(brandID, dialogueID, new QuestionInteractor.QuestionsCallback() {
            @Override
            public void onFinished(List<Question> results) {
                onRetrieveQuestions(results);
            }

            // Only an error shows the toast; a cancellation just hides the loader.
            @Override
            public void onError() {
                indicateErrorLoading();
                mViewLoading.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onCancelled() {
                mViewLoading.setVisibility(View.INVISIBLE);
            }
        });
    }


    private void onRetrieveQuestions(List<Question> questions) {

        // Clearing first makes a repeated load replace the list. Example: three questions give
        // [placeholder, q1, q2, q3], which is four pages; an empty result leaves only the header
        // page.
        mQuestions.clear();
        //Add an invisible question because of the header
        mQuestions.add(0, new Question());
        mQuestions.addAll(questions);

        for (int i = 0; i < mQuestions.size(); i++) {
            Question question = mQuestions.get(i);
            if (question.getType() != null && question.getType().equals(QuestionType.COMMENT.name)) {
            }
        }
        mViewLoading.setVisibility(View.INVISIBLE);

        mVerticalAdapter.notifyDataSetChanged();

    }


    public void indicateErrorLoading() {
        Utils.showToast(ActivityResults.this, R.string.result_error_loading, Toast.LENGTH_LONG);
    }

    /**
     * Reached through FragmentResultHolder.FreezePager to stop or resume paging.
     */
    @Override
    public void freeze(boolean freeze) {
        mViewPager.setFrozen(freeze);
    }


    /**
     * Throws IllegalArgumentException for a key that is already present; Hashtable also throws
     * NullPointerException for a null key or value.
     */
    public void addQuestionStatsToCache(Integer key, Object object) {
        if (mQuestionStatsCache.get(key) != null)
            throw new IllegalArgumentException();
        mQuestionStatsCache.put(key, object);
    }

    public Object getQuestionStatsFromCache(Integer key) {
        return mQuestionStatsCache.get(key);
    }

    public void addAnswersToCache(Integer key, List<Answer> answers) {
        if (mAnswersCache.get(key) != null)
            throw new IllegalArgumentException();
        mAnswersCache.put(key, answers);
    }

    public List<Answer> getAnswersFromCache(Integer key) {
        return mAnswersCache.get(key);
    }

    /**
     * Position 0 is the header built from the dialogue and brand, and every later position reads
     * mQuestions at the same index. Both kinds of page get size() - 1 as the real question count,
     * for example 3 when the list holds four entries.
     */
    public class VerticalPagerAdapter extends FragmentPagerAdapter {

        public VerticalPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return FragmentResultHolder.newInstance(mDialogue, mBrand, position, mQuestions.size() - 1, ActivityResults.this);
            } else {
                return FragmentResultHolder.newInstance(mQuestions.get(position), mDialogue, position, mQuestions.size() - 1, ActivityResults.this);
            }
        }


        @Override
        public int getCount() {
            // Zero while mQuestions is empty, so no page is built before questions arrive.
            return mQuestions.size();
        }
    }
}
