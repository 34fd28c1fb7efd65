/*
 * Binds the five splash-screen views of an ActivityStart to its fields and clears them again.
 * inject looks up each view by id in the source through the ButterKnife finder and casts it to the
 * field's type. reset nulls the same fields so the views are no longer held. The quoted field name
 * passed with each id is used for the error text when a required view is absent.
 */
package com.britedor;

import android.view.View;

import butterknife.ButterKnife;

public class ActivityStart$$ViewInjector<T extends ActivityStart> implements ButterKnife.Injector<T> {
  /**
   * Runs during ButterKnife.inject, so the layout holding these ids must already be set on the
   * target. Each pair of calls reuses the one local view: look up, then cast and assign.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.splash_image, "field 'mViewImageMain'");
    target.mViewImageMain = finder.castView(view, R.id.splash_image, "field 'mViewImageMain'");
    view = finder.findRequiredView(source, R.id.splash_progress, "field 'mViewCircularProgress'");
    target.mViewCircularProgress = finder.castView(view, R.id.splash_progress, "field 'mViewCircularProgress'");
    view = finder.findRequiredView(source, R.id.splash_progress_part_1, "field 'mViewCircularProgressPart1'");
    target.mViewCircularProgressPart1 = finder.castView(view, R.id.splash_progress_part_1, "field 'mViewCircularProgressPart1'");
    view = finder.findRequiredView(source, R.id.splash_progress_part_2, "field 'mViewCircularProgressPart2'");
    target.mViewCircularProgressPart2 = finder.castView(view, R.id.splash_progress_part_2, "field 'mViewCircularProgressPart2'");
    view = finder.findRequiredView(source, R.id.splash_image_text, "field 'mViewTextMain'");
    target.mViewTextMain = finder.castView(view, R.id.splash_image_text, "field 'mViewTextMain'");
  }

  /**
   * Nulls exactly the five fields that inject assigns.
   */
  @Override public void reset(T target) {
    target.mViewImageMain = null;
    target.mViewCircularProgress = null;
    target.mViewCircularProgressPart1 = null;
    target.mViewCircularProgressPart2 = null;
    target.mViewTextMain = null;
  }
}
