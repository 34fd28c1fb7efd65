/*
 * A composite slider that wraps a SeekBar with a fill bar, a value text, a hint, a label and a
 * pointer. Its range starts at a movable minimum, but the inner SeekBar always runs from 0 to max
 * minus min, and the public getters and setters add or subtract mMin. Every progress change, touch
 * start and touch stop first resizes the fill and updates the value text, then forwards to the
 * outside listener. Label and pointer positions are recomputed only when the label's layout
 * changes.
 */
package com.britedor.custom;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.britedor.R;

public class SliderSeekBar extends LinearLayout {

	private final Handler mHandler = new Handler();

	private SeekBar mViewSeekBar = null;
	private View mViewProgressFill = null;
	private TextView mViewProgressValue = null;
	private TextView mViewProgressHint = null;
	private View mViewProgressPointer = null;
	private View mViewProgressLabel = null;

	private SeekBar.OnSeekBarChangeListener mListenerOnSeekBarChange = null;

	/**
	 * Pixel inset from each end of the thumb's travel that the pointer is kept within; read from a
	 * dimension resource in initialize.
	 */
	private int mCornerRadius = 0;
	/**
	 * Offset between public values and the inner SeekBar's 0-based values; defaults to 0, so
	 * public and inner values match until setMin is called.
	 */
	private int mMin = 0;

	public SliderSeekBar(Context context) {
		super(context);
		initialize(null);
	}

