/*
 * Keeps FragmentResult's question across save and restore as a Parcelable. It chains to
 * FragmentResultBase's saver for the inherited fields.
 */
package com.britedor;

import android.os.Bundle;

import com.britedor.model.Question;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class FragmentResult$$Icepick<T extends FragmentResult> extends FragmentResultBase$$Icepick<T>{
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.britedor.FragmentResult$$Icepick.", BUNDLERS);
  @Override public void restore(T target, Bundle state) {
    // With a null bundle nothing is restored, and the parent's fields are skipped too.
    if (state == null) {
      return;
    }
    target.mQuestion = H.getParcelable(state, "mQuestion");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    // Saving writes the parent's fields first; restoring reads this field before the parent's.
    super.save(target, state);
    H.putParcelable(state, "mQuestion", target.mQuestion);
  }
}
