/*
 * Saves the five @Icicle fields of FragmentBrand into a Bundle and restores them from it, through
 * the shared helper H, which reads and writes typed values under one key per field.
 */
package com.britedor;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class FragmentBrand$$Icepick<T extends FragmentBrand> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.britedor.FragmentBrand$$Icepick.", BUNDLERS);

  /**
   * A null state means nothing was saved, so the target keeps the values it already has.
   */
  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.mBrandId = H.getBoxedInt(state, "mBrandId");
    target.mBrand = H.getParcelable(state, "mBrand");
    target.mDialogues = H.getSerializable(state, "mDialogues");
    target.mDialogueObjects = H.getParcelableArrayList(state, "mDialogueObjects");
    target.mShowHistory = H.getBoolean(state, "mShowHistory");
    // Superclass fields are restored after this class's fields, while save writes the superclass's
    // first.
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoxedInt(state, "mBrandId", target.mBrandId);
    H.putParcelable(state, "mBrand", target.mBrand);
    H.putSerializable(state, "mDialogues", target.mDialogues);
    H.putParcelableArrayList(state, "mDialogueObjects", target.mDialogueObjects);
    H.putBoolean(state, "mShowHistory", target.mShowHistory);
  }
}
