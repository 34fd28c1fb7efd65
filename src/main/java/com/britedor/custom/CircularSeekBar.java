package com.britedor.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.britedor.R;

/**
 * A circular slider: the range min..max runs clockwise once around a ring from 12 o'clock. The
 * arc up to the progress is drawn over a faint full ring, with a round pointer at its end.
 * Touching or dragging anywhere on the view moves the pointer to the touch's angle.
 */
public class CircularSeekBar extends View {

	private static final float STROKE_WIDTH_DP = 8f;
	private static final float POINTER_RADIUS_DP = 12f;

	private int mMin = 0;
	private int mMax = 100;
	private int mProgress = 0;

	private Paint mPaintTrack = null;
	private Paint mPaintArc = null;
	private Paint mPaintPointer = null;
	private final RectF mOval = new RectF();
	private float mPointerRadius = 0f;

	private OnCircularSeekBarChangeListener mListener = null;

	public interface OnCircularSeekBarChangeListener {
		public void onProgressChanged(CircularSeekBar seekBar, int progress, boolean fromUser);

		public void onStopTrackingTouch(CircularSeekBar seekBar);

		public void onStartTrackingTouch(CircularSeekBar seekBar);
	}

	public CircularSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	private void initialize() {
		final float density = getResources().getDisplayMetrics().density;
		final int color = getResources().getColor(R.color.circular_progress);
		mPointerRadius = POINTER_RADIUS_DP * density;

		mPaintArc = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintArc.setStyle(Paint.Style.STROKE);
		mPaintArc.setStrokeWidth(STROKE_WIDTH_DP * density);
		mPaintArc.setStrokeCap(Paint.Cap.ROUND);
		mPaintArc.setColor(color);

		// The same hue at a quarter alpha.
		mPaintTrack = new Paint(mPaintArc);
		mPaintTrack.setColor((color & 0xFFFFFF) | 0x40000000);

		mPaintPointer = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintPointer.setColor(color);
	}

	public void setOnSeekBarChangeListener(OnCircularSeekBarChangeListener l) {
		mListener = l;
	}

	/**
	 * Raises the progress to the new minimum when it lies below it.
	 */
	public void setMin(int min) {
		mMin = min;
		mProgress = Math.max(mProgress, mMin);
		invalidate();
	}

	/**
	 * Lowers the progress to the new maximum when it lies above it.
	 */
	public void setMax(int max) {
		mMax = max;
		mProgress = Math.min(mProgress, mMax);
		invalidate();
	}

	public int getProgress() {
		return mProgress;
	}

	/**
	 * Sets the progress, kept within min..max, and tells the listener as a change not from the user.
	 */
	public void setProgress(int progress) {
		mProgress = Math.max(mMin, Math.min(progress, mMax));
		invalidate();
		if (mListener != null) {
			mListener.onProgressChanged(this, mProgress, false);
		}
	}

	/**
	 * The share of the range reached, 0..1; 0 when the range is empty.
	 */
	private float getFraction() {
		return mMax > mMin ? (float) (mProgress - mMin) / (mMax - mMin) : 0f;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Square where the height is free, for example inside a ScrollView.
		setMeasuredDimension(getMeasuredWidth(), resolveSize(getMeasuredWidth(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final float centerX = getWidth() / 2f;
		final float centerY = getHeight() / 2f;
		// The pointer must fit inside the view at any angle.
		final float radius = Math.min(centerX, centerY) - mPointerRadius;
		if (radius <= 0) {
			return;
		}
		mOval.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
		canvas.drawOval(mOval, mPaintTrack);

		final float sweep = getFraction() * 360f;
		canvas.drawArc(mOval, -90f, sweep, false, mPaintArc);

		final double angle = Math.toRadians(sweep);
		canvas.drawCircle(centerX + radius * (float) Math.sin(angle),
				centerY - radius * (float) Math.cos(angle), mPointerRadius, mPaintPointer);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// A surrounding ScrollView must not take the drag over.
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				if (mListener != null) {
					mListener.onStartTrackingTouch(this);
				}
				moveTo(event.getX(), event.getY(), false);
				return true;
			case MotionEvent.ACTION_MOVE:
				moveTo(event.getX(), event.getY(), true);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mListener != null) {
					mListener.onStopTrackingTouch(this);
				}
				return true;
			default:
				return true;
		}
	}

	/**
	 * Sets the progress from the touch's clockwise angle from 12 o'clock. While dragging, a jump of
	 * more than half the ring means the pointer crossed 12 o'clock, so it stays at that end.
	 */
	private void moveTo(float x, float y, boolean dragging) {
		double angle = Math.atan2(x - getWidth() / 2f, getHeight() / 2f - y);
		if (angle < 0) {
			angle += 2 * Math.PI;
		}
		float fraction = (float) (angle / (2 * Math.PI));
		final float current = getFraction();
		if (dragging && Math.abs(fraction - current) > 0.5f) {
			fraction = current > 0.5f ? 1f : 0f;
		}
		final int progress = mMin + Math.round(fraction * (mMax - mMin));
		if (progress != mProgress) {
			mProgress = progress;
			invalidate();
			if (mListener != null) {
				mListener.onProgressChanged(this, mProgress, true);
			}
		}
	}

}
