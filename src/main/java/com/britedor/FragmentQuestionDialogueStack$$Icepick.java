/*
 * Saves the stack fragment's fade-in flag and dialogue into a Bundle and restores them from it.
 * Keys are a fixed prefix plus the field name, and the parent class's saver runs in the same call
 * so that its fields share the bundle.
 */
package com.britedor;

import android.os.Bundle;

import com.britedor.model.Dialogue;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class FragmentQuestionDialogueStack$$Icepick<T extends FragmentQuestionDialogueStack> extends FragmentQuestion$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.britedor.FragmentQuestionDialogueStack$$Icepick.", BUNDLERS);
  @Override public void restore(T target, Bundle state) {
    // A null bundle means there is no saved state, so both fields keep their initial values and
    // the parent restore is skipped too.
    if (state == null) return;
    target.mFadeInBrandImage = H.getBoolean(state, "mFadeInBrandImage");
    target.mDialogue = H.getParcelable(state, "mDialogue");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "mFadeInBrandImage", target.mFadeInBrandImage);
    H.putParcelable(state, "mDialogue", target.mDialogue);
  }
}
