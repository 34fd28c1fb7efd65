/*
 * Binds the main activity's drawer layout, drawer list and toolbar by resource ID. Each lookup
 * fails with the quoted field description if its view is missing. reset sets all three fields back
 * to null. The activity's onCreate needs these fields filled before it sets up the action bar and
 * the drawer.
 */
package com.britedor;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

public class ActivityMain$$ViewInjector<T extends ActivityMain> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navigation_drawer_layout, "field 'mViewNavigationDrawer'");
    target.mViewNavigationDrawer = finder.castView(view, R.id.navigation_drawer_layout, "field 'mViewNavigationDrawer'");
    view = finder.findRequiredView(source, R.id.navigation_drawer_list, "field 'mViewNavigationDrawerList'");
    target.mViewNavigationDrawerList = finder.castView(view, R.id.navigation_drawer_list, "field 'mViewNavigationDrawerList'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  @Override public void reset(T target) {
    target.mViewNavigationDrawer = null;
    target.mViewNavigationDrawerList = null;
    target.mToolbar = null;
  }
}
