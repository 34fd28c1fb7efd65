/*
 * Saves and restores the mUserDetails field of a FragmentBriteDorID as a parcelable in a Bundle,
 * through a helper built with this class name as a prefix and the BUNDLERS map, and chains to the
 * superclass injector.
 */
package com.britedor;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class FragmentBriteDorID$$Icepick<T extends FragmentBriteDorID>
  extends Injector.Object<T>
{
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H;
  
  static
  {
    H = new Injector.Helper("com.britedor.FragmentBriteDorID$$Icepick.", BUNDLERS);
  }

  public void restore(T target, Bundle state)
  {
    // A null bundle means there is nothing to restore, so both this field and the superclass state
    // are left untouched.
    if(state == null) {
      return;
    }
    target.mUserDetails = H.getParcelable(state, "mUserDetails");
    super.restore(target, state);
  }

  public void save(T target, Bundle state)
  {
    super.save(target, state);
    H.putParcelable(state, "mUserDetails", target.mUserDetails);
  }
}
