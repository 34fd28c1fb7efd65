/*
 * Hosts the main screen: a toolbar, a two-entry navigation drawer, and a content area that shows
 * either the brand list or one brand's dialogues. onCreate binds the views and builds the drawer
 * from the stored configuration, where a configured brand ID selects the dialogues page and no
 * brand ID selects the brand list. It then shows that default page and requests location,
 * phone-state and storage permissions. onPostCreate starts GCM registration and queues a count of
 * brands with open questions for the first drawer entry. Drawer clicks post a delayed page switch
 * on mHandler, and FragmentBrand's callbacks open the question or result screens.
 */
package com.britedor;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.britedor.interactor.BrandsInteractor;
import com.britedor.model.Brand;
import com.britedor.model.Configuration;
import com.britedor.model.Dialogue;
import com.britedor.model.UserDetails;

import java.util.ArrayList;
import java.util.List;

public class ActivityMain extends BaseActivityTranslucent implements FragmentBrand.BrandListener {

    // ----------------------------------------------------------------------------------------------------------------
    public static final String TAG = ActivityMain.class.getSimpleName();

    /**
     * Milliseconds between a drawer click and the page change. The switch runs that long after
     * closeDrawers has been called.
     */
    public static final int NAVIGATION_DELAY = 300;


    // ----------------------------------------------------------------------------------------------------------------
    DrawerLayout mViewNavigationDrawer;

    ListView mViewNavigationDrawerList;

    Toolbar mToolbar;


    // ----------------------------------------------------------------------------------------------------------------
    /** Handler to be able to reference main GUI thread. */
    private final Handler mHandler = new Handler();

    /** Broadcast receiver to receive registration status information. */
    private BroadcastReceiver mRegistrationBroadcastReceiver = null;

    /** ID of selected brand (<code>null</code> for none). */
    private Integer mBrandId = null;

    /**
     * Adapter over mDrawerItems. Both are built once in onCreate, and updateIndicators changes
     * them in place.
     */
    private NavigationDrawerItemAdapter mNavigationDrawerAdapter = null;

    /**
     * Position 0 is the brands or dialogues entry and position 1 is settings. selectItem,
     * setCheckedItem and updateIndicators all rely on this order.
     */
    private ArrayList<NavigationDrawerItem> mDrawerItems = null;

    /** Navigation Drawer toggle. */
    private ActionBarDrawerToggle mDrawerToggle = null;

    /** ID of last navigation item selected. */
    int mLastSelectedItem = Integer.MIN_VALUE;


    // ----------------------------------------------------------------------------------------------------------------
    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Initialise view
        setContentView(R.layout.activity_main);
        // The views must be bound before setSupportActionBar and the drawer setup, which use
        // mToolbar and the drawer fields.
        ButterKnife.inject(this);


