/*
 * Copies the two @Icicle fields of ActivityQuestions, the boolean mOpenedFromPush and the
 * Parcelable mFocussedQuestion, into and out of a state Bundle. It uses a helper built with this
 * class's name prefix and the empty BUNDLERS map. Save writes them after the parent injector;
 * restore reads them before it and skips everything for a null Bundle.
 */
package com.britedor;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class ActivityQuestions$$Icepick<T extends ActivityQuestions> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

  private static final Injector.Helper H = new Injector.Helper("com.britedor.ActivityQuestions$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.mOpenedFromPush = H.getBoolean(state, "mOpenedFromPush");
    target.mFocussedQuestion = H.getParcelable(state, "mFocussedQuestion");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "mOpenedFromPush", target.mOpenedFromPush);
    H.putParcelable(state, "mFocussedQuestion", target.mFocussedQuestion);
  }

}
