/*
 * Base for screens that walk a user through questions one fragment at a time. Subclasses supply
 * the fragment for a question, the fetching of the next one, the loading indicator and the
 * end-of-questions step. showQuestion swaps each fragment into the container and records it as
 * current. One ProgressDialog in mProgress serves both skipping and sending, and percent updates
 * are posted to it on the UI thread. Delayed work on mHandler and interactor fetches are dropped
 * in onDestroy, and activity results are re-posted on the shared BUS.
 */
package com.britedor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.britedor.interactor.QuestionInteractor;
import com.britedor.model.Brand;
import com.britedor.model.Dialogue;
import com.britedor.model.Question;
import com.britedor.utils.VerticalViewPager;

import icepick.Icicle;


public abstract class ActivityQuestions extends BaseActivityTranslucent implements FragmentAnswerable.NextQuestionListener {
	public static final String TAG = ActivityQuestions.class.getSimpleName();

	/**
	 * Boolean intent extra telling whether the screen was opened from a push notification.
	 */
	public static final String EXTRA_OPENED_FROM_PUSH = "opened_from_push";
	public static final int QUESTIONS_FINISHED = 100;
	public static final int SHOW_PICTURE = 101;

	/**
	 * Carries the three arguments of onActivityResult unchanged, so subscribers on the BUS can see
	 * results delivered to this activity.
	 */
	public static class ActivityResultEvent {
		public final int requestCode;
		public final int resultCode;
		public final Intent data;
		public ActivityResultEvent(int requestCode, int resultCode, Intent data) { this.requestCode = requestCode; this.resultCode = resultCode; this.data = data; }
	}
	/**
	 * Callback through which retrieveNextQuestion reports a next question, the end of the
	 * questions, or a failure.
	 */
	public interface NextQuestionRetrievedCallback {
		public void onNextQuestion(Question nextQuestion);
		public void onNoMoreQuestions();
		public void onError();
	}

	/**
	 * Bound to the looper of the thread that constructs the activity.
	 */
	protected final Handler mHandler = new Handler();
	protected QuestionInteractor mInteractorQuestions = null;
	/**
	 * Null until the first showQuestion succeeds; its null state selects the first-question
	 * animation.
	 */
	protected FragmentAnswerable mCurrentQuestionFragment = null;
	/**
	 * Shared by indicateSkipping and indicateSending. Whichever call creates the dialog fixes its
	 * style and message, and a later call of the other reuses it as it is.
	 */
	protected ProgressDialog mProgress = null;

	@Icicle boolean mOpenedFromPush = false;

	@Icicle Question mFocussedQuestion = null;


	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A recreated activity keeps its restored flag; only a first start reads the intent.
		Intent startingIntent = getIntent();
		if (startingIntent != null && savedInstanceState == null) {
			mOpenedFromPush = startingIntent.getBooleanExtra(EXTRA_OPENED_FROM_PUSH, false);
		}


