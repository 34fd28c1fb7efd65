/*
 * Saves a FragmentResultTypeGeofence's geofence into an Android Bundle and reads it back. It calls
 * the parent class's save and restore, so inherited fields travel in the same bundle: save runs
 * the parent first, restore runs it last.
 */
package com.britedor;

import android.os.Bundle;

import com.britedor.model.GeoFence;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class FragmentResultTypeGeofence$$Icepick<T extends FragmentResultTypeGeofence> extends FragmentResultType$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.britedor.FragmentResultTypeGeofence$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle means no saved state, so the field keeps its current value and the parent
    // restore is skipped too.
    if (state == null) return;
    target.mGeoFence = H.getParcelable(state, "mGeoFence");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putParcelable(state, "mGeoFence", target.mGeoFence);
  }
}
