/*
 * Hosts a FragmentSimpleInformation under a toolbar, filled from Intent extras for title, content,
 * image and an optional context title. onCreate reads the extras and finishes when title or
 * content is missing; otherwise it hands the values to the fragment. onResume sends an analytics
 * screen view when a screen name was given. showNoRewardActivity builds the launching Intent from
 * a Brand.
 */
package com.britedor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.britedor.custom.GADimension;
import com.britedor.model.Brand;

import java.util.ArrayList;

/**
 * This Activity is a container for a simple fragment, that needs a toolbar to be rendered. Examples
 * are when showing the no reward info.
 */
public class ActivitySimpleInformation extends BaseActivityTranslucent {

    public final static String TAG = ActivitySimpleInformation.class.getSimpleName();

    public final static String EXTRA_CONTENT = "content";
    public final static String EXTRA_TITLE = "title";
    public final static String EXTRA_CONTEXT_TITLE = "contexttitle";
    public final static String EXTRA_GA_SCREEN_NAME = "ga_screen_name";
    public final static String EXTRA_IMAGE = "image";
    public final static String EXTRA_GA_DIMENSIONS = "ga_dimensions";

    Toolbar mViewToolbar;

    /**
     * All six value fields start null and are filled from the Intent in onCreate.
     */
    String mContextTitle = null;

    String mTitle = null;

    String mContent = null;

    String mScreenName = null;

    String mImage = null;

    ArrayList<GADimension> mDimensions = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.base_activity_toolbar);

        ButterKnife.inject(this);
        setSupportActionBar(mViewToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();

        if (intent != null) {
            mContextTitle = intent.getStringExtra(EXTRA_CONTEXT_TITLE);
            mTitle = intent.getStringExtra(EXTRA_TITLE);
            mContent = intent.getStringExtra(EXTRA_CONTENT);
            mImage = intent.getStringExtra(EXTRA_IMAGE);
            mScreenName = intent.getStringExtra(EXTRA_GA_SCREEN_NAME);

            // A missing extra leaves mDimensions null. Otherwise only GADimension entries are
            // copied, so any other element is dropped.
            Object dimensions = getIntent().getParcelableArrayListExtra(EXTRA_GA_DIMENSIONS);
            if (dimensions instanceof ArrayList<?>) {
                ArrayList<?> dimensionList = (ArrayList<?>) dimensions;
                mDimensions = new ArrayList<GADimension>();
                for (Object o : dimensionList) {
                    if (o instanceof GADimension) {
                        mDimensions.add((GADimension) o);
                    }
                }
            }
        }

        // Title and content are required; image, context title, screen name and dimensions may be
        // null.
        if (mTitle == null) {
            Log.e(TAG, "No title provided.");
            finish();
            return;
        }

        if (mContent == null) {
            Log.e(TAG, "No content provided");
            finish();
            return;
        }

        // Without a context title the activity keeps its default title.
        if (mContextTitle != null) {
            setTitle(mContextTitle);
        }

        FragmentSimpleInformation fragmentSimpleInformation = new FragmentSimpleInformation();
        fragmentSimpleInformation.setTitle(mTitle);
        fragmentSimpleInformation.setContent(mContent);
        fragmentSimpleInformation.setImage(mImage);

        // Each onCreate replaces the container content with a new fragment, kept off the back
        // stack.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragmentSimpleInformation, FragmentSimpleInformation.TAG)
                .disallowAddToBackStack()
                .commit();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Exceptions from building or sending the hit are logged and swallowed, so an analytics
        // failure does not break onResume.
        try {
            if (mScreenName != null) {

                Tracker tracker = ApplicationBriteDor.getTracker(this);
                tracker.setScreenName(mScreenName);
                HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();
                // Each dimension is set under its own ID; the screen view is sent on every resume,
                // not only the first.
                if (mDimensions != null) {
                    for (GADimension ga : mDimensions) {
                        builder.setCustomDimension(ga.getId(), ga.getValue());
                    }
                }

                tracker.send(builder.build());

            }

        } catch (Exception e) {
            Log.e(TAG, "GA Error: ", e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Logs and returns without starting anything when the brand or context is null. Without a
     * reward-disabled description, the content falls back to R.string.no_reward formatted with the
     * brand name. No screen name is put, so that screen sends no analytics hit.
     */
    public static void showNoRewardActivity(Context context, Brand brand) {

        if (brand == null) {
            Log.e(TAG, "Could not show no-reward info because the Brand was not provided.");
            return;
        }

        if (context == null) {
            Log.e(TAG, "Could not show no-reward info because the Context was not provided.");
            return;
        }

        Intent intent = new Intent(context, ActivitySimpleInformation.class);
        intent.putExtra(ActivitySimpleInformation.EXTRA_CONTEXT_TITLE, context.getString(R.string.no_reward));
        intent.putExtra(ActivitySimpleInformation.EXTRA_TITLE, brand.getName());
        intent.putExtra(ActivitySimpleInformation.EXTRA_CONTENT,
                brand.getRewardDisabledDescription() != null ? brand.getRewardDisabledDescription() :
                        context.getString(R.string.no_reward, brand.getName()));
        context.startActivity(intent);
    }

}