	public SliderSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(attrs);
	}

	public SliderSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(attrs);
	}

	private void initialize(AttributeSet attrs) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.view_slider_seekbar, this);

		mViewSeekBar = (SeekBar) view.findViewById(R.id.progress_seekbar);
		mViewProgressFill = view.findViewById(R.id.progress_fill);
		mViewProgressHint = (TextView) view.findViewById(R.id.progress_hint);
		mViewProgressValue = (TextView) view.findViewById(R.id.progress_value);
		mViewProgressLabel = view.findViewById(R.id.progress_label);
		mViewProgressPointer = view.findViewById(R.id.progress_pointer);

		// Label and pointer are placed only after layout, because the label's width is unknown
		// before then. The fill is sized again then too, since it follows this view's width.
		mViewProgressLabel.addOnLayoutChangeListener(new OnLayoutChangeListener() {

			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				syncProgressOnChange();
				syncViewsAfterMeasure();
			}

		});

		mCornerRadius = getResources().getDimensionPixelSize(R.dimen.slider_seekbar_corner_radius);

		mViewSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				onThisProgressChanged(seekBar, progress, fromUser);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				onThisStartTrackingTouch(seekBar);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				onThisStopTrackingTouch(seekBar);
			}

		});
	}

	/**
	 * Each SeekBar callback resizes the fill before notifying the outside listener. The progress
	 * passed on is the inner value without mMin added; getProgress() on this view gives the public
	 * value.
	 */
	private void onThisProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		syncProgressOnChange();
		if (mListenerOnSeekBarChange != null) {
			mListenerOnSeekBarChange.onProgressChanged(seekBar, progress, fromUser);
		}
	}

	private void onThisStartTrackingTouch(SeekBar seekBar) {
		syncProgressOnChange();
		if (mListenerOnSeekBarChange != null) {
			mListenerOnSeekBarChange.onStartTrackingTouch(seekBar);
		}
	}

	private void onThisStopTrackingTouch(SeekBar seekBar) {
		syncProgressOnChange();
		if (mListenerOnSeekBarChange != null) {
			mListenerOnSeekBarChange.onStopTrackingTouch(seekBar);
		}
	}

	/**
	 * Only one listener is kept: a later call replaces the earlier one, and null stops forwarding.
	 */
	public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener l) {
		mListenerOnSeekBarChange = l;
	}

	/**
	 * getMax is read after mMin changes, so the inner max and inner progress stay as they were and
	 * the public maximum and progress shift with the minimum. Call setMin before setMax and
	 * setProgress: setMin(10) then setMax(50) gives inner max 40 and a range of 10 to 50.
	 */
	public void setMin(int minimum) {
		mMin = minimum;
		setMax(getMax());
		syncProgressOnChange();
	}

	public int getMin() {
		return mMin;
	}

	public void setMax(int maximum) {
		// Stores only the span; for example, min 10 and maximum 50 give the inner SeekBar a max of
		// 40.
		mViewSeekBar.setMax(maximum - mMin);
		syncProgressOnChange();
	}

	public int getMax() {
		return mViewSeekBar.getMax() + mMin;
	}

	public void setProgress(int progress) {
		// Converted to the inner 0-based value, which the SeekBar clamps into 0 to its inner max.
		mViewSeekBar.setProgress(progress - mMin);
		syncProgressOnChange();
	}

	public int getProgress() {
		return mViewSeekBar.getProgress() + mMin;
	}

	/**
	 * The fill is recomputed here even though only the hint text changes.
	 */
	public void setProgressHint(String text) {
		mViewProgressHint.setText(text);
		syncProgressOnChange();
	}

	public String getProgressHint() {
		return mViewProgressHint.getText().toString();
	}

	private void syncProgressOnChange() {
		// The numerator and denominator reduce to the inner progress and inner max. When the inner
		// max is 0 the fraction is NaN, and the int casts below turn both widths into 0.
		float progress = (float) (getProgress() - mMin) / (float) (getMax() - mMin);

		// width of the seek bar's thumb.
		int payloadWidthMin = mViewSeekBar.getThumb().getIntrinsicWidth();

		// share of the full width at the current progress.
		int payloadWidthMax = (int) (getWidth() * progress);

		// final fill width, interpolated between the thumb width and the
		// full width.
		int payloadWidth = (int) (payloadWidthMin * (1f - progress)) + payloadWidthMax;

		// The value text shows the public progress, with mMin included.
		mViewProgressValue.setText(String.valueOf(getProgress()));

		ViewGroup.LayoutParams fillParams = mViewProgressFill.getLayoutParams();
		// Example: with a 40 px thumb, a 400 px view and progress 0.25, the fill is 30 + 100 = 130
		// px. At progress 0 it equals the thumb width, and at 1 it equals the full width.
		fillParams.width = payloadWidth;
		mViewProgressFill.setLayoutParams(fillParams);
	}

	/**
	 * Reads getWidth and the label's width, so it gives useful positions only after layout; it
	 * runs from the label's layout-change listener.
	 */
	private void syncViewsAfterMeasure() {
		float progressInteger = getProgress() - mMin;
		float progressOverall = getMax() - mMin;
		float progress = progressInteger / progressOverall;

		// width of the seek bar's thumb.
		int payloadWidthMin = mViewSeekBar.getThumb().getIntrinsicWidth();

		// width the thumb can travel.
		int barWidth = getWidth() - payloadWidthMin;

		// thumb offset at the current progress.
		int payloadWidthMax = (int) (barWidth * progress);

		int labelWidth = mViewProgressLabel.getWidth();
		int pointerX = payloadWidthMax;
		// Centers the label over the thumb. Example: in a 440 px view with a 40 px thumb, barWidth
		// is 400, progress 0.5 gives pointerX 200, and a 100 px label gets labelX 200 - 50 + 20 =
		// 170.
		int labelX = pointerX - labelWidth / 2 + payloadWidthMin / 2;

		int payloadWidthMinPointer = mCornerRadius;
		int payloadWidthMaxPointer = barWidth - mCornerRadius;
		int thumbnailFullWidth = barWidth + payloadWidthMin;

		// get the neccessary pointer position.
		if (pointerX < payloadWidthMinPointer) {
			// The pointer stays at least mCornerRadius from either end of the travel range: with
			// radius 8 and barWidth 400, offsets 0 and 400 become 8 and 392.
			pointerX = payloadWidthMinPointer;
		} else if (pointerX > payloadWidthMaxPointer) {
			pointerX = payloadWidthMaxPointer;
		}

		// get the neccessary label position.
		int labelEndX = labelX + labelWidth;

		// thumbnailFullWidth adds the thumb back to barWidth, so it equals getWidth(). A label
		// that would overhang the right edge is shifted to end there: labelX 370 with width 100 in
		// a 440 px view becomes 340.
		if (labelX < 0) {
			labelX = 0;
		} else if (labelEndX > thumbnailFullWidth) {
			labelX = thumbnailFullWidth - labelWidth;
		}

		// setX moves the views without touching their layout parameters.
		mViewProgressPointer.setX(pointerX);
		mViewProgressLabel.setX(labelX);
	}

}
