/*
 * Saves and restores ActivityBrand's @State field mBrand as a parcelable in a Bundle, running the
 * parent injector's save and restore around it.
 */
package com.britedor;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class ActivityBrand$$Icepick<T extends ActivityBrand> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.britedor.ActivityBrand$$Icepick.", BUNDLERS);
  @Override public void restore(T target, Bundle state) {
    // A null bundle means there is no saved state, so both this field and the parent restore are
    // skipped.
    if (state == null) {
      return;
    }
    target.mBrand = H.getParcelable(state, "mBrand");
    super.restore(target, state);
  }

  /**
   * The parent state is written first, and then mBrand is written under the key "mBrand".
   */
  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putParcelable(state, "mBrand", target.mBrand);
  }

}
