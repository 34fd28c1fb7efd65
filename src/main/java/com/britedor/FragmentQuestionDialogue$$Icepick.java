/*
 * Saves and restores FragmentQuestionDialogue's two saved fields, the brand-image fade flag and
 * the dialogue, in a Bundle. It chains to FragmentQuestion's saver so that the inherited fields
 * are handled too.
 */
package com.britedor;

import android.os.Bundle;

import com.britedor.model.Dialogue;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class FragmentQuestionDialogue$$Icepick<T extends FragmentQuestionDialogue> extends FragmentQuestion$$Icepick<T>{
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.britedor.FragmentQuestionDialogue$$Icepick.", BUNDLERS);
  @Override public void restore(T target, Bundle state) {
    // A null bundle means there is no saved state, so the fields keep their current values and the
    // parent restore is skipped as well.
    if (state == null) {
      return;
    }
    target.mFadeInBrandImage = H.getBoolean(state, "mFadeInBrandImage");
    target.mDialogue = H.getParcelable(state, "mDialogue");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    // The parent's fields are written first; restore reads this class's fields before calling the
    // parent.
    super.save(target, state);
    H.putBoolean(state, "mFadeInBrandImage", target.mFadeInBrandImage);
    H.putParcelable(state, "mDialogue", target.mDialogue);
  }
}
