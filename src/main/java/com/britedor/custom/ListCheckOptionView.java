package com.britedor.custom;

import android.content.Context;
import android.view.View;

/**
 * A fixed answer option: check box, label and a divider below. The check box takes no touches, so
 * a tap anywhere on the entry goes to the entry's own click listener.
 */
public class ListCheckOptionView extends ListCheckView {

	private final NeoSansStdTextView mViewText;
	private final View mViewDivider;

	public ListCheckOptionView(Context context) {
		super(context);
		mViewCheck.setClickable(false);
		mViewCheck.setFocusable(false);

		mViewText = new NeoSansStdTextView(context);
		mViewRow.addView(mViewText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

		mViewDivider = new View(context);
		mViewDivider.setBackgroundColor(0x1F000000);
		addView(mViewDivider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
	}

	public void setText(String text) {
		mViewText.setText(text);
	}

	@Override
	public String getText() {
		return mViewText.getText().toString();
	}

	public void setDividerBottomVisibility(int visibility) {
		mViewDivider.setVisibility(visibility);
	}

}
