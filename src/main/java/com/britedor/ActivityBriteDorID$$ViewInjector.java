/*
 * Binds the toolbar view of ActivityBriteDorID into mViewToolbar, failing with a message naming
 * the field if the layout lacks R.id.toolbar, and clears the reference again in reset.
 */
package com.britedor;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

public class ActivityBriteDorID$$ViewInjector<T extends ActivityBriteDorID> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mViewToolbar'");
    target.mViewToolbar = finder.castView(view, R.id.toolbar, "field 'mViewToolbar'");
  }

  @Override public void reset(T target) {
    target.mViewToolbar = null;
  }
}
