/*
 * Pins a view to the screen. Once the scroll goes past the view's height minus the bar sizes, the
 * view is translated down by the extra distance.
 */
package com.britedor.custom.animation;

import android.app.Activity;
import android.view.View;

public class KeepPanelOnScreenAnimationHelper extends AnimationHelper {

	protected final View view;
	protected float mLastY = Float.NEGATIVE_INFINITY;

	public KeepPanelOnScreenAnimationHelper(Activity activity, View view) {
		super(activity);
		this.view = view;
	}

	@Override
	public void handleScroll(float currentY) {
		super.handleScroll(currentY);
		if (currentY == this.mLastY) {
			return;
		}
		this.mLastY = currentY;
		
		float lastHeight = this.view.getHeight();
		float endHeight = lastHeight - this.totalPadding;
		float yTrans;
		
		if (currentY > endHeight) {
			// With height 500, totalPadding 150 and currentY 400, the view moves down by 50.
			yTrans = (currentY - endHeight);
		}
		else {
			yTrans = 0;
		}
		
		this.view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		this.view.setTranslationY(yTrans);
	}
	
}
