/*
 * Saves and restores three FragmentBrands fields (mBrands, mBrandObjects, mShowRejectedAndHistory)
 * to and from a Bundle through Icepick's helper, keyed by field name under a class-specific
 * prefix. save writes the parent's state first, and restore returns early on a null Bundle and
 * reads its own fields before delegating to super.
 */
package com.britedor;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class FragmentBrands$$Icepick<T extends FragmentBrands> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.britedor.FragmentBrands$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    // The keys must match those written in save exactly, or the field restores from a key that was
    // never stored.
    target.mBrands = H.getSerializable(state, "mBrands");
    target.mBrandObjects = H.getParcelableArrayList(state, "mBrandObjects");
    target.mShowRejectedAndHistory = H.getBoolean(state, "mShowRejectedAndHistory");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "mBrands", target.mBrands);
    H.putParcelableArrayList(state, "mBrandObjects", target.mBrandObjects);
    H.putBoolean(state, "mShowRejectedAndHistory", target.mShowRejectedAndHistory);
  }
}
