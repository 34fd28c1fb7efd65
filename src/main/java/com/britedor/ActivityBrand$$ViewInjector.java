/*
 * Looks up the drawer layout, drawer list, loading view and toolbar by id and casts each one into
 * its ActivityBrand field; a required view that is missing makes inject fail. reset sets all four
 * fields to null so the views can be released.
 */
package com.britedor;

import android.view.View;

import butterknife.ButterKnife;

public class ActivityBrand$$ViewInjector<T extends ActivityBrand> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navigation_drawer_layout, "field 'mViewNavigationDrawer'");
    target.mViewNavigationDrawer = finder.castView(view, R.id.navigation_drawer_layout, "field 'mViewNavigationDrawer'");
    view = finder.findRequiredView(source, R.id.navigation_drawer_list, "field 'mViewNavigationDrawerList'");
    target.mViewNavigationDrawerList = finder.castView(view, R.id.navigation_drawer_list, "field 'mViewNavigationDrawerList'");
    view = finder.findRequiredView(source, R.id.loading, "field 'mViewLoading'");
    target.mViewLoading = finder.castView(view, R.id.loading, "field 'mViewLoading'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mViewToolbar'");
    target.mViewToolbar = finder.castView(view, R.id.toolbar, "field 'mViewToolbar'");
  }

  @Override public void reset(T target) {
    target.mViewNavigationDrawer = null;
    target.mViewNavigationDrawerList = null;
    target.mViewLoading = null;
    target.mViewToolbar = null;
  }
}
