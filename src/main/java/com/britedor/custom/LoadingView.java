/*
 * Inflates a fixed loading layout into this LinearLayout and fills its message from the lv_text
 * XML attribute. Callers can replace the message later with either setText overload. Both
 * constructors take an AttributeSet, so the view can only be built with one, as when inflated from
 * XML.
 */
package com.britedor.custom;

import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.britedor.R;

public class LoadingView extends LinearLayout {

	public static final String TAG = LoadingView.class.getSimpleName();

	private TextView mViewMessage = null;
	private ProgressBar mViewProgressIndicator = null;

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(attrs);
	}

	public LoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(attrs);
	}

	private void initialize(AttributeSet attrs) {
		// Inflating with this view as the root attaches the layout's children here, so the lookups
		// below search this view's own subtree.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.loading_view, this);

		mViewMessage = (TextView) view.findViewById(R.id.loading_message);
		mViewProgressIndicator = (ProgressBar) view.findViewById(R.id.loading_indicator);

		Theme theme = getContext().getTheme();
		// An unset attribute yields null, which leaves the message empty.
		TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.LoadingView, 0, 0);

		try {
			mViewMessage.setText(a.getString(R.styleable.LoadingView_lv_text));
		} finally {
			// Recycling inside finally returns the TypedArray even if setText throws.
			a.recycle();
		}
	}

	public void setText(String text) {
		mViewMessage.setText(text);
	}

	public void setText(int resid) {
		mViewMessage.setText(resid);
	}

}
