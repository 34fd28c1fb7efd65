/*
 * Saves and restores FragmentResultStatement's own question, dialogue and brand fields, then hands
 * on to FragmentResultBase's saver, which does the same for the base fields of the same names, so
 * both sets come back.
 */
package com.britedor;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class FragmentResultStatement$$Icepick<T extends FragmentResultStatement> extends FragmentResultBase$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap();
  private static final Injector.Helper H = new Injector.Helper("com.britedor.FragmentResultStatement$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // With no Bundle there is nothing to restore, and the base saver is skipped too.
    if (state == null) return;
    target.mQuestion = H.getParcelable(state, "mQuestion");
    target.mDialogue = H.getParcelable(state, "mDialogue");
    target.mBrand = H.getParcelable(state, "mBrand");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putParcelable(state, "mQuestion", target.mQuestion);
    H.putParcelable(state, "mDialogue", target.mDialogue);
    H.putParcelable(state, "mBrand", target.mBrand);
  }
}
