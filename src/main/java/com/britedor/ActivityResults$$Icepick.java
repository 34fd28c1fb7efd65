/*
 * Saves four ActivityResults fields (the question list, brand, dialogue ID and dialogue) into a
 * Bundle and reads them back under the same string keys. Save writes the superclass state first,
 * while restore reads these fields before handing the Bundle to the superclass.
 */
package com.britedor;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class ActivityResults$$Icepick<T extends ActivityResults> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.britedor.ActivityResults$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means there is nothing to restore, so every field keeps its initial value.
    if (state == null) return;
    target.mQuestions = H.getParcelableArrayList(state, "mQuestions");
    target.mBrand = H.getParcelable(state, "mBrand");
    target.mDialogueID = H.getInt(state, "mDialogueID");
    target.mDialogue = H.getParcelable(state, "mDialogue");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putParcelableArrayList(state, "mQuestions", target.mQuestions);
    H.putParcelable(state, "mBrand", target.mBrand);
    H.putInt(state, "mDialogueID", target.mDialogueID);
    H.putParcelable(state, "mDialogue", target.mDialogue);
  }
}