		setContentView(R.layout.activity_questions_results);
		// The pager gets three placeholder pages from DummyAdapter. Questions themselves go into
		// R.id.container through showQuestion.
		VerticalViewPager verticalPager = (VerticalViewPager)findViewById(R.id.vertical_viewpager);
		verticalPager.setAdapter(new DummyAdapter(getSupportFragmentManager()));
	}

	@Override
	public void onDestroy() {
		// remove any delayed callbacks
		mHandler.removeCallbacksAndMessages(null);
		// cancel any fetches in progress
		if (this.mInteractorQuestions != null) mInteractorQuestions.cancelAndRemoveAll();

		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Broadcast the result.
		ApplicationBriteDor.BUS.post(new ActivityResultEvent(requestCode, resultCode, data));
	}

	/**
	 * Subclasses return the fragment that displays a given question; showQuestion calls it on
	 * every swap.
	 */
	public abstract FragmentAnswerable getQuestionFragment(Question question);


	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}


	public void showQuestion(Question focussedQuestion) {
		// Stored before the isFinishing check, so the focused question is kept for saving even
		// when no fragment is shown.
		this.mFocussedQuestion = focussedQuestion;

		if (isFinishing()) return;

		try {
			setTitle(null);

			final FragmentAnswerable fragment = getQuestionFragment(focussedQuestion);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

			// With a fragment already shown, the entering one uses fade_in; the first question
			// uses slide_in_from_bottom. The exit animation is slide_out_to_bottom either way.
			if (mCurrentQuestionFragment != null) {
				ft.setCustomAnimations(R.anim.fade_in, R.anim.slide_out_to_bottom);
			} else {
				ft.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
			}

			ft.replace(R.id.container, fragment, FragmentQuestion.TAG);
			ft.commit();

			// Running the transaction now attaches the fragment before mCurrentQuestionFragment
			// points to it. An IllegalStateException from commit or execution lands in the catch
			// below, which finishes the activity.
			getSupportFragmentManager().executePendingTransactions();

			mCurrentQuestionFragment = fragment;
		} catch (IllegalStateException e) {
			Log.w(TAG, "Activity probably paused, finish it.", e);
			finish();
		}
	}

	/** Called when there is no question left to show. */
	public abstract void onQuestionsFinished();


	public void indicateErrorSubmittingAnswer() {
		Utils.showToast(this, (R.string.answer_error_sending), Toast.LENGTH_LONG);
	}

	public void indicateErrorQuestionAlreadyAnswered() {
		Utils.showToast(this, (R.string.answer_error_already_answered), Toast.LENGTH_LONG);
	}

	public void indicateErrorQuestionHasEnoughRespondents() {
		Utils.showToast(this, (R.string.answer_error_enough_respondents), Toast.LENGTH_LONG);
	}

	public void indicateErrorLoading() {
		Utils.showToast(this, (R.string.dialogues_error_loading), Toast.LENGTH_LONG);
	}

	public void indicateErrorSkipping() {
		Utils.showToast(this, "Er is een fout opgetreden tijdens het overslaan van de vraag.", Toast.LENGTH_LONG);
	}

	/** Indicate the user can not interact with the question, either reading or answering */
	public abstract void indicateLoading(boolean showIndicator);

	/**
	 * Showing reuses mProgress if it exists, otherwise builds an indeterminate, non-cancelable
	 * dialog. Hiding dismisses it and always clears the field, so the next show builds a fresh
	 * dialog.
	 */
	public void indicateSkipping(boolean showSkippingIndicator) {
		if (showSkippingIndicator) {
			if (mProgress == null) {
				mProgress = new ProgressDialog(this);
				mProgress.setIndeterminate(true);
				mProgress.setMessage(getString(R.string.answer_skipping));
				mProgress.setCancelable(false);
			}
			mProgress.show();
		} else {
			if (mProgress != null) mProgress.dismiss();
			mProgress = null;
		}
	}

	/**
	 * Like indicateSkipping but with a horizontal bar. The empty number format leaves no count
	 * text beside it, and mProgress is cleared only when a dialog existed.
	 */
	public void indicateSending(boolean showSendingIndicator) {
		if (showSendingIndicator) {
			if (mProgress == null) {
				mProgress = new ProgressDialog(this);
				mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				mProgress.setProgressNumberFormat("");
				mProgress.setIndeterminate(true);
				mProgress.setMessage(getString(R.string.answer_sending));
				mProgress.setCancelable(false);
			}
			mProgress.show();
		} else {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		}
	}

	public void indicateProgress(final int percent) {
		// The dialog is captured now. An update that runs after indicateSending(false) acts on the
		// old instance, which is no longer showing, and is skipped.
		final ProgressDialog progressDialog = mProgress;
		indicateProgress(new Runnable() {
			@Override public void run() {
				try {
					if (progressDialog != null && progressDialog.isShowing()) {
						// The first update switches the bar from indeterminate to determinate. For
						// example, indicateProgress(40) shows 40 on the dialog's default scale of
						// 100.
						if (progressDialog.isIndeterminate()) progressDialog.setIndeterminate(false);
						progressDialog.setProgress(percent);
					}
				} catch (Exception e) {
					Log.w(TAG, "Could not update progress to "+percent+"%");
				}
			}
		});
	}

	public void indicateProgress(Runnable callback) {
		// Runs the callback immediately when already on the UI thread; otherwise it is queued
		// there.
		this.runOnUiThread(callback);
	}

	/**
	 * Subclasses fetch what follows the given question and report through the callback; onDestroy
	 * cancels only fetches run through mInteractorQuestions.
	 */
	protected abstract void retrieveNextQuestion(final Question question, final NextQuestionRetrievedCallback callback);

	// Placeholder page for the vertical pager
	public static class PlaceholderFragment extends Fragment {
		private static final String ARG_SECTION_NUMBER = "section_number";

		/**
		 * The section number goes into the fragment arguments, so it survives recreation.
		 */
		public static PlaceholderFragment newInstance(int sectionNumber) {
			PlaceholderFragment fragment = new PlaceholderFragment();
			Bundle args = new Bundle();
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return inflater.inflate(R.layout.fragment_single_question_result, container, false);
		}
	}

	public class DummyAdapter extends FragmentPagerAdapter {
		public DummyAdapter(FragmentManager fm) { super(fm); }
		/**
		 * Page positions 0 to 2 map to section numbers 1 to 3.
		 */
		@Override public Fragment getItem(int position) { return PlaceholderFragment.newInstance(position + 1); }
		@Override public int getCount() { return 3; }
		@Override public CharSequence getPageTitle(int position) {
			switch (position) {
				case 0: return "PAGE 1";
				case 1: return "PAGE 2";
				case 2: return "PAGE 3";
			}
			// Positions outside 0 to 2 get no title.
			return null;
		}
	}


	/**
	 * Clears mOpenedFromPush when it is set, so only the first call after a push start finds it
	 * true.
	 */
	protected void gaLogErrorFromPush(Brand brand, Dialogue dialogue) {
		if (mOpenedFromPush) {
			mOpenedFromPush = false;
		}
	}

}
