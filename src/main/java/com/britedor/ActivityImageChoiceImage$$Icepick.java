/*
 * Saves and restores the image-choice activity's image URL, option ID and no-controls flag in a
 * Bundle, under keys prefixed with this class's name through the helper H. Restoring from a null
 * Bundle leaves the fields at their initial values. Saving writes the superclass state before
 * these three fields.
 */
package com.britedor;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class ActivityImageChoiceImage$$Icepick<T extends ActivityImageChoiceImage> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.britedor.ActivityImageChoiceImage$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null state means nothing was saved, so the activity keeps its defaults: a null URL,
    // Integer.MIN_VALUE and false.
    if (state == null) return;
    target.mImageUrl = H.getString(state, "mImageUrl");
    target.mOptionId = H.getInt(state, "mOptionId");
    target.mNoControls = H.getBoolean(state, "mNoControls");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "mImageUrl", target.mImageUrl);
    H.putInt(state, "mOptionId", target.mOptionId);
    H.putBoolean(state, "mNoControls", target.mNoControls);
  }
}
