/*
 * A support Toolbar that restyles its title TextView with the Neo Sans Std Medium font, the
 * text_medium size and centered gravity. The restyling is applied again after each title change.
 * The toolbar also drops its bottom padding before every measure pass.
 */
package com.britedor.custom;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.britedor.FontUtilities;
import com.britedor.R;

public class NonGrowingToolbar extends Toolbar {
	
	public NonGrowingToolbar(Context context) {
		super(context);
		initializeTypeface();
	}

	public NonGrowingToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeTypeface();
	}

	public NonGrowingToolbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initializeTypeface();
	}

	private void initializeTypeface() {
		CharSequence title = getTitle();
		
		for (int index = 0; index < getChildCount(); index++) {
			View child = getChildAt(index);
			
			if (child != null && child instanceof TextView) {
				TextView textView = ((TextView) child);
				CharSequence text = textView.getText();
				// A child counts as the title only when its text is non-empty and equals
				// getTitle(). The NO_ID check below then skips any such child that has been given
				// an id.
				boolean titleSet = !TextUtils.isEmpty(text) && text.equals(title); 
				
				if (titleSet && textView.getId() == View.NO_ID) {
					textView.setTypeface(FontUtilities.getTypeface(getContext(), "fonts/Neo Sans Std Medium.ttf"));
					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium));
					textView.setGravity(Gravity.CENTER);
				}
			}
		}
	}
	
	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		// Restyling runs after super.setTitle because that call is what creates the title view or
		// updates its text. Running it earlier would find the old text or no title child at all.
		initializeTypeface();
	}
	
	@Override
	public void setTitle(int resId) {
		super.setTitle(resId);
		initializeTypeface();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Bottom padding is reset to 0 before each measure, so it can never add to the toolbar's
		// measured height.
		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), 0);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
}
