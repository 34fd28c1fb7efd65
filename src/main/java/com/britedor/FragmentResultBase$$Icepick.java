/*
 * Copies the question, dialogue and brand fields declared on FragmentResultBase into and out of a
 * saved-state Bundle as Parcelables. This runs before the parent injector on restore and after it
 * on save.
 */
package com.britedor;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class FragmentResultBase$$Icepick<T extends FragmentResultBase> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap();
  private static final Injector.Helper H = new Injector.Helper("com.britedor.FragmentResultBase$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // With no saved Bundle, the three fields keep the values their setters gave them.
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
