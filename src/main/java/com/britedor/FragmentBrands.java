/*
 * Shows the user's brands in a scrolling list split into active brands, brands without open
 * questions, and rejected-or-old brands, with a tappable category header that collapses or expands
 * the last group. Each resume schedules a fetch through BrandsInteractor, and the result goes
 * through showBrands, which rebuilds mBrands (the adapter rows) and mBrandObjects (the raw brands)
 * that BrandsAdapter renders. Swiping a row queues a rejection behind an undo snackbar, and a
 * stored install-referrer brand code is sent through CodeInteractor on resume. Scroll events drive
 * the panel and title animation helpers and the background blur. Views must be injected in
 * onCreateView before the adapter, blur and animators are built from them.
 */
package com.britedor;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.britedor.configuration.ApplicationConfiguration;
import com.britedor.custom.BadgeIconView;
import com.britedor.custom.BrandsListSwipeDetector;
import com.britedor.custom.ExpandableHeightListView;
import com.britedor.custom.ListenableScrollView;
import com.britedor.custom.LoadingView;
import com.britedor.custom.animation.FadeOutCloseToActionBarToolbarAnimationHelper;
import com.britedor.custom.animation.KeepPanelOnScreenAnimationHelper;
import com.britedor.event.PushReceivedEvent;
import com.britedor.interactor.BrandsInteractor;
import com.britedor.interactor.CodeInteractor;
import com.britedor.interactor.Interactor;
import com.britedor.interactor.UserInteractor;
import com.britedor.model.Brand;
import com.britedor.model.BrandCodeRequest;
import com.britedor.utils.LevelBlur;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class FragmentBrands extends BaseFragmentAutoInstanceState implements BrandsListSwipeDetector.SwipeActionListener {

    public static final String TAG = FragmentBrands.class.getSimpleName();

    public static final String SCREEN_NAME = "Brands Home";

    /**
     * These view fields are bound by ButterKnife.inject in onCreateView and are null before that
     * call.
     */
    @InjectView(R.id.brands)
    ExpandableHeightListView mViewBrands;

    @InjectView(R.id.scroll_container)
    ListenableScrollView mViewScrollView;

    @InjectView(R.id.top_panel)
    View mViewScrollPanel;

    @InjectView(R.id.question_background)
    ImageView mViewBackground;

    @InjectView(R.id.name)
    TextView mViewBrand;

    @InjectView(R.id.loading)
    LoadingView mViewLoading;

    @InjectView(android.R.id.empty)
    View mViewEmpty;


    /**
     * All delayed and posted work goes through this one Handler, so onDestroyView can drop every
     * pending callback with a single call.
     */
    private final Handler mHandler = new Handler();

    private BrandsInteractor mInteractorBrands = null;
    private CodeInteractor mInteractorCode = null;
    private UserInteractor mInteractorUser = null;

    /**
     * The adapter wraps mBrands by reference. The list updates only when showBrands mutates that
     * list in place and calls notifyDataSetChanged.
     */
    private BrandsAdapter mBrandsAdapter = null;
    private BrandsListSwipeDetector mSwipeDetector = null;
    /**
     * This is the single pending undo bar. Any dismissal of it other than tapping Undo rejects its
     * brand, including replacing it or hiding it on pause.
     */
    private Snackbar mRejectUndoSnackbar = null;
    private KeepPanelOnScreenAnimationHelper mAnimHelperPanel;
    private FadeOutCloseToActionBarToolbarAnimationHelper mAnimHelperTitle;

    private LevelBlur mLevelBlur = null;
    private ProgressDialog mProgress = null;

    private Toolbar mViewToolbar = null;

    /**
     * mBrands holds the displayed rows, including the category header, and leaves out the rejected
     * or old rows while they are hidden. mBrandObjects keeps every brand in display order
     * regardless of visibility, so toggling or undoing can rebuild the rows without a network
     * call.
     */
    ArrayList<BrandAdapterItem> mBrands = null;
    ArrayList<Brand> mBrandObjects = null;
    /**
     * The default here is replaced in onCreateView by the persisted preference.
     */
    boolean mShowRejectedAndHistory = true;


    public FragmentBrands() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter built in onCreateView wraps whichever mBrands instance exists at that point,
        // and showBrands only clears and refills it.
        mBrands = new ArrayList<>();
        mBrandObjects = new ArrayList<>();

        mInteractorBrands = new BrandsInteractor(getActivity());
        mInteractorCode = new CodeInteractor(getActivity());
        mInteractorUser = new UserInteractor(getActivity(), null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The toolbar belongs to the activity's layout, so it is looked up here and not in
        // onCreate.
        View view = getActivity().findViewById(R.id.toolbar);
        if (view != null && view instanceof Toolbar)
            mViewToolbar = (Toolbar) view;

        // This second call builds the title helper now that mViewToolbar may be known. The call in
        // onCreateView ran first and, on the first creation, could only build the panel helper.
        initializeAnimators();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_brands, container, false);

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        ButterKnife.inject(this, view);

        // The same key is written by updateShowRejectedAndHistory, so the user's last toggle
        // survives restarts; true is used when the key has never been written.
        mShowRejectedAndHistory = preferences.getBoolean("configuration.brands_show_history_and_rejected", true);

        getActivity().setTitle(null);

        mViewLoading.setText(R.string.brands_loading);

        // The loading view appears only when there is nothing to show. Rows already held, for
        // example on a returning visit, stay visible while the refresh runs.
        if (mBrands == null || mBrands.isEmpty())
            indicateLoading(true);

        mBrandsAdapter = new BrandsAdapter(getActivity(), mBrands, mViewBrands);

        mViewBrands.setExpanded(true);
        mViewBrands.setAdapter(mBrandsAdapter);
        mViewBrands.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long itemId) {
                onBrandItemClicked(position, item);
            }
        });

        // The fragment is the swipe listener, so swipes come back through onBrandSwiped.
        // onBrandItemClicked checks the same detector to drop the click that ends a swipe.
        mSwipeDetector = new BrandsListSwipeDetector(BrandsListSwipeDetector.DIRECTION_BOTH, mViewBrands, this, mViewScrollView);
        mViewBrands.setOnTouchListener(mSwipeDetector);

        // The background is decoded every time the view is created, and initializeLevelBlur
        // catches any failure to build the blur from it.
        initializeLevelBlur(BitmapFactory.decodeResource(getResources(), R.drawable.background_brands));

        mViewScrollView.setVerticalScrollListener(new ListenableScrollView.VerticalScrollListener() {
            @Override
            public void onVerticalScroll(ListenableScrollView view, int y, int oldY, int deltaY) {
                // The scroll offset y feeds both animation helpers and the blur's vertical
                // position; oldY and deltaY are passed on unchanged.
                handleScroll(y, oldY, deltaY);

                if (mLevelBlur != null)
                    mLevelBlur.setPositionY(y);
            }
        });

        initializeAnimators();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        ApplicationBriteDor.clearAllNotifications(getActivity());

        // The fetch runs after DEFAULT_DELAY with the loading indicator on. onDestroyView removes
        // it if the view goes away first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                retrieveBrands(true);
            }
        }, ApplicationConfiguration.DEFAULT_DELAY);

        // The fragment is registered only between onResume and onPause, so push events arriving
        // while paused trigger no refresh.
        ApplicationBriteDor.BUS.register(this);

        checkAndSendInstallReferrerBrandCode();
    }

    @Override
    public void onPause() {
        ApplicationBriteDor.BUS.unregister(this);
        // Dismissing the undo bar here is not an Undo action, so leaving the screen commits any
        // pending rejection.
        hideUndoRejectBrandIndication();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Cancelling the interactors' requests keeps their callbacks from touching views after
        // they are gone. Passing null to removeCallbacksAndMessages removes every pending
        // Runnable, including a delayed fetch.
        if (mInteractorBrands != null)
            mInteractorBrands.cancelAndRemoveAll();

        if (mInteractorCode != null)
            mInteractorCode.cancelAndRemoveAll();

        mHandler.removeCallbacksAndMessages(null);

        super.onDestroyView();
    }

    /*
     * Animators.
     */

    private void initializeAnimators() {
        // The panel helper needs the injected scroll panel, and the title helper also needs the
        // activity's toolbar. Each call builds new helpers and replaces the previous ones.
        if (mViewScrollPanel != null) {
            mAnimHelperPanel = new KeepPanelOnScreenAnimationHelper(getActivity(), mViewScrollPanel);

            if (mViewToolbar != null) {
                mAnimHelperTitle = new FadeOutCloseToActionBarToolbarAnimationHelper(
                        getActivity(),
                        mViewScrollPanel,
                        mViewBrand,
                        false,
                        true,
                        mViewToolbar,
                        getString(R.string.my_brands));
            }
        }
    }

    /*
     * Events
     */

    @Subscribe
    public void onPushReceivedEvent(PushReceivedEvent event) {
        // Posting runs the refresh on the Handler's thread whichever thread the bus delivered the
        // event on.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Refresh silently.
                retrieveBrands(false);
            }
        });
    }


    // --------------------------------------------
    // ACTIONS
    // --------------------------------------------

    public void retrieveUserBrands() {
        // This fetch passes no callback, so nothing in this fragment reacts to its result.
        mInteractorBrands.getUserBrands(null);
    }

    private void retrieveBrands(final boolean loading) {
        // Without a network the method returns before the loading flag is used. A silent refresh
        // therefore still shows the no-connectivity dialog.
        if (!Utils.isNetworkAvailable(getActivity())) {
            Utils.showNoConnectivityDialog(getActivity());
            return;
        }

        // The flag only decides whether the indicator is shown; every callback below hides it.
        if (loading)
            indicateLoading(true);

        mInteractorBrands.getUserBrands(new BrandsInteractor.UserBrandsCallback() {
            @Override
            public void onFinished(List<Brand> brands) {
                // Disable loading indications.
                indicateLoading(false);
                // showBrands receives its own copy rather than the interactor's list instance.
                List<Brand> brandsLocal = new ArrayList<Brand>();
                brandsLocal.addAll(brands);

                // Handle brands.
                onRetrieveBrands(brandsLocal);
            }

            @Override
            public void onError() {
                // Disable loading indications.
                indicateLoading(false);
                // Indicate an error.
                indicateErrorLoading();
            }

            @Override
            public void onCancelled() {
                // Disable loading indications.
                indicateLoading(false);
            }
        });
    }

    private void onRetrieveBrands(final List<Brand> brands) {
        showBrands(brands);
    }


    // --------------------------------------------
    // BRANDS VIEW
    // --------------------------------------------

    public void onBrandItemClicked(int position, View item) {
        // The click that ends a swipe is ignored.
        if (mSwipeDetector.isRequestClickBlocked())
            return;

        // position indexes mBrands, the same list the adapter draws, so tapping the header row
        // yields the BrandCategoryItem.
        final BrandAdapterItem adapterItem = mBrands.get(position);
        if (adapterItem != null && adapterItem instanceof BrandItem) {
            final BrandItem brandItem = (BrandItem) adapterItem;

            // ActivityBrand opens only after switchBrand succeeds, and with no extras. A failed
            // switch does nothing.
            mInteractorBrands.switchBrand(brandItem.brand.getID(), new Interactor.Callback() {
                @Override
                public void onSuccess() {
                    final Intent intent = new Intent(getActivity(), ActivityBrand.class);
                    startActivity(intent);
                }

                @Override
                public void onError() {
                }
            });
        } else if (adapterItem != null && adapterItem instanceof BrandCategoryItem) {
            // Toggle visibility of rejected and old brands.
            mShowRejectedAndHistory = !mShowRejectedAndHistory;

            // The new state is persisted first, and the rows are then rebuilt from the cached
            // mBrandObjects without a network call.
            updateShowRejectedAndHistory(mShowRejectedAndHistory);

            showBrands(mBrandObjects);

            if (mShowRejectedAndHistory) {
                // Posting to the list defers the scroll until the newly added rows have been laid
                // out and the scroll range includes them.
                mViewBrands.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollToRejectedAndHistory();
                    }
                });
            }
        }
    }

    /**
     * apply writes the preference asynchronously; onCreateView reads the same key back.
     */
    private void updateShowRejectedAndHistory(boolean showRejectedAndOldBrands) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        final SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean("configuration.brands_show_history_and_rejected", showRejectedAndOldBrands);

        editor.apply();
    }

    public void startBrandActivity(final Brand brand, View item) {
        // Start the Brand activity.
        final Intent intent = new Intent(getActivity(), ActivityBrand.class);
        // The brand travels as a Parcelable extra under the key "brand".
        intent.putExtra("brand", brand);
        getActivity().startActivity(intent, null);
    }

    /**
     * The rebuild works as follows. With input [A rejected, B 3 unanswered, C 0 unanswered, D
     * old], the rows become [B, C, header, A, D] when shown and [B, C, header] when hidden, while
     * mBrandObjects becomes [B, C, A, D] either way. Rejected or old wins over the question count,
     * and input order is kept within each group.
     */
    public void showBrands(final List<Brand> brands) {
        // Initialize.
        final List<Brand> brandsActive = new ArrayList<Brand>();
        final List<Brand> brandsNoQuestions = new ArrayList<Brand>();
        final List<Brand> brandsRejectedOrOld = new ArrayList<Brand>();

        // Sort brands into arrays.
        for (final Brand brand : brands) {
            if (brand.isRejected() || brand.isOld()) {
                brandsRejectedOrOld.add(brand);
            } else {
                final int openQuestions = brand.getUnansweredQuestions();
                if (openQuestions > 0) {
                    brandsActive.add(brand);
                } else {
                    brandsNoQuestions.add(brand);
                }
            }
        }

        // Empty adapter.
        mBrandObjects.clear();
        // Clearing only after sorting makes it safe to pass mBrandObjects itself, as the toggle
        // and invalidateBrandsList do, because its contents are already copied into the three
        // local lists.
        mBrands.clear();

        // Add active brands.
        for (final Brand brand : brandsActive) {
            mBrandObjects.add(brand);
            mBrands.add(new BrandItem(brand));
        }

        // Add brands without questions.
        for (final Brand brand : brandsNoQuestions) {
            mBrandObjects.add(brand);
            mBrands.add(new BrandItem(brand));
        }

        // The header is added only when at least one brand is rejected or old. It stays visible
        // while those rows are hidden, so it can be tapped to expand them.
        if (!brandsRejectedOrOld.isEmpty()) {
            // Add rejected and old brands category.
            mBrands.add(new BrandCategoryItem(getString(R.string.category_history_rejected)));

            // Add rejected brands.
            for (final Brand brand : brandsRejectedOrOld) {
                mBrandObjects.add(brand);

                if (mShowRejectedAndHistory)
                    mBrands.add(new BrandItem(brand));
            }
        }

        // Invalidate.
        mBrandsAdapter.notifyDataSetChanged();
    }


    // --------------------------------------------
    // ERRORS
    // --------------------------------------------

    public void indicateErrorLoading() {
        Utils.showToast(getActivity(), R.string.brands_error_loading, Toast.LENGTH_LONG);
    }

    public void indicateErrorRejectOrUnreject() {
        Utils.showToast(getActivity(), R.string.brands_error_rejecting, Toast.LENGTH_SHORT);
    }

    /**
     * While loading, the loading view stands in as the list's empty view; afterwards mViewEmpty
     * takes over for an empty result.
     */
    public void indicateLoading(boolean loading) {
        // Switch views visibility.
        mViewLoading.setVisibility(loading ? View.VISIBLE : View.GONE);

        // Update empty view reference.
        mViewBrands.setEmptyView(loading ? mViewLoading : mViewEmpty);
    }


    /**
     * The brand is rejected once the undo bar closes without undo; undo shows its row again.
     */
    @Override
    public void onBrandSwiped(final Brand brand) {
        // Hiding an earlier bar first commits that brand's rejection, because only the Undo action
        // skips the rejection.
        hideUndoRejectBrandIndication();

        mRejectUndoSnackbar = Snackbar.make(mViewBrands, getString(R.string.brands_rejected, brand.getName()), Snackbar.LENGTH_LONG)
                .setAction(R.string.undo, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        invalidateBrandsList();
                    }
                })
                .addCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        // Only a tap on Undo gives DISMISS_EVENT_ACTION. A timeout, a swipe away,
                        // being replaced or an explicit dismiss all reject the brand.
                        if (event != DISMISS_EVENT_ACTION)
                            rejectBrand(brand);
                    }
                });
        mRejectUndoSnackbar.show();
    }

    private void rejectBrand(final Brand brand) {
        mInteractorBrands.rejectBrand(brand.getID(), new Interactor.Callback() {
            @Override
            public void onSuccess() {
                // On success a silent refresh moves the brand into the rejected group. On error
                // the rows are redrawn from the cached list, so the swiped brand shows again.
                retrieveBrands(false);
            }

            @Override
            public void onError() {
                indicateErrorRejectOrUnreject();
                invalidateBrandsList();
            }
        });
    }

    public void hideUndoRejectBrandIndication() {
        if (mRejectUndoSnackbar != null) {
            // dismiss() still fires onDismissed with a non-action event, so the pending brand is
            // rejected before the reference is dropped.
            mRejectUndoSnackbar.dismiss();
            mRejectUndoSnackbar = null;
        }
    }


    public void invalidateBrandsList() {
        // All visible row views are redrawn before the rows are rebuilt from the cached brands.
        mViewBrands.invalidateViews();

        showBrands(mBrandObjects);
    }

    /**
     * The start position is captured once, and each frame scrolls to start plus the animated
     * offset. This moves 150 pixels down over DEFAULT_ANIMATION_DURATION, and ScrollView clamps
     * the position at its bottom.
     */
    private void scrollToRejectedAndHistory() {
        final ScrollView scrollView = mViewScrollView;
        final int scrollY = scrollView.getScrollY();
        final int scrollX = scrollView.getScrollX();

        // Scroll down a bit to reveal the rejected and old brands.
        final ValueAnimator animator = ValueAnimator.ofInt(0, 150);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(ApplicationConfiguration.DEFAULT_ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final int offset = (Integer) animation.getAnimatedValue();
                scrollView.scrollTo(scrollX, scrollY + offset);
            }
        });
        animator.start();
    }

    /*
     * Views.
     */

    public static class BrandItemViewHolder {

        /**
         * The holder is stored as the row view's tag. brand is reassigned on every bind, so on a
         * reused view it names the brand currently shown.
         */
        public View convertView = null;

        public View content = null;

        public ImageView logo = null;
        public TextView name = null;
        public BadgeIconView badge = null;

        public View swipeReject = null;
        public View swipeUnreject = null;

        public Brand brand = null;

    }

    public static class BrandCategoryItemViewHolder {

        public TextView name = null;

    }


    public class BrandsAdapter extends ArrayAdapter<BrandAdapterItem> {

        /**
         * TYPES_COUNT must match the two values getItemViewType returns. ListView recycles views
         * per type, so the convertView handed back always matches the row kind, and the tag casts
         * below rely on that.
         */
        public static final int TYPES_COUNT = 2;
        public static final int TYPE_BRAND = 0;
        public static final int TYPE_CATEGORY = 1;

        private final List<BrandAdapterItem> mItems;
        private final ListView mListView;


        public BrandsAdapter(final Context context, final List<BrandAdapterItem> items, final ListView listView) {
            super(context, R.layout.brand_item_view, items);
            this.mItems = items;
            this.mListView = listView;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // This method dispatches to the overload for the item's class.
            final BrandAdapterItem object = mItems.get(position);

            if (object instanceof BrandItem) {
                return getView((BrandItem) object, convertView, parent);
            } else if (object instanceof BrandCategoryItem) {
                return getView((BrandCategoryItem) object, convertView, parent);
            }

            return null;
        }

        public View getView(BrandItem item, View convertView, final ViewGroup parent) {
            final BrandItemViewHolder holder;

            // A new view is inflated and its children looked up once; reused views take the cached
            // holder from the tag instead.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.brand_item_view, parent, false);

                holder = new BrandItemViewHolder();

                holder.convertView = convertView;
                holder.content = convertView.findViewById(R.id.content);
                holder.logo = (ImageView) convertView.findViewById(R.id.logo);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.badge = (BadgeIconView) convertView.findViewById(R.id.counter);
                holder.swipeReject = convertView.findViewById(R.id.swipe_reject);
                holder.swipeUnreject = convertView.findViewById(R.id.swipe_unreject);

                convertView.setTag(holder);
            } else {
                holder = (BrandItemViewHolder) convertView.getTag();
            }

            // Reset stuff.
            convertView.setVisibility(View.VISIBLE);

            // Set reference.
            holder.brand = item.brand;

            // Update views data and visibility.
            holder.name.setText(item.brand.getName());
            holder.badge.setBadgeActivated(false);

            // Clearing the image when there is no logo keeps a recycled row from showing the
            // previous brand's logo.
            if (item.brand.getLogoURL() == null || item.brand.getLogoURL().isEmpty()) {
                holder.logo.setImageDrawable(null);
            } else {
                final String fullUrl = Utils.getFullImageUrl(getContext(), item.brand.getLogoURL());

                ApplicationBriteDor.IMAGE_LOADER.displayImage(fullUrl, holder.logo);
            }

            // Update rejection.
            if (item.brand.isRejected()) {
                holder.swipeReject.setVisibility(View.INVISIBLE);
                holder.swipeUnreject.setVisibility(View.VISIBLE);
            } else {
                holder.swipeUnreject.setVisibility(View.INVISIBLE);
                holder.swipeReject.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        public View getView(BrandCategoryItem item, View convertView, final ViewGroup parent) {
            final BrandCategoryItemViewHolder holder;

            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.brand_category_view, parent, false);

                holder = new BrandCategoryItemViewHolder();

                holder.name = (TextView) convertView.findViewById(R.id.name);

                convertView.setTag(holder);
            } else {
                holder = (BrandCategoryItemViewHolder) convertView.getTag();
            }

            // Update views data.
            holder.name.setText(item.name);

            return convertView;
        }

        @Override
        public int getItemViewType(int position) {
            final BrandAdapterItem object = mItems.get(position);

            // Anything that is not a category row is treated as a brand row.
            if (object instanceof BrandCategoryItem)
                return TYPE_CATEGORY;
            else if (object instanceof BrandItem)
                return TYPE_BRAND;
            else
                return TYPE_BRAND;
        }

        @Override
        public int getViewTypeCount() {
            return TYPES_COUNT;
        }

    }

    /*
     * Item types.
     */

    public interface BrandAdapterItem {
    }

    public static class BrandItem implements BrandAdapterItem, Parcelable {

        public Brand brand = null;


        public BrandItem(Brand brand) {
            this.brand = brand;
        }

        protected BrandItem(Parcel in) {
            // The Parcel constructor reads exactly what writeToParcel writes, in the same order;
            // Brand's class loader is needed to rebuild the nested Parcelable.
            brand = in.readParcelable(Brand.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(brand, flags);
        }

        /**
         * Parcelable's required static factory rebuilds items through the Parcel constructor.
         */
        public static final Parcelable.Creator<BrandItem> CREATOR = new Parcelable.Creator<BrandItem>() {

            @Override
            public BrandItem createFromParcel(Parcel source) {
                return new BrandItem(source);
            }

            @Override
            public BrandItem[] newArray(int size) {
                return new BrandItem[size];
            }

        };

    }

    public static class BrandCategoryItem implements BrandAdapterItem, Parcelable {

        public String name = null;


        public BrandCategoryItem(String name) {
            this.name = name;
        }

        protected BrandCategoryItem(Parcel in) {
            // The single string read here mirrors the single writeString in writeToParcel.
            this.name = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
        }

        public static final Parcelable.Creator<BrandCategoryItem> CREATOR = new Parcelable.Creator<BrandCategoryItem>() {
            public BrandCategoryItem createFromParcel(Parcel in) {
                return new BrandCategoryItem(in);
            }

            public BrandCategoryItem[] newArray(int size) {
                return new BrandCategoryItem[size];
            }
        };

    }


    // --------------------------------------------
    // SCROLL
    // --------------------------------------------

    public void handleScroll(int y, int oldY, int deltaY) {
        // Handle background scroll.
        mAnimHelperPanel.handleScroll(y);
        mAnimHelperTitle.handleScroll(y);
    }


    // --------------------------------------------
    // LEVEL BLUR
    // --------------------------------------------

    public void initializeLevelBlur(Bitmap backgroundBitmap) {
        // Calculate blur offset top.
        float offsetTop = Utils.getActionBarSize(getActivity())
                + Utils.getStatusBarHeight(getActivity());

        if (offsetTop <= 0)
            // Set default top offset value. (40dp)
            offsetTop = Utils.dpToPx(getActivity(), 40);


        // If LevelBlur cannot be built, the failure is logged and mLevelBlur stays null. The
        // scroll listener checks for null, so scrolling still works without the blur.
        try {
            mLevelBlur = new LevelBlur(getActivity(), mViewScrollPanel, mViewBackground, backgroundBitmap, LevelBlur.LEVELS_MAX, offsetTop);
        } catch (Exception e) {
            Log.w(TAG, "Could not set level blur.", e);
        }
    }


    // --------------------------------------------
    // BRAND CODE
    // --------------------------------------------

    public void indicateSendingBrandCode(final boolean send) {
        // The same dialog is reused while it is shown, and it cannot be cancelled while the
        // request is pending. Hiding it dismisses and drops it, so the next call builds a fresh
        // one.
        if (send) {
            if (mProgress == null) {
                mProgress = new ProgressDialog(getActivity());
                mProgress.setIndeterminate(true);
                mProgress.setMessage(getString(R.string.brands_sending_brand_code));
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

    public void indicateErrorBrandCode() {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setMessage(R.string.brands_error_brand_code);
        dialog.setPositiveButton(R.string.ok, null);
        dialog.show();
    }

    public void indicateErrorBrandCodeRejected() {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setMessage(R.string.brands_error_brand_code_rejected);
        dialog.setPositiveButton(R.string.ok, null);
        dialog.show();
    }

    private void checkAndSendInstallReferrerBrandCode() {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // A missing key means there is no code to send. A blank stored value is removed instead,
        // so it is not checked again on the next resume.
        if (!preferences.contains("installreferrer.brandcode")) {
            Log.d(TAG, "No brand code to send");
            return;
        }

        final String code = preferences.getString("installreferrer.brandcode", null);
        if (code == null || code.trim().isEmpty()) {
            Log.w(TAG, "Invalid brand code to send silently.");

            removeInstallReferrerBrandCode();
            return;
        }

        final BrandCodeRequest request = new BrandCodeRequest();
        request.setCode(code);

        // A code the server answered is dropped; after any other error it is sent again on the
        // next resume.
        indicateSendingBrandCode(true);
        mInteractorCode.code(request, new CodeInteractor.CodeCallback() {
            @Override
            public void onSuccess() {
                indicateSendingBrandCode(false);
                removeInstallReferrerBrandCode();
                retrieveBrands(false);
            }

            @Override
            public void onError() {
                indicateSendingBrandCode(false);
                indicateErrorBrandCode();
            }

            @Override
            public void onErrorRejected() {
                indicateSendingBrandCode(false);
                removeInstallReferrerBrandCode();
                indicateErrorBrandCodeRejected();
            }

            // An invalid code and a code at its user limit are handled like an already-used code:
            // the code is dropped and the generic error is shown.
            @Override
            public void onErrorInvalidCode() {
                onErrorBrandCodeAlreadyUsed();
            }

            @Override
            public void onErrorBrandCodeReachedMaxUsers() {
                onErrorBrandCodeAlreadyUsed();
            }

            @Override
            public void onErrorBrandCodeAlreadyUsed() {
                indicateSendingBrandCode(false);
                removeInstallReferrerBrandCode();
                indicateErrorBrandCode();
            }
        });
    }

    /**
     * Removing the key stops checkAndSendInstallReferrerBrandCode from sending the code again;
     * apply writes asynchronously.
     */
    private void removeInstallReferrerBrandCode() {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        final SharedPreferences.Editor editor = preferences.edit();
        editor.remove("installreferrer.brandcode");
        editor.apply();
    }


}
