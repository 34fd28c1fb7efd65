package com.britedor.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * The message a list shows in its place while it has no items (ListView.setEmptyView), centred
 * in the regular font.
 */
public class EmptyView extends NeoSansStdTextView {

	public EmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

}
