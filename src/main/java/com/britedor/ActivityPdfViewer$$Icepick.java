/*
 * Copies the @Icicle field mUrl of ActivityPdfViewer into and out of a state Bundle as a String,
 * using a helper built with this class's name prefix and the empty BUNDLERS map. Restore does
 * nothing when the Bundle is null.
 */
package com.britedor;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class ActivityPdfViewer$$Icepick<T extends ActivityPdfViewer> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

  private static final Injector.Helper H = new Injector.Helper("com.britedor.ActivityPdfViewer$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.mUrl = H.getString(state, "mUrl");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "mUrl", target.mUrl);
  }

}
