/*
 * Copies the @Icicle field mUserDetails of ActivityBriteDorID into and out of a state Bundle as a
 * Parcelable. It uses a helper built with this class's name prefix and the empty BUNDLERS map.
 * Save runs the parent injector first, and restore runs it last.
 */
package com.britedor;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class ActivityBriteDorID$$Icepick<T extends ActivityBriteDorID> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

  private static final Injector.Helper H = new Injector.Helper("com.britedor.ActivityBriteDorID$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null Bundle, as on a first start, leaves the field untouched.
    if (state == null) {
      return;
    }
    target.mUserDetails = H.getParcelable(state, "mUserDetails");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putParcelable(state, "mUserDetails", target.mUserDetails);
  }

}
