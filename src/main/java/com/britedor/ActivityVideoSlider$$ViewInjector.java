/*
 * Binds the pager, its circle indicator and the close button of an ActivityVideoSlider to its
 * fields and clears them. inject looks up each required view by id in the source and casts it to
 * its field's type, and reset nulls the same three fields.
 */
package com.britedor;

import android.view.View;

import butterknife.ButterKnife;

public class ActivityVideoSlider$$ViewInjector<T extends ActivityVideoSlider> implements ButterKnife.Injector<T> {
  /**
   * Must run after the layout with these ids is set on the target, as ButterKnife.inject does in
   * onCreate.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager_images, "field 'mViewPagerImages'");
    target.mViewPagerImages = finder.castView(view, R.id.viewpager_images, "field 'mViewPagerImages'");
    view = finder.findRequiredView(source, R.id.indicator_statements, "field 'mPagerIndicator'");
    target.mPagerIndicator = finder.castView(view, R.id.indicator_statements, "field 'mPagerIndicator'");
    view = finder.findRequiredView(source, R.id.btn_close, "field 'mCloseButton'");
    target.mCloseButton = finder.castView(view, R.id.btn_close, "field 'mCloseButton'");
  }

  /**
   * Nulls exactly the three fields that inject assigns.
   */
  @Override public void reset(T target) {
    target.mViewPagerImages = null;
    target.mPagerIndicator = null;
    target.mCloseButton = null;
  }
}
