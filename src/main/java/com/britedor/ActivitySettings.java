/*
 * Settings screen: sets up the toolbar with an Up button and places a FragmentSettings in the
 * layout's container, closing itself when Up is pressed.
 */
package com.britedor;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.ButterKnife;

/**
 * The Activity that handles the Home screen of the Settings.
 */
public class ActivitySettings extends BaseActivityTranslucent {

    /**
     * Log tag.
     */
    public final static String TAG = ActivitySettings.class.getSimpleName();

    /**
     * The toolbar
     */
    Toolbar mViewToolbar;

    /**
     * GA Screen name
     */
    public final static String SCREEN_NAME = "Settings Home";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before inject, which binds mViewToolbar from this layout; the layout also
        // provides the container the fragment goes into.
        setContentView(R.layout.base_activity_toolbar);
        ButterKnife.inject(this);

        setSupportActionBar(mViewToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        FragmentSettings fragmentSettings = new FragmentSettings();

        // The replace runs on every onCreate, and disallowAddToBackStack keeps the fragment off
        // the back stack so that Back leaves the activity.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragmentSettings, FragmentSettings.TAG)
                .disallowAddToBackStack()
                .commit();
    }


    @Override
    public void onResume() {
        super.onResume();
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
}
