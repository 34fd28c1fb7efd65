/*
 * Restyles a platform NumberPicker in two places. At construction, reflection swaps its private
 * divider drawable for a solid color from R.color.background. Any EditText child that arrives
 * through one of the three overridden addView overloads gets the text_medium size and the primary
 * color.
 */
package com.britedor.custom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.britedor.R;

import java.lang.reflect.Field;

/**
 * A NumberPicker that restyles its hidden selection divider and its input text.
 *
 */
public class StyleableNumberPicker extends NumberPicker {

	public StyleableNumberPicker(Context context) {
		super(context);
		changeHiddenStyles();
	}

	public StyleableNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		changeHiddenStyles();
	}

	public StyleableNumberPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		changeHiddenStyles();
	}

	private void changeHiddenStyles() {
		try {
			// The field is looked up on NumberPicker itself, because getDeclaredField on this
			// subclass would not find a private field of its parent.
			Class<?> numberPicker = Class.forName("android.widget.NumberPicker");
			// getDeclaredField throws NoSuchFieldException when the field is absent. The empty
			// catch absorbs it, and the platform divider stays in place.
			Field selectionDivider = numberPicker.getDeclaredField("mSelectionDivider");

			if (selectionDivider != null) {
				selectionDivider.setAccessible(true);
				selectionDivider.set(this, new ColorDrawable(getResources().getColor(R.color.background)));
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void addView(View child) {
		// Each overload styles the child right after super adds it, so an EditText added by any of
		// these three paths gets the same size and color.
		super.addView(child);
		updateViewStyle(child);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		updateViewStyle(child);
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		super.addView(child, params);
		updateViewStyle(child);
	}

	private void updateViewStyle(View view) {
		// setTextSize with COMPLEX_UNIT_PX takes the pixel size already converted by
		// getDimensionPixelSize, so the dimension is not scaled a second time.
		if (view instanceof EditText) {
			((EditText) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.text_medium));
			((EditText) view).setTextColor(getContext().getResources().getColor(R.color.primary));
		}
	}

}
