/*
 * Binds the geofence result fragment's location-name and not-visited text views from the inflated
 * layout, after the parent binder has bound its own fields. On reset it nulls both, after the
 * parent reset, so the fragment keeps no references to a discarded view tree.
 */
package com.britedor;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class FragmentResultTypeGeofence$$ViewInjector<T extends FragmentResultTypeGeofence> extends FragmentResultType$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // Each lookup is required: a missing id, or a view that is not a TextView, stops binding with
    // an error naming the field in the quoted description.
    view = finder.findRequiredView(source, R.id.location_name, "field 'mViewLocationName'");
    target.mViewLocationName = finder.castView(view, R.id.location_name, "field 'mViewLocationName'");
    view = finder.findRequiredView(source, R.id.location_not_visited, "field 'mViewLocationNotVisited'");
    target.mViewLocationNotVisited = finder.castView(view, R.id.location_not_visited, "field 'mViewLocationNotVisited'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mViewLocationName = null;
    target.mViewLocationNotVisited = null;
  }
}
