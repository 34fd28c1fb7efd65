/*
 * Copies FragmentAnswer's question between the fragment and a Bundle as a Parcelable. It chains to
 * the parent injector, so state held by superclasses is saved and restored too.
 */
package com.britedor;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

/**
 * Saves and restores the instance state of {@link com.britedor.FragmentAnswer}.
 */
public class FragmentAnswer$$Icepick<T extends FragmentAnswer> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.britedor.FragmentAnswer$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle, as on first creation, leaves the question exactly as the host set it.
    if (state == null) {
      return;
    }
    target.mQuestion = H.getParcelable(state, "mQuestion");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putParcelable(state, "mQuestion", target.mQuestion);
  }
}
