/*
 * Binds the loading overlay, its progress bar and text, and the toolbar of an
 * ActivityQuestionsDialogue to its fields by view id. inject looks up each view in the source
 * through the finder and assigns it; reset sets the same four fields back to null.
 */
package com.britedor;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class ActivityQuestionsDialogue$$ViewInjector<T extends com.britedor.ActivityQuestionsDialogue> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The last argument names the field, so a missing view's error shows which binding failed.
    view = finder.findRequiredView(source, R.id.loading, "field 'mViewLoading'");
    target.mViewLoading = view;
    // Typed fields go through castView, which checks the view's type before the assignment cast.
    view = finder.castView(finder.findRequiredView(source, R.id.loading_progress, "field 'mViewLoadingProgress'"), R.id.loading_progress, "field 'mViewLoadingProgress'");
    target.mViewLoadingProgress = (ProgressBar) view;
    view = finder.castView(finder.findRequiredView(source, R.id.loading_text, "field 'mViewLoadingText'"), R.id.loading_text, "field 'mViewLoadingText'");
    target.mViewLoadingText = (TextView) view;
    view = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'mViewToolbar'"), R.id.toolbar, "field 'mViewToolbar'");
    target.mViewToolbar = (Toolbar) view;
  }

  /**
   * Clears every field that inject set.
   */
  @Override public void reset(T target) {
    target.mViewLoading = null;
    target.mViewLoadingProgress = null;
    target.mViewLoadingText = null;
    target.mViewToolbar = null;
  }
}
