/*
 * Saves the main activity's last selected drawer position in a Bundle and reads it back, under
 * keys prefixed with this class's name. restore does nothing for a null Bundle, so the field keeps
 * Integer.MIN_VALUE. save writes the superclass state before the field.
 */
package com.britedor;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class ActivityMain$$Icepick<T extends ActivityMain> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.britedor.ActivityMain$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.mLastSelectedItem = H.getInt(state, "mLastSelectedItem");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "mLastSelectedItem", target.mLastSelectedItem);
  }
}
