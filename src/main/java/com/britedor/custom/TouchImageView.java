package com.britedor.custom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that fits its image to the view at zoom 1, zooms up to MAX_ZOOM with a pinch and
 * pans the zoomed image with a drag. The image never leaves the view's edges; a smaller side is
 * centred. A pager around it swipes only once the image cannot pan further that way.
 */
public class TouchImageView extends ImageView {

	private static final float MAX_ZOOM = 4f;

	private final Matrix mMatrix = new Matrix();
	private ScaleGestureDetector mScaleDetector = null;

	private float mZoom = 1f;
	private float mTransX = 0f;
	private float mTransY = 0f;
	private float mImageWidth = 0f;

	private float mLastX = 0f;
	private float mLastY = 0f;
	private boolean mHasLast = false;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	private void initialize() {
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {

			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomAround(mZoom * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}

		});
		updateMatrix();
	}

	/**
	 * Zooms about the view's centre; 1 shows the whole image.
	 */
	public void setZoom(float zoom) {
		zoomAround(zoom, getWidth() / 2f, getHeight() / 2f);
	}

	private void zoomAround(float zoom, float focusX, float focusY) {
		zoom = Math.max(1f, Math.min(MAX_ZOOM, zoom));
		// The image point under the focus stays under it.
		mTransX = focusX - (focusX - mTransX) * zoom / mZoom;
		mTransY = focusY - (focusY - mTransY) * zoom / mZoom;
		mZoom = zoom;
		updateMatrix();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		updateMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateMatrix();
	}

	private void updateMatrix() {
		// The super constructor sets a drawable before this class's fields exist.
		if (mScaleDetector == null) {
			return;
		}
		Drawable drawable = getDrawable();
		if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
				|| getWidth() == 0 || getHeight() == 0) {
			return;
		}
		float scale = Math.min((float) getWidth() / drawable.getIntrinsicWidth(),
				(float) getHeight() / drawable.getIntrinsicHeight()) * mZoom;
		mImageWidth = drawable.getIntrinsicWidth() * scale;
		mTransX = clampTranslation(mTransX, getWidth(), mImageWidth);
		mTransY = clampTranslation(mTransY, getHeight(), drawable.getIntrinsicHeight() * scale);
		mMatrix.setScale(scale, scale);
		mMatrix.postTranslate(mTransX, mTransY);
		setImageMatrix(mMatrix);
	}

	private static float clampTranslation(float translation, float viewSize, float imageSize) {
		if (imageSize <= viewSize) {
			return (viewSize - imageSize) / 2f;
		}
		return Math.max(viewSize - imageSize, Math.min(0f, translation));
	}

	@Override
	public boolean canScrollHorizontally(int direction) {
		// Half a pixel of slack, so a width-fitted image at zoom 1 lets the pager swipe.
		if (direction < 0) {
			return mTransX < -0.5f;
		}
		return mTransX + mImageWidth > getWidth() + 0.5f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);

		// Panning follows the mean of all pointers, so a pinch can pan as well.
		float x = 0f;
		float y = 0f;
		for (int i = 0; i < event.getPointerCount(); i++) {
			x += event.getX(i);
			y += event.getY(i);
		}
		x /= event.getPointerCount();
		y /= event.getPointerCount();

		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_POINTER_DOWN:
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				mHasLast = false;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// The mean jumps when a pointer leaves, so the next move starts afresh.
				mHasLast = false;
				break;
			case MotionEvent.ACTION_DOWN:
				mHasLast = false;
				// falls through, to take the first position
			case MotionEvent.ACTION_MOVE:
				if (mHasLast) {
					mTransX += x - mLastX;
					mTransY += y - mLastY;
					updateMatrix();
				}
				mLastX = x;
				mLastY = y;
				mHasLast = true;
				break;
			default:
				mHasLast = false;
				break;
		}
		return true;
	}

}
