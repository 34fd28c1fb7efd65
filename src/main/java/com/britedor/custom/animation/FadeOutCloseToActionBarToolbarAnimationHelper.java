/*
 * Adds toolbar title handling to the fade helper. Once the scroll passes the endHeight worked out
 * by the parent class, the title is shown; otherwise it is cleared.
 */
package com.britedor.custom.animation;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class FadeOutCloseToActionBarToolbarAnimationHelper extends FadeOutCloseToActionBarAnimationHelper {

	protected final Toolbar toolbar;
	protected final String title;

	public FadeOutCloseToActionBarToolbarAnimationHelper(Activity activity,
			   View containerView,
			   View animationView,
			   boolean considerActionBarPadding, 
			   boolean considerStatusBarPadding,
			   Toolbar toolbar,
			   String title) {
		super(activity, containerView, animationView, considerActionBarPadding, considerStatusBarPadding);
		this.toolbar = toolbar;
		this.title = title;
		
	}

	@Override
	public void handleScroll(float currentY) {
		super.handleScroll(currentY);
		if (this.toolbar != null) {
			// endHeight holds the value from the last call that was not skipped, which is still
			// right when the parent class returned early for a repeated Y.
			if (currentY > this.endHeight) {
				// Checking the current title first avoids setting the same value again on every
				// scroll event.
				if (this.toolbar.getTitle() == null) {
					this.toolbar.setTitle(this.title);
				}
			}
			else {
				if (this.toolbar.getTitle() != null) {
					this.toolbar.setTitle(null);
				}
			}
		}
	}

}
