/*
 * Copies FragmentResultBack's mQuestion into and out of a saved-state Bundle as a Parcelable. Save
 * runs the parent injector first; restore sets the field first and then runs the parent.
 */
package com.britedor;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class FragmentResultBack$$Icepick<T extends FragmentResultBack> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap();
  private static final Injector.Helper H = new Injector.Helper("com.britedor.FragmentResultBack$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means there is no saved state, so mQuestion keeps whatever setQuestion gave
    // it.
    if (state == null) return;
    target.mQuestion = H.getParcelable(state, "mQuestion");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putParcelable(state, "mQuestion", target.mQuestion);
  }
}
