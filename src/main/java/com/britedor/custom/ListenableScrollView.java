/*
 * A ScrollView that passes each scroll position change to at most one registered listener. The
 * listener gets the new and old vertical offsets and their difference. The listener is optional,
 * and setting null stops the callbacks.
 */
package com.britedor.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ListenableScrollView extends ScrollView {

	public static final String TAG = ListenableScrollView.class.getSimpleName();

	private VerticalScrollListener mVerticalScrollListener = null;

	public ListenableScrollView(Context context) {
		super(context);
	}

	public ListenableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListenableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setVerticalScrollListener(VerticalScrollListener verticalScrollListener) {
		mVerticalScrollListener = verticalScrollListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);
		if (mVerticalScrollListener != null) {
			// deltaY is positive when the content scrolls down: going from oldY 100 to y 140
			// reports 40, and scrolling back reports a negative value.
			mVerticalScrollListener.onVerticalScroll(this, y, oldY, y - oldY);
		}
	}

	public interface VerticalScrollListener {
		public void onVerticalScroll(ListenableScrollView view, int y, int oldY, int deltaY);
	}

}
