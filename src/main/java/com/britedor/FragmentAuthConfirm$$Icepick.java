/*
 * Saves FragmentAuthConfirm's mPhoneNumber into a Bundle and reads it back, using a key prefixed
 * with this class's name, and chains to the parent injector so that superclass state is saved and
 * restored as well.
 */
package com.britedor;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class FragmentAuthConfirm$$Icepick<T extends FragmentAuthConfirm> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.britedor.FragmentAuthConfirm$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // With no saved state, mPhoneNumber keeps its current value and the parent restore is skipped
    // too.
    if (state == null) {
      return;
    }
    target.mPhoneNumber = H.getString(state, "mPhoneNumber");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "mPhoneNumber", target.mPhoneNumber);
  }
}
