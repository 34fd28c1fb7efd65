/*
 * Shows a page with a title, a text body and an optional image. The three strings are set through
 * setters before the view exists and are saved and restored with the instance state. onCreateView
 * binds the views and fills in the texts. It then either hides the image view or posts a load of
 * the full image URL to mHandler.
 */
package com.britedor;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

public class FragmentSimpleInformation extends BaseFragmentAutoInstanceState
{

    @InjectView(R.id.name)
    TextView mViewName;

    @InjectView(R.id.image)
    ImageView mViewImage;

    @InjectView(R.id.description)
    TextView mViewDescription;

    /**
     * TAG for logging.
     */
    public static final String TAG = FragmentSimpleInformation.class.getSimpleName();

    /**
     * Handler to execute code on main thread.
     */
    private final Handler mHandler = new Handler();

    /**
     * Package-private so the same-package state and view injector classes can read and assign
     * these fields.
     */
    String mTitle = null;

    String mContent = null;

    String mImage = null;

    public FragmentSimpleInformation()
    {
        super();
    }

    public void setTitle(String title)
    {
        mTitle = title;
    }

    public void setContent(String content)
    {
        mContent = content;
    }

    public void setImage(String image)
    {
        mImage = image;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Get the layout view
        View view = inflater.inflate(R.layout.fragment_simple_information, container, false);
        ButterKnife.inject(this, view);

        // Set the title
        mViewName.setText(mTitle);

        // Set the content
        mViewDescription.setText(mContent);

        // Set image
        if (mImage != null && !mImage.trim().isEmpty())
        {
            // Reached only for a non-blank image name. The load is posted to mHandler so that it
            // runs after onCreateView has returned the view.
            mViewImage.setVisibility(View.VISIBLE);
            final String imageUrl = Utils.getFullImageUrl(getActivity(), mImage);
            mHandler.post(new Runnable() {

                @Override
                public void run()
                {
                    showImage(imageUrl);
                }

            });
        } else
        {
            // A null or whitespace-only image name hides the view and frees its layout space.
            mViewImage.setVisibility(View.GONE);
        }

        // Continue
        return view;
    }

    public void showImage(String url)
    {
        ApplicationBriteDor.IMAGE_LOADER.displayImage(url, mViewImage);
    }
}
