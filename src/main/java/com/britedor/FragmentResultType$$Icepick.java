/*
 * Saves and restores the fragment's question and dialogue through a Bundle for the Icepick
 * library, storing each one as a parcelable under its field name via a helper that shares the
 * bundler map.
 */
package com.britedor;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class FragmentResultType$$Icepick<T extends FragmentResultType> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.britedor.FragmentResultType$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle leaves both fields as setQuestion and setDialog left them.
    if (state == null) {
      return;
    }
    target.mQuestion = H.getParcelable(state, "mQuestion");
    target.mDialog = H.getParcelable(state, "mDialog");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putParcelable(state, "mQuestion", target.mQuestion);
    H.putParcelable(state, "mDialog", target.mDialog);
  }
}
