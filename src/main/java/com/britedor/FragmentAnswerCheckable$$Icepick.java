/*
 * Copies the fragment's single-answer flag into a Bundle on save and reads it back on restore. The
 * parent injector handles inherited fields in the same Bundle, and keys are namespaced by the
 * helper's class prefix.
 */
package com.britedor;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

// Injector for com.britedor.FragmentAnswerCheckable
public class FragmentAnswerCheckable$$Icepick<T extends com.britedor.FragmentAnswerCheckable> extends com.britedor.FragmentAnswer$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H
    = new Injector.Helper("com.britedor.FragmentAnswerCheckable$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means nothing was saved, so restore leaves the field at its declared default.
    if (state == null) {
      return;
    }
    target.mIsSingleAnswerMode = H.getBoolean(state, "mIsSingleAnswerMode");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    // The parent fields are written first and restored last; each write goes under its own key, so
    // the order only matters for symmetry with restore.
    super.save(target, state);
    H.putBoolean(state, "mIsSingleAnswerMode", target.mIsSingleAnswerMode);
  }
}
