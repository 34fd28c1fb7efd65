/*
 * A FrameLayout tile that inflates an image, a check mark, overlay text, a highlight and a loading
 * indicator, and switches their visibility. loadImageUrl hands the URL to the shared image loader
 * held by ApplicationBriteDor. The loader's callbacks show the loading indicator when loading
 * starts and hide it on completion, failure or cancellation. Overlay text and the check mark are
 * linked: setting non-null text clears the selection.
 */
package com.britedor.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.britedor.ApplicationBriteDor;
import com.britedor.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class SquaredImageChoiceView extends FrameLayout {

	private SquaredImageView mImageView = null;
	private View mCheckedView = null;
	private TextView mOverlayTextView = null;
	private View mHighlightView = null;
	private View mLoadingView = null;

	public SquaredImageChoiceView(Context context) {
		super(context);
		initialize();
	}

	public SquaredImageChoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public SquaredImageChoiceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	/**
	 * Called by every constructor; calling it again would inflate a second copy of the layout into
	 * this view.
	 */
	public void initialize() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.squared_image_choice_view, this);

		mImageView = (SquaredImageView) view.findViewById(R.id.image);
		mCheckedView = view.findViewById(R.id.image_check);
		mOverlayTextView = (TextView) view.findViewById(R.id.text);
		mHighlightView = view.findViewById(R.id.highlight);
		mLoadingView = view.findViewById(R.id.loading);
	}

	public void showSelectedIcon(boolean isSelected) {
		// super.setSelected updates this view's selected state, while the check mark's visibility
		// is switched separately.
		super.setSelected(isSelected);
		mCheckedView.setVisibility(isSelected? VISIBLE : INVISIBLE);

		if (isSelected) {
			// bringToFront moves the check mark to the end of this FrameLayout's child order, so
			// it draws above the image and the other overlays.
			mCheckedView.bringToFront();
		}
	}

	public void showHighlight(boolean isHighlight) {
		mHighlightView.setVisibility(isHighlight? VISIBLE : INVISIBLE);
	}

	public void setOverlayText(String text) {
		if (text != null) {
			showSelectedIcon(false);
			mOverlayTextView.setText(text);
			mOverlayTextView.setVisibility(VISIBLE);
		} else {
			// Passing null hides the text with GONE but leaves the selection state as it was.
			mOverlayTextView.setVisibility(GONE);
		}
	}

	/**
	 * The image view itself goes to the loader, which sets the bitmap; this listener only drives
	 * the loading indicator.
	 */
	public void loadImageUrl(String imageUrl) {
		ApplicationBriteDor.IMAGE_LOADER.displayImage(imageUrl, mImageView, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				indicateLoading(true);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				indicateLoading(false);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				indicateLoading(false);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				indicateLoading(false);
			}

		});
	}

	/**
	 * Hides with GONE rather than INVISIBLE, unlike the check mark and highlight, so the indicator
	 * is dropped from layout while hidden.
	 */
	public void indicateLoading(boolean isLoading) {
		mLoadingView.setVisibility(isLoading? VISIBLE : GONE);
	}

}
