/*
 * Binds the toolbar, vertical view pager and loading view of ActivityResults by resource ID, and
 * sets the same three fields back to null in reset.
 */
package com.britedor;

import android.view.View;

import butterknife.ButterKnife;

public class ActivityResults$$ViewInjector<T extends ActivityResults> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is required: findRequiredView gets the field name for its failure message, then
    // castView converts the view to the field's type.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.vertical_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vertical_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.loading, "field 'mViewLoading'");
    target.mViewLoading = finder.castView(view, R.id.loading, "field 'mViewLoading'");
  }

  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mViewPager = null;
    target.mViewLoading = null;
  }
}
