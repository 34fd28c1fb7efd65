package com.britedor.custom;

import android.content.Context;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;

/**
 * One checkable entry of an answer list: a row holding a check box, to which a subclass adds its
 * content. Whether one or many entries may be checked is up to the list's owner.
 */
public abstract class ListCheckView extends LinearLayout {

	protected final CheckBox mViewCheck;
	protected final LinearLayout mViewRow;

	public ListCheckView(Context context) {
		super(context);
		setOrientation(VERTICAL);

		final int padding = (int) (12 * getResources().getDisplayMetrics().density);
		mViewRow = new LinearLayout(context);
		mViewRow.setGravity(Gravity.CENTER_VERTICAL);
		mViewRow.setPadding(padding, padding, padding, padding);
		mViewCheck = new CheckBox(context);
		mViewRow.addView(mViewCheck, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(mViewRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public boolean isChecked() {
		return mViewCheck.isChecked();
	}

	public void setChecked(boolean checked) {
		mViewCheck.setChecked(checked);
	}

	/**
	 * @return the entry's text: the option's label, or the typed custom answer
	 */
	public abstract String getText();

}
