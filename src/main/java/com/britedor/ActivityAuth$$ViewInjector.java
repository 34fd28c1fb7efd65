/*
 * Binds the toolbar view into ActivityAuth.mToolbar on inject and clears it on reset, failing on
 * inject if the toolbar view is absent.
 */
package com.britedor;

import android.view.View;

import butterknife.ButterKnife;

public class ActivityAuth$$ViewInjector<T extends ActivityAuth> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  @Override public void reset(T target) {
    target.mToolbar = null;
  }
}
