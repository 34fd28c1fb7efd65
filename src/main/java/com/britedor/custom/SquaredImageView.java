/*
 * Lets ImageView measure as usual, then overrides only the height.
 */
package com.britedor.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose height always matches its measured width.
 *
 */
public class SquaredImageView extends ImageView {

	public SquaredImageView(Context context) {
		super(context);
	}

	public SquaredImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquaredImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The width wins: a 300 by 200 measurement becomes 300 by 300, even when the parent's
		// height limit is smaller.
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}

}
