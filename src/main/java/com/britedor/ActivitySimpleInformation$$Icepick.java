/*
 * Saves and restores the five strings and the analytics dimension list of
 * ActivitySimpleInformation in a Bundle, under keys named after the fields. Restore skips
 * everything for a null Bundle and reads these fields before the superclass state, while save
 * writes the superclass state first.
 */
package com.britedor;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class ActivitySimpleInformation$$Icepick<T extends ActivitySimpleInformation> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.britedor.ActivitySimpleInformation$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.mContextTitle = H.getString(state, "mContextTitle");
    target.mTitle = H.getString(state, "mTitle");
    target.mContent = H.getString(state, "mContent");
    target.mScreenName = H.getString(state, "mScreenName");
    target.mImage = H.getString(state, "mImage");
    // Read back as an ArrayList into mDimensions, the list that onResume turns into custom
    // dimensions on the screen view.
    target.mDimensions = H.getParcelableArrayList(state, "mDimensions");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "mContextTitle", target.mContextTitle);
    H.putString(state, "mTitle", target.mTitle);
    H.putString(state, "mContent", target.mContent);
    H.putString(state, "mScreenName", target.mScreenName);
    H.putString(state, "mImage", target.mImage);
    H.putParcelableArrayList(state, "mDimensions", target.mDimensions);
  }
}
