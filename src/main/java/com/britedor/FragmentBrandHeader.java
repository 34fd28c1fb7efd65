/*
 * Shows a header for one dialogue and its brand, built from the two Parcelable objects placed in
 * the arguments by newInstance and read back in onCreate. The view step binds the widgets, draws
 * the brand logo in grayscale through the shared image loader, and fills in the title, the publish
 * date or an "unpublished" text, and the maximum respondents. The dialogue code and its label are
 * shown only when a non-empty code is present.
 */
package com.britedor;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.britedor.model.Brand;
import com.britedor.model.Dialogue;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FragmentBrandHeader extends BaseFragmentAutoInstanceState {

    private Dialogue mDialogue;
    private Brand mBrand;
    ImageView mBrandImage;
    TextView mDialogTitle;
    TextView mViewDialogueDate;
    TextView mViewMaxRespondents;
    TextView mViewDialogueCodeLabel;
    TextView mViewDialogueCode;

    /**
     * Argument keys used both when writing in newInstance and when reading in onCreate.
     */
    public static String PARCELABLE_DIALOGUE = "parc_dialogue";
    public static String PARCELABLE_BRAND = "parc_brand";


    /**
     * Passing data through the argument Bundle lets Android hand the same values back when it
     * recreates the fragment.
     */
    public static FragmentBrandHeader newInstance(Dialogue dialogue, Brand brand) {
        FragmentBrandHeader fragment = new FragmentBrandHeader();
        Bundle args = new Bundle();
        args.putParcelable(PARCELABLE_DIALOGUE, dialogue);
        args.putParcelable(PARCELABLE_BRAND, brand);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires arguments set by newInstance; a fragment created any other way has no arguments
        // to read here.
        mDialogue = getArguments().getParcelable(PARCELABLE_DIALOGUE);
        mBrand = getArguments().getParcelable(PARCELABLE_BRAND);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_brand_header, container, false);

        ButterKnife.inject(this, rootView);

        // set a color filter to image brand
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 removes all color, so the logo is drawn in grayscale.
        matrix.setSaturation(0);
        ColorMatrixColorFilter cf = new ColorMatrixColorFilter(matrix);
        mBrandImage.setColorFilter(cf);


        // add text data in widgets


        // dialog title
        String dialogTitle = mDialogue.getTitle();
        mDialogTitle.setText(dialogTitle);


        // brand logo
        String logoBrand = mBrand.getImageURL();
        DisplayImageOptions options = ApplicationBriteDor.getAlwaysFadingImageLoaderConfiguration();
        ApplicationBriteDor.IMAGE_LOADER.displayImage(Utils.getFullImageUrl(getActivity(), logoBrand),
                mBrandImage,
                options);

        // Publish date
        if (mDialogue.getPublishDate() > 0) {
            // The stored value is taken as seconds and scaled to milliseconds for Date; for
            // example 1500 becomes 1500000.
            Date date = new Date(mDialogue.getPublishDate() * 1000);
            DateFormat df = SimpleDateFormat
                    .getDateTimeInstance(SimpleDateFormat.SHORT,
                            SimpleDateFormat.SHORT);
            String formattedDate = df.format(date);
            mViewDialogueDate.setText(formattedDate);
        } else {
            mViewDialogueDate.setText(R.string.unpublished);
        }

        // Max respondents
        int maxNumberOfResponses = mDialogue.getMaxRespondents();
        mViewMaxRespondents.setText(String.valueOf(maxNumberOfResponses));

        // Dialogue code
        if( null != mDialogue.getCode()) {
            String code = mDialogue.getCode().getCode();
            if(!TextUtils.isEmpty(code)) {
                mViewDialogueCodeLabel.setVisibility(View.VISIBLE);
                mViewDialogueCode.setText(code);
            }
        }

        return rootView;
    }
}
