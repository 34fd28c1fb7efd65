/*
 * Shows one brand in a FragmentBrand. The brand comes from saved state, from a Brand intent extra,
 * or from the server, in which case a given brand id is switched to first. Users who cannot switch
 * brands also get a navigation drawer with two items, dialogues and settings, and picking one acts
 * after a short delay. The fragment's callbacks open the questions or results screens, and the
 * results screen opens only when the stored configuration allows stats.
 */
package com.britedor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import icepick.State;

import com.britedor.custom.LoadingView;
import com.britedor.interactor.BrandsInteractor;
import com.britedor.interactor.Interactor;
import com.britedor.model.Brand;
import com.britedor.model.Configuration;
import com.britedor.model.Dialogue;
import com.britedor.model.UserDetails;

import java.util.ArrayList;

public class ActivityBrand extends BaseActivityTranslucent implements FragmentBrand.BrandListener {

    @InjectView(R.id.navigation_drawer_layout)
    DrawerLayout mViewNavigationDrawer;

    @InjectView(R.id.navigation_drawer_list)
    ListView mViewNavigationDrawerList;

    @InjectView(R.id.loading)
    LoadingView mViewLoading;

    @InjectView(R.id.toolbar)
    Toolbar mViewToolbar;

    //----------------------------------------------------------------------------------------------

    public static final String TAG = ActivityBrand.class.getSimpleName();

    /**
     * Intent key for a Brand parcelable; getBrand shows such a brand directly without any request.
     */
    public static final String EXTRA_BRAND = "brand";
    /**
     * Intent key for an int brand id. A missing or negative value counts as absent.
     */
    public static final String EXTRA_BRAND_ID = "brand_id";

    /**
     * Milliseconds selectItem waits after closing the drawer before it navigates.
     */
    public static final int NAVIGATION_DELAY = 300;

    //----------------------------------------------------------------------------------------------

    private final Handler mHandler = new Handler();

    /**
     * Set only when the drawer is built, from the user's brand id; showDialogs passes it to a
     * newly created FragmentBrand. It stays 0 otherwise.
     */
    private int mBrandId;
    /**
     * Read from the "from_url" extra; when true, the toolbar shows no up arrow.
     */
    private boolean mFromUrl;

    // Navigation drawer
    private NavigationDrawerItemAdapter mNavigationDrawerAdapter = null;
    /**
     * Null when no drawer is built; setCheckedItem loops over it, so it is only reached through
     * the drawer.
     */
    private ArrayList<NavigationDrawerItem> mDrawerItems = null;
    private ActionBarDrawerToggle mDrawerToggle = null;

    /**
     * Kept across recreation by the Icepick injector. A non-null value in onCreate skips the brand
     * lookup.
     */
    @State
    Brand mBrand = null;

    //----------------------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_brand);

        // Inject views
        ButterKnife.inject(this);

        mFromUrl = getIntent().getBooleanExtra("from_url", false);

        // Modify the toolbar to act as an actionbar
        setSupportActionBar(mViewToolbar);

