/*
 * Shows the toolbar title once the scroll goes past the monitored view's height minus the bar
 * sizes, and clears it otherwise.
 */
package com.britedor.custom.animation;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class UpdateToolbarOnStaticPanelScroll extends AnimationHelper {

	protected final Toolbar toolbar;
	protected final View monitorView;
	protected final String title;

	public UpdateToolbarOnStaticPanelScroll(Activity activity,
			   Toolbar toolbar,
			   View monitorView,
			   String title) {
		super(activity);
		this.toolbar = toolbar;
		this.monitorView = monitorView;
		this.title = title;

	}

	@Override
	public void handleScroll(float currentY) {
		super.handleScroll(currentY);
		// Unlike the fade helper, there is no check for a repeated Y, so this runs on every call.
		// With height 400 and padding 150, the title appears once currentY is above 250.
		int maxY = this.monitorView.getHeight() - this.totalPadding;
		if (this.toolbar != null) {
			if (currentY > maxY) {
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
