/*
 * Saves the date/time fragment's mode bitmask into a Bundle and restores it, chaining to the
 * parent injector for inherited fields.
 */
package com.britedor;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

// Injector for com.britedor.FragmentAnswerDateTime
public class FragmentAnswerDateTime$$Icepick<T extends com.britedor.FragmentAnswerDateTime> extends com.britedor.FragmentAnswer$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H
    = new Injector.Helper("com.britedor.FragmentAnswerDateTime$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // Without a saved Bundle, mMode keeps its declared default of MODE_DATE_TIME.
    if (state == null) {
      return;
    }
    target.mMode = H.getInt(state, "mMode");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "mMode", target.mMode);
  }
}
