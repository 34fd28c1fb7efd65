/*
 * Shows a single image with an optional title and lets the user accept it, which returns its
 * option ID, or cancel. onCreate reads the URL, option ID, title and no-controls flag from the
 * launching Intent, and closes the screen if the URL is missing or blank. onResume loads the image
 * through the application's shared image loader. The next button finishes with RESULT_OK and the
 * option ID under EXTRA_OPTION_ID. The cancel button finishes with RESULT_CANCELED.
 */
package com.britedor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ActivityImageChoiceImage extends BaseActivityTranslucent {

    // ----------------------------------------------------------------------------------------------------------------
    public static final String TAG = ActivityImageChoiceImage.class.getSimpleName();

    /**
     * EXTRA_IMAGE_URL is a required extra: a null or blank value ends the activity in onCreate.
     */
    public static final String EXTRA_IMAGE_URL = "image_url";

    /**
     * This key is used both for the incoming extra and for the extra put on the result Intent in
     * onButtonNextClicked.
     */
    public static final String EXTRA_OPTION_ID = "option_id";

    public static final String EXTRA_TITLE = "title";

    /**
     * When the launching Intent has no value for this key, it reads as false, so the controls are
     * shown.
     */
    public static final String EXTRA_NO_CONTROLS = "no_controls";


    // ----------------------------------------------------------------------------------------------------------------
    TextView mViewTitle;

    ImageView mViewImage;

    Button mViewButtonNext;

    Button mViewButtonCancel;


    // ----------------------------------------------------------------------------------------------------------------
    /** URL to image to show. */
    String mImageUrl = null;

    /** ID of option this image corresponds to. */
    int mOptionId = Integer.MIN_VALUE;

    /** If set, show image without controls. */
    boolean mNoControls = false;

    // ----------------------------------------------------------------------------------------------------------------
    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_choice_image);
        // The views have to be bound here, because the visibility and title calls further down
        // dereference these fields.
        ButterKnife.inject(this);

        // Extract extras
        final Intent intent = getIntent();
        // With no Intent, the screen is closed before any field is set, so mImageUrl stays null.
        if (intent == null) {

            Log.e(TAG, "No options provided.");
            finish();

            return;

        }

        final String imageUrl = intent.getStringExtra(EXTRA_IMAGE_URL);
        // A URL made only of whitespace counts as missing. For example, "  " trims to an empty
        // string and the activity finishes.
        if (imageUrl == null || imageUrl.trim().isEmpty()) {

            Log.e(TAG, "No image URL provided.");
            finish();

            return;

        }
        mImageUrl = imageUrl;

        final int optionId = intent.getIntExtra(EXTRA_OPTION_ID, Integer.MIN_VALUE);
        // A missing option ID is only logged. The activity goes on, so a later accept returns
        // Integer.MIN_VALUE as the option ID.
        if (optionId == Integer.MIN_VALUE) {
            Log.e(TAG, "No option ID provided.");
        }
        mOptionId = optionId;

        mNoControls = intent.getBooleanExtra(EXTRA_NO_CONTROLS, false);
        // With mNoControls set, both buttons are GONE, so neither result handler can be reached
        // from the screen.
        mViewButtonNext.setVisibility(mNoControls ? View.GONE : View.VISIBLE);
        mViewButtonCancel.setVisibility(mNoControls ? View.GONE : View.VISIBLE);

        // Show title
        showTitle(intent.getStringExtra(EXTRA_TITLE));

    }

    @Override
    public void onResume() {

        super.onResume();

        // The image is loaded on every resume, not only at creation, so it is displayed again each
        // time the screen comes back to the front.
        showImage(mImageUrl);

    }

    public void onButtonNextClicked() {

        final Intent intent = new Intent();
        // The result carries only the option ID. The caller matches it back to the option it
        // passed in.
        intent.putExtra(EXTRA_OPTION_ID, mOptionId);
        setResult(Activity.RESULT_OK, intent);
        finish();

    }

    public void onButtonCancelClicked() {

        setResult(Activity.RESULT_CANCELED);
        finish();

    }

    public void showImage(final String imageUrl) {

        ApplicationBriteDor.IMAGE_LOADER.displayImage(imageUrl, mViewImage);

    }

    public void showTitle(final String title) {

        mViewTitle.setText(title);
        // A null title hides the TextView, while an empty string leaves it visible.
        mViewTitle.setVisibility(title != null ? View.VISIBLE : View.GONE);

    }

}
