/*
 * A TextView that applies the "fonts/Marianina FY Bold.ttf" asset through FontUtilities in each of
 * its three constructors, so the font is set whether the view is built in code or inflated.
 */
package com.britedor.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.britedor.FontUtilities;

public class MarianinaBoldTextView extends TextView {

	public MarianinaBoldTextView(Context context) {
		super(context);
		FontUtilities.setTypeface(this, "fonts/Marianina FY Bold.ttf");
	}

	public MarianinaBoldTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		FontUtilities.setTypeface(this, "fonts/Marianina FY Bold.ttf");
	}

	public MarianinaBoldTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		FontUtilities.setTypeface(this, "fonts/Marianina FY Bold.ttf");
	}

}
