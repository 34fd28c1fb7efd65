/*
 * Shows one brand's header, with name, logo and a blurred background image, above the brand's
 * dialogues: open ones first, and finished ones under a history header that collapses. On resume
 * the brand comes from mBrand or a fetch, and onBrandRetrieved queues the images, the name and a
 * dialogue fetch on mHandler. The fetched list is reversed and split by showDialogues into
 * mDialogues, which the adapter draws. A dialogue click asks for its next question and hands off
 * to the BrandListener, a header click toggles history in preferences, and scrolling drives the
 * header animators and the blur.
 */
package com.britedor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.britedor.configuration.ApplicationConfiguration;
import com.britedor.custom.BadgeIconView;
import com.britedor.custom.EmptyView;
import com.britedor.custom.ExpandableHeightListView;
import com.britedor.custom.GADimension;
import com.britedor.custom.ListenableScrollView;
import com.britedor.custom.LoadingView;
import com.britedor.custom.animation.FadeOutCloseToActionBarToolbarAnimationHelper;
import com.britedor.custom.animation.KeepPanelOnScreenAnimationHelper;
import com.britedor.event.PushReceivedEvent;
import com.britedor.interactor.BrandsInteractor;
import com.britedor.interactor.DialogueInteractor;
import com.britedor.interactor.QuestionInteractor;
import com.britedor.model.Brand;
import com.britedor.model.Configuration;
import com.britedor.model.Dialogue;
import com.britedor.model.Question;
import com.britedor.utils.LevelBlur;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.squareup.otto.Subscribe;

