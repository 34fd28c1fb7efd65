/*
 * Keeps the question, image URL and icon URL of a FragmentAnswerable across recreation. save calls
 * the parent handler first, then writes the three fields through a helper keyed with this class's
 * name. restore reads them back before calling the parent. The next-question listener is not among
 * the saved fields.
 */
package com.britedor;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

/**
 * Saves and restores the instance state of {@link com.britedor.FragmentAnswerable}.
 *
 */

public class FragmentAnswerable$$Icepick<T extends FragmentAnswerable> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.britedor.FragmentAnswerable$$Icepick.", BUNDLERS);
  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.mQuestion = H.getParcelable(state, "mQuestion");
    target.mImageURL = H.getString(state, "mImageURL");
    target.mIconURL = H.getString(state, "mIconURL");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target,state);
    H.putParcelable(state, "mQuestion", target.mQuestion);
    H.putString(state, "mImageURL", target.mImageURL);
    H.putString(state, "mIconURL", target.mIconURL);
  }

}