        if (getSupportActionBar() != null && !mFromUrl)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // No navigation drawer for users who can switch brands
        final UserDetails user = ApplicationBriteDor.getUserDetails(this);
        // A null user or one who can switch brands gets no drawer, and mDrawerItems and mBrandId
        // stay unset.
        if (user != null && !user.isCanSwitchBrands()) {

            // The toggle ties the toolbar's drawer icon to the drawer, and each open or close
            // invalidates the options menu.
            mDrawerToggle = new ActionBarDrawerToggle(this, /* host Activity */
                    mViewNavigationDrawer, /* DrawerLayout object */
                    mViewToolbar,
                    R.string.drawer_open, /* "open drawer" description */
                    R.string.drawer_close /* "close drawer" description */) {

                @Override
                public void onDrawerClosed(View view) {
                    super.onDrawerClosed(view);
                    invalidateOptionsMenu();
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                    invalidateOptionsMenu();
                }
            };

            mViewNavigationDrawer.setDrawerListener(mDrawerToggle);
            // Matches the toggle's indicator to the drawer's current open or closed state.
            mDrawerToggle.syncState();

            mViewNavigationDrawer.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

            // Set the given brand's ID
            mBrandId = user.getBrandId();

            // List order sets positions: 0 is dialogues and 1 is settings, which the switch in
            // selectItem and the skip in setCheckedItem depend on.
            mDrawerItems = new ArrayList<NavigationDrawerItem>();
            mDrawerItems.add(new NavigationDrawerItem(this, NavigationDrawerItem.ITEM_BRANDS,
                    R.mipmap.icon_navigation_brands_singlebrand, R.string.action_dialogues, false));
            mDrawerItems.add(new NavigationDrawerItem(this, NavigationDrawerItem.ITEM_SETTINGS,
                    R.mipmap.icon_navigation_settings, R.string.action_settings, false));
            mNavigationDrawerAdapter = new NavigationDrawerItemAdapter(
                    this,
                    R.layout.navigation_drawer_item,
                    mDrawerItems);

            mViewNavigationDrawerList.setAdapter(mNavigationDrawerAdapter);
            mViewNavigationDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectItem(position);
                }
            });

            // Starts with the dialogues entry checked.
            setCheckedItem(0);
        }

        // Was the brand saved?
        if (mBrand != null) {
            onRetrieveBrand(mBrand);
        } else {
            // See what kind of brand we have
            getBrand();
        }
    }

    /**
     * Position 0 reshows the dialogues and 1 opens settings, each after NAVIGATION_DELAY; any
     * other position only closes the drawer.
     */
    public void selectItem(final int position) {
        // set checked item
        setCheckedItem(position);

        // close drawer when item is tapped
        mViewNavigationDrawer.closeDrawers();

        switch (position) {
            case 0:
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showDialogs(true);
                    }
                }, NAVIGATION_DELAY);
                break;
            case 1:
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showSettings();
                    }
                }, NAVIGATION_DELAY);
                break;
        }
    }

    /**
     * Reuses a FragmentBrand found by its tag, so its state survives. A new one gets only
     * mBrandId, not mBrand, and the replace is not added to the back stack.
     */
    public void showDialogs(final boolean withTransition) {

        // Re-use dialogues fragment when possible.
        Fragment dialogues = getSupportFragmentManager().findFragmentByTag(FragmentBrand.TAG);
        if (dialogues == null || !(dialogues instanceof FragmentBrand)) {
            dialogues = new FragmentBrand();
            ((FragmentBrand) dialogues).setBrandId(mBrandId);
        }

        ((FragmentBrand) dialogues).setBrandListener(this);

        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (withTransition)
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(R.id.container, dialogues, FragmentBrand.TAG);
        transaction.disallowAddToBackStack();
        transaction.commit();
    }

    /**
     * Sets the checked item at the desired position and refreshes the drawer list.
     *
     * @param position The desired position of the item that must be checked.
     */
    private void setCheckedItem(final int position) {
        // Position 1 returns early, so the check mark stays on dialogues while settings opens as a
        // separate activity.
        if(position == 1)
            /*
             * Don't mark the settings as selected, but always navigate back to the dialogs
             */
            return;

        // An item is checked when its getItem value equals the position.
        for(final NavigationDrawerItem item : mDrawerItems)
            item.setChecked(position == item.getItem());

        // Redraws the rows so the new checked states show.
        mViewNavigationDrawerList.invalidateViews();
    }

    public void showSettings() {
        startActivity(new Intent(this, ActivitySettings.class));
    }

    @Override
    public void onResume() {
        super.onResume();

        ApplicationBriteDor.clearAllNotifications(ActivityBrand.this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The up arrow finishes this activity instead of building a parent task.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Get the Brand model and show the fragment
     */
    private void getBrand() {
        final Intent intent = getIntent();
        final Parcelable extra = intent.getParcelableExtra(EXTRA_BRAND);
        // Integer.MIN_VALUE marks a missing extra; like any negative id, it leads to fetching the
        // current brand.
        final int brandId = intent.getIntExtra(EXTRA_BRAND_ID, Integer.MIN_VALUE);

        // A missing extra, or one that is not a Brand, falls back to the server path.
        if (extra == null || !(extra instanceof Brand)) {
            // Both branches fetch the user's current brand from the server. A given brandId is
            // made the current brand first; if that fails, the current brand stays.
            if (brandId < 0) {
                Log.e(TAG, "No brand or brand_id provided.");
                retrieveBrand();
            } else {
                Log.i(TAG, "Brand ID provided, will retrieve the brand object.");
                // A switch failure still calls retrieveBrand, so the current brand is shown.
                new BrandsInteractor(this).switchBrand(brandId, new Interactor.Callback() {
                    @Override
                    public void onSuccess() {
                        retrieveBrand();
                    }

                    @Override
                    public void onError() {
                        retrieveBrand();
                    }
                });
            }
            // Implicitly show fragment after retrieve completes
        } else {
            Log.i(TAG, "Brand provided, will show it.");
            onRetrieveBrand((Brand) extra);
        }
    }

    /**
     * Retrieve the user's brand from the server.
     */
    private void retrieveBrand() {

        // Without a network, the no-connectivity dialog is shown and the activity closes without a
        // request.
        if (!Utils.isNetworkAvailable(this)) {
            indicateErrorNoNetwork();
            finish();
            return;
        }
        indicateLoading(true);

        // The loading view is hidden on both outcomes; an error closes the activity.
        new BrandsInteractor(ActivityBrand.this).getUserBrand(new BrandsInteractor.UserBrandCallback() {
            @Override
            public void onFinished(Brand brand) {
                indicateLoading(false);
                onRetrieveBrand(brand);
            }

            @Override
            public void onError() {
                indicateLoading(false);
                finish();
            }
        });
    }

    /**
     * Show the brand
     *
     * @param brand The brand to show.
     */
    public void onRetrieveBrand(final Brand brand) {
        // Storing the brand lets the Icepick injector save it, so recreation in onCreate shows it
        // without a new request.
        mBrand = brand;
        invalidateOptionsMenu();

        // Create the fragment
        final FragmentBrand fragment = new FragmentBrand();
        fragment.setBrand(mBrand);
        fragment.setBrandListener(this);

        // Add the fragment to the container
        getSupportFragmentManager().beginTransaction()
                .disallowAddToBackStack()
                .replace(R.id.container, fragment, FragmentBrand.TAG)
                .commit();
        // Runs the replace at once rather than waiting for the queued transaction.
        getSupportFragmentManager().executePendingTransactions();
    }

    private void indicateLoading(final boolean enabled) {
        // Uses GONE rather than INVISIBLE, so the hidden loading view takes no space.
        mViewLoading.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    private void indicateErrorNoNetwork() {
        Utils.showNoConnectivityDialog(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onShowQuestions(final Brand brand, final Dialogue dialogue) {
        // The "brand" and "dialogue" keys must match what the questions screen reads.
        final Intent intent = new Intent(this, ActivityQuestionsDialogue.class);
        intent.putExtra("brand", brand);
        intent.putExtra("dialogue", dialogue);
        startActivity(intent);
    }

    @Override
    public void onShowResults(final Brand brand, final Dialogue dialogue) {

        // Check configuration to be sure stats are allowed
        final Configuration configuration = ApplicationBriteDor.getConfiguration(this);
        // A null configuration counts as stats not allowed, so the activity finishes.
        if (configuration != null && configuration.isAllowStats()) {
            // Go to the stats!
            final Intent intent = new Intent(this, ActivityResults.class);
            intent.putExtra("brand", brand);
            intent.putExtra("dialogue", dialogue);
            // The id is sent beside the whole dialogue under "dialogue_id".
            intent.putExtra("dialogue_id", dialogue.getId());
            startActivity(intent);
        } else {
            // End the activity so the user sees the dialogues overview
            finish();
        }
    }
}