        // Start receiving events
        ApplicationBriteDor.BUS.register(this);


        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }


        // Check whether a user is logged in
        ApplicationBriteDor.LOGIN_MANAGER.isAuthenticated();

        // Initialise navigation drawer
        mDrawerToggle =
                new ActionBarDrawerToggle(this, mViewNavigationDrawer, mToolbar, R.string.drawer_open,
                        R.string.drawer_close) {

                    @Override
                    public void onDrawerClosed(final View view) {

                        super.onDrawerClosed(view);

                        invalidateOptionsMenu();

                    }

                    @Override
                    public void onDrawerOpened(final View drawerView) {

                        super.onDrawerOpened(drawerView);

                        invalidateOptionsMenu();

                    }
                };
        // The toggle listens to the drawer, so opening and closing both invalidate the options
        // menu. syncState makes the toolbar indicator match the drawer's current state.
        mViewNavigationDrawer.setDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
        mViewNavigationDrawer.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        // Initialise navigation drawer items
        final Configuration configuration = ApplicationBriteDor.getConfiguration(this);
        if (configuration != null) {

            mBrandId = configuration.getBrandId();

        }

        // Example: a stored brand ID of 5 labels the first entry as dialogues, while no
        // configuration or no brand ID labels it as brands. The single-brand icon needs both a
        // brand ID and a configuration that reports a single brand.
        final int firstOptionName = (mBrandId != null ? R.string.action_dialogues : R.string.action_brands);
        final int brandIcon =
                (mBrandId != null && configuration != null && configuration.isSingleBrand() ? R.mipmap.icon_navigation_brands_singlebrand
                        : R.mipmap.icon_navigation_brands_multibrand);

        mDrawerItems = new ArrayList<>();
        // Items are added in position order. setCheckedItem checks an item when its getItem()
        // equals the clicked position, so this order matters.
        mDrawerItems.add(new NavigationDrawerItem(this, NavigationDrawerItem.ITEM_BRANDS, brandIcon, firstOptionName, false));
        mDrawerItems.add(new NavigationDrawerItem(this, NavigationDrawerItem.ITEM_SETTINGS, R.mipmap.icon_navigation_settings,
                R.string.action_settings, false));
        mNavigationDrawerAdapter =
                new NavigationDrawerItemAdapter(this, R.layout.navigation_drawer_item, mDrawerItems);
        mViewNavigationDrawerList.setAdapter(mNavigationDrawerAdapter);
        mViewNavigationDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

                selectItem(position);

            }
        });
        // Checks the first entry at start, which matches the page that selectDefaultPage shows
        // next.
        setCheckedItem(0);

        // Show default page
        selectDefaultPage();

        // Execute all transactions now
        getSupportFragmentManager().executePendingTransactions();

        // Runs after executePendingTransactions has applied the default fragment synchronously. A
        // single missing permission is enough to request all three together, with request code 0.
        checkPermissions();
    }

    private void checkPermissions() {

        if(ContextCompat.checkSelfPermission(ActivityMain.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(ActivityMain.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(ActivityMain.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){

            ActivityCompat.requestPermissions(ActivityMain.this, new String[] {
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, 0);

        }

    }

    @Override
    public void onPostCreate(final Bundle savedInstanceState) {

        super.onPostCreate(savedInstanceState);

        // Start registration for Google Cloud Messaging
        ApplicationBriteDor.forceGCMRegistration(this, false);

        // Create broadcast receiver for registration status
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {

            // Only logs whether the "senttokentoserver" preference is true, and defaults to false
            // when it is unset. It receives the local "registrationcomplete" broadcast only
            // between onResume and onPause.
            @Override
            public void onReceive(final Context context, final Intent intent) {

                // Check status
                final boolean sentToken =
                        PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                                "senttokentoserver", false);
                Log.i(TAG, "GCM token sent: " + sentToken);

            }
        };

        // Register for GCM
        final Activity context = this;
        // Posting to mHandler defers the Play Services check and the service start until after
        // onPostCreate returns.
        mHandler.post(new Runnable() {

            @Override
            public void run() {

                // Check device for Play Services APK
                if (Utils.checkPlayServices(context)) {

                    Log.i(TAG, "Google Play Services available, will try to start GCM registration...");

                    // Start IntentService to register this application with GCM
                    final Intent registrationService = new Intent(context, ServiceRegistrationIntent.class);
                    context.startService(registrationService);

                }

            }
        });

        // Update navigation drawer indicators
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The count fills the drawer's counter. An error opens brand selection and closes
                // this activity.
                updateIndicators();
            }
        });

    }

    @Override
    public void onResume() {

        // Registration is tied to resume and pause, so status broadcasts sent while the screen is
        // paused are not logged.
        super.onResume();

        // Start receiver for registration when resuming session
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationcomplete"));

    }

    @Override
    public void onPause() {

        // Remove registration receiver when session is paused
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);

        super.onPause();

    }

    /**
     * Passing null drops every queued runnable, including delayed page switches and the posted GCM
     * and indicator tasks, so none of them runs on a destroyed activity.
     */
    @Override
    public void onDestroy() {

        // Kill handler queue
        mHandler.removeCallbacksAndMessages(null);

        // Stop being able to receive events
        ApplicationBriteDor.BUS.unregister(this);

        super.onDestroy();

    }

    /**
     * Example: tapping position 0 checks it, closes the drawer and, 300 ms later, shows dialogues
     * if mBrandId is set or brands if not. Tapping position 1 leaves the current check alone and
     * opens settings. Any other position only records mLastSelectedItem.
     */
    public void selectItem(final int position) {

        // Select item
        setCheckedItem(position);

        // Close drawer
        mViewNavigationDrawer.closeDrawers();

        // Move to requested page
        mLastSelectedItem = position;
        switch (position) {

            case 0:

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // mBrandId is read when the runnable runs, not when it is posted.
                        if (mBrandId != null) {

                            showDialogs(true);

                        } else {

                            showBrands(true);

                        }

                    }
                }, NAVIGATION_DELAY);

                break;

            case 1: // Settings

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
     * Returning early for settings keeps the current page's entry checked while the settings
     * activity opens on top.
     */
    private void setCheckedItem(final int position) {

        // Do not change selection when changing to settings
        if (position == 1) {
            return;
        }

        // Exactly the item whose getItem() equals position ends up checked, and every other item
        // is unchecked.
        for (final NavigationDrawerItem item : mDrawerItems) {

            item.setChecked(position == item.getItem());

        }

        // Force refresh list
        mViewNavigationDrawerList.invalidateViews();

    }

    /**
     * Settings opens as a separate activity, so the fragment in the content area stays unchanged.
     */
    public void showSettings() {

        startActivity(new Intent(this, ActivitySettings.class));

    }

    /**
     * Called from onCreate. It records position 0 as last selected and shows the first page
     * without a transition animation.
     */
    public void selectDefaultPage() {

        // Select page
        mLastSelectedItem = 0;
        if (mBrandId != null) {
            showDialogs(false);
        } else {
            showBrands(false);
        }

    }

    @Override
    public void onConfigurationChanged(final android.content.res.Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

    }

    /**
     * Counts brands that are neither rejected nor old and that have at least one unanswered
     * question. For example, three accepted current brands with 2, 0 and 3 unanswered questions
     * give 2. The count goes on the first drawer entry and the adapter is told to redraw.
     * onCancelled leaves the previous counter in place.
     */
    public void updateIndicators() {
        new BrandsInteractor(this).getUserBrands(new BrandsInteractor.UserBrandsCallback() {
            @Override
            public void onFinished(final List<Brand> brands) {
                int count = 0;
                for (final Brand brand : brands) {
                    if (!brand.isRejected() && !brand.isOld() && brand.getUnansweredQuestions() > 0) {
                        count++;
                    }
                }
                mDrawerItems.get(0).setCounterValue(count);
                mNavigationDrawerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled() {
            }

            @Override
            public void onError() {
                // Return to brand selection
                startActivity(new Intent(ActivityMain.this, ActivityBrand.class));
                ActivityMain.this.finish();
            }
        });
    }

    /**
     * Reuses a FragmentBrands already registered under its tag, or creates a new one, then
     * replaces the content area with it without adding a back-stack entry. animate only adds the
     * open transition.
     */
    public void showBrands(final boolean animate) {

        // Add fragment
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FragmentBrands.TAG);
        if ((fragment == null) || !(fragment instanceof FragmentBrands)) {
            fragment = new FragmentBrands();
        }
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (animate) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
        transaction.replace(R.id.content, fragment, FragmentBrands.TAG);
        transaction.disallowAddToBackStack();
        transaction.commit();

    }

    /**
     * Works like showBrands, but for FragmentBrand. A new fragment receives mBrandId, while a
     * reused one keeps its own brand ID. The listener is set on every call, so a reused fragment
     * also reports to this activity.
     */
    public void showDialogs(final boolean animate) {

        // Create or reuse brand fragment
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FragmentBrand.TAG);
        if ((fragment == null) || !(fragment instanceof FragmentBrand)) {
            final FragmentBrand fragmentBrand = new FragmentBrand();
            fragmentBrand.setBrandId(mBrandId);
            fragment = fragmentBrand;
        }
        ((FragmentBrand) fragment).setBrandListener(this);

        // Show fragment
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (animate) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
        transaction.replace(R.id.content, fragment, FragmentBrand.TAG);
        transaction.disallowAddToBackStack();
        transaction.commit();

    }

    /**
     * Returns true only when the user details and the balance are both known and the balance's
     * intValue() is at least ApplicationBriteDor.getPayoutMinimum. For example, with a minimum of
     * 50, a balance of 40 is refused and a balance of 50 is allowed. Each refusal logs its reason.
     */
    public boolean isPayoutAllowed(final UserDetails userDetails) {
        // Check user details first
        if (userDetails == null) {

            Log.e(TAG, "Payment not allowed since no user details are known.");

            return false;

        }

        // Check balance
        if (userDetails.getBalance() == null) {

            Log.e(TAG, "Payment not allowed since user balance is not known.");

            return false;

        }
        if (userDetails.getBalance().intValue() < ApplicationBriteDor.getPayoutMinimum(this)) {

            Log.e(TAG, "Payment not allowed since not enough credits are available.");

            return false;

        }
        return true;
    }

    /**
     * Called by FragmentBrand. Passes the brand and dialogue to the questions screen as the extras
     * "brand" and "dialogue".
     */
    @Override
    public void onShowQuestions(final Brand brand, final Dialogue dialogue) {
        final Intent intentQuestions = new Intent(this, ActivityQuestionsDialogue.class);
        intentQuestions.putExtra("brand", brand);
        intentQuestions.putExtra("dialogue", dialogue);
        startActivity(intentQuestions);
    }

    /**
     * Opens the results only when a stored configuration exists and allows stats. Otherwise the
     * call does nothing. Only the dialogue's ID is passed, under "dialogue_id".
     */
    @Override
    public void onShowResults(final Brand brand, final Dialogue dialogue) {
        final Configuration configuration = ApplicationBriteDor.getConfiguration(this);
        if (configuration != null && configuration.isAllowStats()) {
            final Intent intentResults = new Intent(this, ActivityResults.class);
            intentResults.putExtra("brand", brand);
            intentResults.putExtra("dialogue_id", dialogue.getId());
            startActivity(intentResults);
        }
    }
}
