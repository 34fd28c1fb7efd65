/*
 * Shows one zoomable image whose URL is set through setImageUrl before the view is created.
 * onCreateView inflates the layout and passes the URL and the TouchImageView to the shared image
 * loader. Once loading completes it resets the zoom to 1; the other loading events are ignored.
 */
package com.britedor;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.britedor.custom.TouchImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class FragmentSingleImage extends Fragment
{

    /**
     * Read only in onCreateView, so a later setImageUrl call does not change an image that is
     * already shown.
     */
    private String imageUrl;

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View rootView;

        rootView = inflater.inflate(R.layout.list_item_image, container, false);
        final TouchImageView imageView = (TouchImageView) rootView.findViewById(R.id.image);

        ApplicationBriteDor.IMAGE_LOADER.displayImage(imageUrl, imageView,
                new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view)
                    {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason)
                    {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                    {
                        // Resets the zoom once the bitmap is in place, so a newly loaded image
                        // starts unzoomed.
                        imageView.setZoom(1f);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view)
                    {

                    }
                });

        return rootView;
    }
}
