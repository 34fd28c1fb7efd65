/*
 * Saves the picture fragment's two Uri fields, the pending camera target and the chosen picture,
 * into a Bundle and reads them back, on top of what the FragmentAnswer helper it extends handles.
 */
package com.britedor;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class FragmentAnswerPicture$$Icepick<T extends com.britedor.FragmentAnswerPicture> extends com.britedor.FragmentAnswer$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.britedor.FragmentAnswerPicture$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means nothing was saved, so both fields keep their values and the superclass
    // restore is skipped as well.
    if (state == null) {
      return;
    }
    target.mPictureUriTemp = H.getParcelable(state, "mPictureUriTemp");
    target.mPictureUri = H.getParcelable(state, "mPictureUri");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putParcelable(state, "mPictureUriTemp", target.mPictureUriTemp);
    H.putParcelable(state, "mPictureUri", target.mPictureUri);
  }
}
