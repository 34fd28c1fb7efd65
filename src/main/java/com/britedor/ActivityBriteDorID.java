/*
 * Shows one UserDetails record. onCreate sets up the toolbar layout, takes the record from the
 * starting intent, then places a FragmentBriteDorID holding it in the container. Without a record
 * the activity logs an error and finishes before adding any fragment.
 */
package com.britedor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import butterknife.ButterKnife;
import butterknife.InjectView;

import icepick.Icicle;

import com.britedor.model.UserDetails;

/**
 * Display an activity with a single fragment detailing {@link #mUserDetails}.
**/

public class ActivityBriteDorID extends BaseActivityTranslucent {
	public static final String TAG = ActivityBriteDorID.class.getSimpleName();

	/**
	 * Intent extra key under which callers pass the UserDetails parcelable.
	 */
	public static final String EXTRA_USER_DETAILS = "userdetails";

	@InjectView(R.id.toolbar) Toolbar mViewToolbar;

	/**
	 * Saved into and restored from instance state by ActivityBriteDorID$$Icepick.
	 */
	@Icicle
	UserDetails mUserDetails = null;


	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.base_activity_toolbar);
		ButterKnife.inject(this);
		setSupportActionBar(mViewToolbar);

		if (getSupportActionBar() != null)
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		Intent startingIntent = getIntent();
		if (startingIntent != null) {
			Parcelable userDetails = startingIntent.getParcelableExtra(EXTRA_USER_DETAILS);
			// An extra of any other Parcelable type is ignored, leaving whatever mUserDetails
			// already holds.
			if (userDetails != null && userDetails instanceof UserDetails) {
				this.mUserDetails = (UserDetails)userDetails;
			}
		}

		if (mUserDetails == null) {
			Log.e(TAG, "No user details provided.");
			finish();
			return;
		}

		// A new fragment is built on every onCreate, including recreation. replace swaps out any
		// fragment already in the container, and no back-stack entry is added, so Back leaves the
		// activity.
		FragmentBriteDorID fragment = new FragmentBriteDorID();
		fragment.setUserDetails(mUserDetails);

		getSupportFragmentManager()
			.beginTransaction()
			.replace(R.id.container, fragment, FragmentBriteDorID.TAG)
			.disallowAddToBackStack()
			.commit();
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The toolbar's Up arrow closes the screen rather than navigating to a parent.
			case android.R.id.home:
				finish();
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
