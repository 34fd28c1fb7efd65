/*
 * Binds the required toolbar of ActivitySimpleInformation by resource ID into mViewToolbar, and
 * sets that field back to null in reset.
 */
package com.britedor;

import android.view.View;

import butterknife.ButterKnife;

public class ActivitySimpleInformation$$ViewInjector<T extends ActivitySimpleInformation> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mViewToolbar'");
    target.mViewToolbar = finder.castView(view, R.id.toolbar, "field 'mViewToolbar'");
  }

  @Override public void reset(T target) {
    target.mViewToolbar = null;
  }
}
