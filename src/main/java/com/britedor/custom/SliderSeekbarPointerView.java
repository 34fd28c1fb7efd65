/*
 * A View that draws a solid triangle pointing down and filling its bounds. Its color defaults to
 * the slider_seekbar_background resource and can be changed with setColor.
 */
package com.britedor.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.britedor.R;

public class SliderSeekbarPointerView extends View {

	private int mColor = 0;

	public SliderSeekbarPointerView(Context context) {
		super(context);
		initialize(null);
	}

	public SliderSeekbarPointerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(attrs);
	}

	public SliderSeekbarPointerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(attrs);
	}

	private void initialize(AttributeSet attrs) {
		mColor = getResources().getColor(R.color.slider_seekbar_background);
	}

	/**
	 * Stores the color without calling invalidate, so the new color appears only when the view
	 * next redraws.
	 */
	public void setColor(int color) {
		mColor = color;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int w = getWidth();
		int h = getHeight();

		Path path = new Path();
		// The path runs from top-left to bottom-center to top-right and back, so the tip sits at
		// the bottom edge's midpoint; with w 20 and h 10 the tip is at (10, 10).
		path.moveTo(0, 0);
		path.lineTo(w / 2, h);
		path.lineTo(w, 0);
		path.lineTo(0, 0);
		path.close();

		Paint paint = new Paint();
		paint.setColor(mColor);

		canvas.drawPath(path, paint);
	}

}
