/*
 * Saves and restores FragmentSimpleInformation's title, content and image strings in a state
 * Bundle, each under its field name, through the helper H. restore does nothing when the Bundle is
 * null. save writes the superclass state before its own fields, and restore reads the superclass
 * state after them.
 */
package com.britedor;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class FragmentSimpleInformation$$Icepick<T extends FragmentSimpleInformation> extends Injector.Object<T>
{
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.britedor.FragmentSimpleInformation$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state)
  {
    if (state == null)
    {
      return;
    }
    target.mTitle = H.getString(state, "mTitle");
    target.mContent = H.getString(state, "mContent");
    target.mImage = H.getString(state, "mImage");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state)
  {
    super.save(target, state);
    H.putString(state, "mTitle", target.mTitle);
    H.putString(state, "mContent", target.mContent);
    H.putString(state, "mImage", target.mImage);
  }
}
