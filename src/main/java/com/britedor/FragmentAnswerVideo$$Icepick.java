/*
 * Keeps mVideoUri across recreation as a Parcelable, through a helper built with this class's name
 * as its key prefix. The parent handler is chained for inherited fields: save calls it first and
 * restore calls it last.
 */
package com.britedor;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

/**
 * Saves and restores the instance state of {@link com.britedor.FragmentAnswerVideo}.
 *
 */

public class FragmentAnswerVideo$$Icepick<T extends FragmentAnswerVideo> extends FragmentAnswer$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.britedor.FragmentAnswerVideo$$Icepick.", BUNDLERS);
  @Override public void restore(T target, Bundle state) {
    // A null bundle means nothing was saved, so restore returns before touching any field,
    // inherited ones included.
    if (state == null) {
      return;
    }
    target.mVideoUri = H.getParcelable(state, "mVideoUri");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target,state);
    H.putParcelable(state, "mVideoUri", target.mVideoUri);
  }

}