import icepick.Icicle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragmentBrand extends BaseFragmentAutoInstanceState {

	public static final String TAG = FragmentBrand.class.getSimpleName();
	public static final String SCREEN_NAME = "Brand Dialogue List";

	/**
	 * AUTOMATIC and QUESTIONS both ask for the next question first; only RESULTS goes straight to
	 * results.
	 */
	public static enum Mode {
		AUTOMATIC,
		QUESTIONS,
		RESULTS
	}

	/**
	 * Receives the hand-off when the user opens a dialogue; each call is skipped while no listener
	 * is set.
	 */
	public static interface BrandListener {     
		void onShowQuestions(Brand brand, Dialogue dialogue);
		void onShowResults(Brand brand, Dialogue dialogue);
	}

	/**
	 * Bound to the thread that creates the fragment; everything posted to it is dropped in
	 * onDestroyView.
	 */
	private final Handler mHandler = new Handler();

	private DialogueInteractor mInteractorDialogues = null;
	private QuestionInteractor mInteractorQuestions = null;
	private BrandsInteractor mInteractorBrand = null;

	private DialoguesAdapter mAdapter = null;
    private LevelBlur mLevelBlur = null;
    private Toolbar mViewToolbar = null;
	private FadeOutCloseToActionBarToolbarAnimationHelper mAnimHelperBrand = null;
    /**
     * Reset in onCreateView, so the logo and background load once per created view even though
     * each onResume reruns onBrandRetrieved.
     */
    private boolean mImagesLoaded = false;

	/**
	 * Used only while mBrand is null; see onResume.
	 */
	@Icicle Integer mBrandId = null;

	@Icicle Brand mBrand = null;
	/**
	 * The adapter's backing list: showDialogues refills this very instance, so it must not be
	 * reassigned after onCreate builds the adapter on it.
	 */
	@Icicle ArrayList<DialogueAdapterItem> mDialogues = null;
	/**
	 * Holds every Dialogue of the last fetch, hidden finished ones included. It is fed back to
	 * showDialogues when the history header is toggled.
	 */
	@Icicle ArrayList<Dialogue> mDialogueObjects = null;
	/**
	 * Overwritten from preferences in onCreateView, defaulting to true, so the stored choice
	 * replaces the restored one.
	 */
	@Icicle boolean mShowHistory = true;

	private BrandListener mListenerBrand;										
	
	@InjectView(R.id.dialogues) ExpandableHeightListView mViewDialogues;
	@InjectView(R.id.scroll_container) ListenableScrollView mViewScrollView;
	@InjectView(R.id.top_panel) View mViewScrollPanel;
	@InjectView(R.id.name) TextView mViewBrand;
	@InjectView(R.id.background) ImageView mViewBackground;
	@InjectView(R.id.logo) ImageView mViewLogo;
	@InjectView(R.id.loading) LoadingView mViewLoading;
	@InjectView(android.R.id.empty) EmptyView mViewEmpty;

	@InjectView(R.id.header_singlebrand_container) View mViewSingleBrandContainer;
	@InjectView(R.id.header_multibrand_container) View mViewMultiBrandContainer;
	@InjectView(R.id.single_brand_title) TextView mViewTitleSingleBrand;

	private KeepPanelOnScreenAnimationHelper mAnimHelperPanel = null;

	
	/**
	 * Set before the fragment resumes; onResume only fetches by id when no brand object was given.
	 */
	public void setBrandId(int id) {
		mBrandId = id;
	}

	public void setBrand(Brand brand) {
		mBrand = brand;
	}

	public void setBrandListener(BrandListener brandListener) {
		mListenerBrand = brandListener;
	}

    /**
     * The toolbar belongs to the activity and is first looked up here, after onCreateView, so the
     * animators are built again now that the toolbar-bound helper can be made.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View viewToolbar = getActivity().findViewById(R.id.toolbar);
        if (viewToolbar != null && viewToolbar instanceof Toolbar) {
            mViewToolbar = (Toolbar) viewToolbar; // Not inside this fragment's view tree, so it is looked up in the activity.
        }
        initializeAnimators();
    }

    /**
     * Creates the empty lists and the adapter over mDialogues, plus the three interactors that
     * onDestroyView cancels.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		mDialogueObjects = new ArrayList<>();
		mDialogues = new ArrayList<>();
		mAdapter = new DialoguesAdapter(getActivity(), mDialogues);

		mInteractorDialogues = new DialogueInteractor(getActivity());
		mInteractorQuestions = new QuestionInteractor(getActivity());
		mInteractorBrand = new BrandsInteractor(getActivity());
	}

	/**
	 * Binds the views, shows the loading view only when there are no rows yet, and wires list
	 * clicks and scroll events.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container,
							 Bundle savedInstanceState) {
		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		final View view = inflater.inflate(R.layout.fragment_brand, container, false);
		ButterKnife.inject(this, view);

        mImagesLoaded = false;

		// Remember whether to show the history between app restarts.
		mShowHistory = sp.getBoolean("configuration.brand_show_history", true);

		mViewLoading.setText(R.string.dialogues_loading);

		if (mDialogues == null || mDialogues.isEmpty()) {
			indicateLoading(true);
		}
		mViewEmpty.setText(R.string.dialogues_empty);

		mViewDialogues.setExpanded(true);
		mViewDialogues.setAdapter(mAdapter);
		mViewDialogues.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onDialogueClicked(position, view);
			}
		});

		// Each scroll step feeds the animators and, once the background image has loaded, the blur
		// level.
		mViewScrollView.setVerticalScrollListener(new ListenableScrollView.VerticalScrollListener() {
			@Override
			public void onVerticalScroll(ListenableScrollView scrollView, int newPosition, int oldPosition, int deltaY) {
                handleScroll(newPosition, oldPosition, deltaY);
                if (mLevelBlur != null) {
                    mLevelBlur.setPositionY(newPosition);
                }
			}
		});

        // A missing configuration counts as multi-brand: the multi-brand header shows and the
        // single-brand one is gone.
        Configuration config = ApplicationBriteDor.getConfiguration(getActivity());
        boolean isSingleBrand = config != null && config.isSingleBrand();
		mViewMultiBrandContainer.setVisibility(!isSingleBrand ? View.VISIBLE : View.GONE);
		mViewSingleBrandContainer.setVisibility(!isSingleBrand ? View.GONE : View.VISIBLE);
		
		// Must follow the visibility calls, since initializeAnimators picks its title view by
		// which container is visible.
		initializeAnimators();

		return view;
	}

	/**
	 * Reuses a brand already set or restored, and fetches only when just an id is known; with
	 * neither, nothing loads. The bus registration pairs with onPause, so push events arrive only
	 * while resumed.
	 */
	@Override
	public void onResume() {
		super.onResume();
		ApplicationBriteDor.clearAllNotifications(getActivity());
		if (mBrand != null) {
			onBrandRetrieved(mBrand);
		} else if (mBrandId != null) {
			retrieveBrand(mBrandId);
		}
		ApplicationBriteDor.BUS.register(this);
	}

	@Override
	public void onPause() {
		ApplicationBriteDor.BUS.unregister(this);
		super.onPause();
	}

	/**
	 * Cancels the interactors' requests and drops every runnable still queued on mHandler, such as
	 * the delayed image loads, before the view goes away.
	 */
	@Override
	public void onDestroyView() {
		if (mInteractorQuestions != null) {
			mInteractorQuestions.cancelAndRemoveAll();
		}

		if (mInteractorDialogues != null) {
			mInteractorDialogues.cancelAndRemoveAll();
		}

		if (mInteractorBrand != null) {
			mInteractorBrand.cancelAndRemoveAll();
		}

		mHandler.removeCallbacksAndMessages(null);

		super.onDestroyView();
	}

	/**
	 * Only turns the info item visible when the brand has a non-blank description; otherwise its
	 * visibility is left as the menu resource sets it. onBrandRetrieved invalidates the menu, so
	 * this runs again once a brand is known.
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Brand information item
		final MenuItem itemInfo = menu.findItem(R.id.action_info);
		if (itemInfo != null && mBrand != null) {
			final String info = mBrand.getDescription();
			if (info != null && !info.trim().isEmpty()) {
                itemInfo.setVisible(true);
			}
		}
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_activity_brand, menu);
        super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_info) {
			onBrandInformationClicked(mBrand);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Fetches the brand; success goes through onBrandRetrieved, and failure hides the loading view
	 * and shows an error toast.
	 */
	private void retrieveBrand(int id) {
		mInteractorBrand.getUserBrand(new BrandsInteractor.UserBrandCallback() {
			@Override
			public void onFinished(Brand brand) {
				onBrandRetrieved(brand);
			}

			@Override
			public void onError() {
				indicateLoading(false);
				indicateErrorLoading();
			}
		});
	}

	/**
	 * Stores the brand, refreshes the menu and queues the work on mHandler: the logo and
	 * background after DEFAULT_DELAY, only once per view, then the name and a forced dialogue
	 * refresh on a later turn of the loop.
	 */
	private void onBrandRetrieved(final Brand brand) {
		mBrand = brand;

		getActivity().invalidateOptionsMenu();

		final ArrayList<GADimension> dimensions = new ArrayList<>();
		dimensions.add(new GADimension(1, String.valueOf(mBrand.getID())));
		dimensions.add(new GADimension(2, mBrand.getName()));

		if (!mImagesLoaded) {
            final String brandLogoUrl = Utils.getFullImageUrl(getActivity(), mBrand.getLogoURL());
            final String brandImageUrl = Utils.getFullImageUrl(getActivity(), mBrand.getImageURL());
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showBrandLogo(brandLogoUrl);
                }
            }, ApplicationConfiguration.DEFAULT_DELAY);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showBrandBackground(brandImageUrl);
                }
            }, ApplicationConfiguration.DEFAULT_DELAY);
            mImagesLoaded = true;

            // The brand name is now known, so the multi-brand title animator can be built with it.
            initializeAnimators();
        }
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				showBrand(brand);
			}
		});

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				retrieveDialogues(true);
			}
		});
	}

	/**
	 * Otto calls this only while the fragment is registered; a push for another brand, or one
	 * arriving before any brand is known, is ignored.
	 */
	@Subscribe
	public void onPushReceivedEvent(PushReceivedEvent event) {
		// Check if push notification is for this brand and handle accordingly.
		if (mBrand != null && event.brandID == mBrand.getID()) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					retrieveDialogues(true);
				}
			});
		}
	}
	
	/**
	 * Chooses the title view from the visible header: the single-brand title with a fixed string,
	 * or the brand name view with the brand's name, which is null until a brand arrives. Each call
	 * rebuilds the helpers, replacing the old ones, and the toolbar helper is built only once
	 * mViewToolbar is found. A failure is logged and left for a later call, from onActivityCreated
	 * or onBrandRetrieved, to retry.
	 */
	private void initializeAnimators() {
		TextView viewTitle = null;
		String title = null;
		if (mViewSingleBrandContainer != null && mViewSingleBrandContainer.getVisibility() == View.VISIBLE) {
			viewTitle = mViewTitleSingleBrand;
			title = getString(R.string.dialogues_my_dialogues);
		} else if (mViewMultiBrandContainer != null && mViewMultiBrandContainer.getVisibility() == View.VISIBLE) {
			viewTitle = mViewBrand;
			title = mBrand != null ? mBrand.getName() : null;
		}
		try {
			if (viewTitle != null && mViewScrollPanel != null) {
				mAnimHelperPanel = new KeepPanelOnScreenAnimationHelper(getActivity(), mViewScrollPanel);
				if (mViewToolbar != null) {
					mAnimHelperBrand = new FadeOutCloseToActionBarToolbarAnimationHelper(getActivity(),
							mViewScrollPanel, viewTitle, false, true, mViewToolbar, title);
				}
			}
		} catch (Exception e) {
            Log.d(TAG, "Could not initialize the animators, try again later.");
        }
	}

	/**
	 * Without a network it shows a dialog and leaves the list and the loading state untouched.
	 * Every callback path hides the loading view again; both callers in this class pass true.
	 */
	private void retrieveDialogues(boolean forceRefresh) {
		if (!Utils.isNetworkAvailable(getActivity())) {
			Utils.showNoConnectivityDialog(getActivity());
		} else {
			if (forceRefresh) {
				indicateLoading(true);
			}
			mInteractorDialogues.getDialogues(new DialogueInteractor.DialoguesCallback() {
				@Override
				public void onFinished(List<Dialogue> dialogues) {
					indicateLoading(false);
					onRetrieveDialogues(dialogues);
				}

				@Override
				public void onError() {
					indicateLoading(false);
					indicateErrorLoading();
				}

				@Override
				public void onCancelled() {
					indicateLoading(false);
				}
			});
		}
	}

	/**
	 * Reverses the fetched list in place before splitting it, so the caller's list changes order
	 * too.
	 */
	private void onRetrieveDialogues(List<Dialogue> dialogues) {
		Collections.reverse(dialogues);
		showDialogues(dialogues);
	}

	/**
	 * With a network, RESULTS opens results directly; other modes ask for the next question, and
	 * the listener shows questions when one exists or results when none is left. The question
	 * itself is not passed on.
	 */
	private void retrieveQuestions(final Brand brand, final Dialogue dialogue, final Mode mode) {
		// Questions or results are opened only with a network.
		if (!Utils.isNetworkAvailable(getActivity())) {
			Utils.showNoConnectivityDialog(getActivity());
		} else if (mode == Mode.RESULTS) {
			onRetrieveResults(brand, dialogue);
		} else {
			mInteractorQuestions.getNextQuestion(brand.getID(), dialogue.getId(), new QuestionInteractor.NextQuestionCallback() {
				@Override
				public void onFinished(Question question) {
					if (mListenerBrand != null) {
						mListenerBrand.onShowQuestions(brand, dialogue);
					}
				}

				@Override
				public void onNoMoreQuestions() {
					onRetrieveResults(brand, dialogue);
				}

				@Override
				public void onError() {
					indicateErrorLoading();
				}
			});
		}
	}

	private void onRetrieveResults(Brand brand, Dialogue dialogue) {
		showResults(brand, dialogue);
	}

	public void showBrand(Brand brand) {
		mViewBrand.setText(brand.getName());
	}

    /**
     * Both image methods use the fading display options; only the background load listens for
     * completion.
     */
    public void showBrandLogo(String logoUrl) {
        DisplayImageOptions options = ApplicationBriteDor.getAlwaysFadingImageLoaderConfiguration();
        ApplicationBriteDor.IMAGE_LOADER.displayImage(logoUrl, mViewLogo, options);
    }

    public void showBrandBackground(String imageUrl) {
        DisplayImageOptions options = ApplicationBriteDor.getAlwaysFadingImageLoaderConfiguration();
        ApplicationBriteDor.IMAGE_LOADER.displayImage(imageUrl, mViewBackground, options, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(final String imageUri, final View view) {

            }

            @Override
            public void onLoadingFailed(final String imageUri, final View view, final FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
                // Initialize the level blur once the loaded image is available.
                initializeLevelBlur(loadedImage);
            }

            @Override
            public void onLoadingCancelled(final String imageUri, final View view) {

            }
        });
    }

    /**
     * Sizes the blur band to the action bar plus the status bar, e.g. 168 px and 72 px give 240
     * px, and falls back to 40 dp when the sum is zero or less. A construction failure is logged
     * and leaves mLevelBlur unchanged; while it is null, scroll events skip the blur.
     */
    public void initializeLevelBlur(final Bitmap bitmap) {
        final int actionBarSize = Utils.getActionBarSize(getActivity());
        final int statusBarHeight = Utils.getStatusBarHeight(getActivity());
        float height = actionBarSize + statusBarHeight;
        if (height <= 0) {
            height = Utils.dpToPx(getActivity(), 40);
        }
        try {
            mLevelBlur = new LevelBlur(getActivity(), mViewScrollPanel, mViewBackground, bitmap, LevelBlur.LEVELS_MAX, height);
        } catch (Exception e) {
            Log.w(TAG, "Could not set level blur.", e);
        }
    }


	public void showResults(Brand brand, Dialogue dialogue) {
		if (mListenerBrand != null) {
			mListenerBrand.onShowResults(brand, dialogue);
		}
	}

	/**
	 * Splits the list into open and finished dialogues.
	 * Example: with 3 open and 2 finished and history hidden, the list has 4 rows, 3 dialogues and
	 * the header. With history shown it has 6.
	 */
	public void showDialogues(List<Dialogue> dialogues) {
		// Splitting into two new lists first matters because the input may be mDialogueObjects
		// itself, which is cleared below.
		final List<Dialogue> newDialogues = new ArrayList<>();
		final List<Dialogue> oldDialogues = new ArrayList<>();
		for (final Dialogue dialogue : dialogues) {
			if (dialogue.isFinished()) {
				oldDialogues.add(dialogue);
			} else {
				newDialogues.add(dialogue);
			}
		}
		
		// mDialogueObjects always gets every dialogue, open ones then finished ones. mDialogues
		// gets rows: the open items, then the header if any dialogue is finished, then the
		// finished items only when history is shown.
		mDialogueObjects.clear();
		mDialogues.clear();

		for (final Dialogue dialogue : newDialogues) {
			mDialogueObjects.add(dialogue);
			mDialogues.add(new DialogueItem(dialogue));
		}

		if (!oldDialogues.isEmpty()) {
			mDialogues.add(new DialogueCategoryItem(getString(R.string.category_history)));
			for (final Dialogue dialogue : oldDialogues) {
				mDialogueObjects.add(dialogue);
				if (mShowHistory) {
					mDialogues.add(new DialogueItem(dialogue));
				}
			}
		}
		// The adapter wraps mDialogues itself, so notifying it is all that is needed to redraw.
		mAdapter.notifyDataSetChanged();
	}

	public void handleScroll(int newPosition, int oldPosition, int deltaY) {
		if (mAnimHelperPanel != null) {
			mAnimHelperPanel.handleScroll(newPosition);
		}
		if (mAnimHelperBrand != null) {
			mAnimHelperBrand.handleScroll(newPosition);
		}
	}

	/**
	 * Position indexes mDialogues, which matches the list rows one to one, header included.
	 */
	public void onDialogueClicked(int position, View view) {
		final DialogueAdapterItem item = mDialogues.get(position);
		if (item != null && item instanceof DialogueItem) {
			final Dialogue dialogue = ((DialogueItem) item).dialogue;
			if (dialogue != null) {
				retrieveQuestions(mBrand, dialogue, Mode.AUTOMATIC);
			}
		} else if (item != null && item instanceof DialogueCategoryItem) {
			// Toggling history rebuilds the rows from the cached mDialogueObjects without a new
			// fetch.
			mShowHistory = !mShowHistory;
			updateShowHistory(mShowHistory);		
			showDialogues(mDialogueObjects);
		}
	}

	/**
	 * Writes the toggle under the same key that onCreateView reads; apply writes to disk off the
	 * calling thread.
	 */
	private void updateShowHistory(boolean showHistory) {
		final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
		editor.putBoolean("configuration.brand_show_history", showHistory);
		editor.apply();
	}

	/**
	 * Swaps the list's empty view: while loading, an empty list shows the loading view, and
	 * afterwards it shows the empty message.
	 */
	public void indicateLoading(boolean loading) {
		mViewLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
		mViewDialogues.setEmptyView(loading ? mViewLoading : mViewEmpty);
	}

	public void indicateErrorLoading() {
		Utils.showToast(getActivity(), R.string.dialogues_error_loading, Toast.LENGTH_LONG);
	}

	/**
	 * Opens the information screen with the brand's name, description, logo URL and analytics
	 * dimensions as extras; a null brand is logged and nothing opens.
	 */
	public void onBrandInformationClicked(Brand brand) {
        if (brand == null) {
            Log.e(TAG, "Could not show brand information since it is null.");
            return;
        }
        final Intent intent = new Intent(getActivity(), ActivitySimpleInformation.class);
        intent.putExtra("contexttitle", getString(R.string.brand_information_title));
		intent.putExtra("title", brand.getName());
		intent.putExtra("content", brand.getDescription());
		intent.putExtra("image", brand.getLogoURL());
		intent.putExtra("ga_screen_name", "Brand Information");
		final ArrayList<GADimension> dimensions = new ArrayList<>();
		dimensions.add(new GADimension(1, String.valueOf(brand.getID())));
		dimensions.add(new GADimension(2, brand.getName()));
		intent.putParcelableArrayListExtra("ga_dimensions", dimensions);
		startActivity(intent);
	}


	// ##############################################################
	// Nested classes.

	public static class DialogueItem implements DialogueAdapterItem, Parcelable {

		/**
		 * Only the dialogue is parceled, so Dialogue must itself be Parcelable.
		 */
		public Dialogue dialogue = null;

		public DialogueItem(Dialogue dialogue) {
			this.dialogue = dialogue;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeParcelable(dialogue, flags);
		}

		public static final Parcelable.Creator<DialogueItem> CREATOR = new Parcelable.Creator<DialogueItem>() {
			public DialogueItem createFromParcel(Parcel in) {
				return new DialogueItem(in);
			}

			public DialogueItem[] newArray(int size) {
				return new DialogueItem[size];
			}
		};

		/**
		 * Reads with Dialogue's class loader so the Dialogue class can be instantiated when
		 * unparceling.
		 */
		protected DialogueItem(Parcel in) {
			dialogue = in.readParcelable(Dialogue.class.getClassLoader());
		}
	}

	/**
	 * Header row whose only state is its label.
	 */
	public static class DialogueCategoryItem implements DialogueAdapterItem, Parcelable {

		public String name = null;

		public DialogueCategoryItem(String name) {
			this.name = name;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(name);
		}

		public static final Parcelable.Creator<DialogueCategoryItem> CREATOR = new Parcelable.Creator<DialogueCategoryItem>() {
			public DialogueCategoryItem createFromParcel(Parcel in) {
				return new DialogueCategoryItem(in);
			}

			public DialogueCategoryItem[] newArray(int size) {
				return new DialogueCategoryItem[size];
			}
		};

		protected DialogueCategoryItem(Parcel in) {
			name = in.readString();
		}
	}

	/**
	 * Marker type shared by both row kinds, so one list can hold them.
	 */
	public static interface DialogueAdapterItem {}

	public static class DialogueItemViewHolder {

		public View logo = null;
		public TextView name = null;
		public BadgeIconView badge = null;

	}

	public static class DialogueCategoryItemViewHolder {

		public TextView name = null;

	}

	/**
	 * Draws two row kinds from the list it was given. The view type for each position keeps
	 * recycled views within their own kind, so the holder cast in each getView matches.
	 */
	public static class DialoguesAdapter extends ArrayAdapter<DialogueAdapterItem> {

		public static final int TYPE_DIALOGUE = 0;
		public static final int TYPE_CATEGORY = 1;
		public static final int TYPES_COUNT = 2;

		private final List<DialogueAdapterItem> mItems;

		public DialoguesAdapter(final Context context, final List<DialogueAdapterItem> dialogues) {
			super(context, R.layout.brand_item_view, dialogues);
			mItems = dialogues;
		}

		/**
		 * Dispatches to the typed overload by the row's class.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View result = null;
			final DialogueAdapterItem item = mItems.get(position);
			if (item instanceof DialogueItem) {
				result = getView((DialogueItem) item, convertView, parent);				
			} else if (item instanceof DialogueCategoryItem) {
				result = getView((DialogueCategoryItem) item, convertView, parent);
			}
			return result;
		}

		/**
		 * Inflates a row and tags it with a holder only for a fresh view; recycled views reuse the
		 * tag. The logo is hidden and the badge cleared on every bind.
		 */
		public View getView(DialogueItem item, View convertView, ViewGroup parent) {
			final DialogueItemViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.brand_item_view, parent, false);
				holder = new DialogueItemViewHolder();
				holder.logo = convertView.findViewById(R.id.logo); // TODO: Show logo.
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.badge = (BadgeIconView) convertView.findViewById(R.id.counter);
				convertView.setTag(holder);
			} else {
				holder = (DialogueItemViewHolder) convertView.getTag();
			}
			// TODO: Refactor ViewHolders for sub-classes or new dialogue list item.
			// We do not have a logo, so we hide the image if there is one included in this xml.
			holder.logo.setVisibility(View.GONE);
			holder.name.setText(item.dialogue.getTitle());
			holder.badge.setBadgeActivated(false); // used to show unread.
			return convertView;
		}

		/**
		 * Category rows use their own layout and holder and show only the label.
		 */
		public View getView(DialogueCategoryItem item, View convertView, ViewGroup parent) {
			final DialogueCategoryItemViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.brand_category_view, parent, false);
				holder = new DialogueCategoryItemViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (DialogueCategoryItemViewHolder) convertView.getTag();
			}
			holder.name.setText(item.name);
			return convertView;
		}

		@Override
		public int getViewTypeCount() {
			return TYPES_COUNT;
		}

		@Override
		public int getItemViewType(int position) {
			// Rows of neither known class count as dialogue rows.
			int result = TYPE_DIALOGUE;
			final DialogueAdapterItem item = mItems.get(position);
			if (item instanceof DialogueCategoryItem) {
				result = TYPE_CATEGORY;
			} else if (item instanceof DialogueItem) {
				result = TYPE_DIALOGUE;
			}
			return result;
		}
	}

}
