/*
 * Saves the four @State fields of FragmentQuestion into a Bundle and reads them back through
 * Icepick's Injector.Helper, which prefixes each key with this class's name. save lets the parent
 * write first and then adds these fields; restore reads these fields first and then hands the
 * bundle to the parent.
 */
package com.britedor;

import android.os.Bundle;

import com.britedor.model.Brand;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public class FragmentQuestion$$Icepick<T extends FragmentQuestion> extends FragmentAnswerable$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.britedor.FragmentQuestion$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle means there is no saved state, so the fields keep their defaults and the
    // parent restore is skipped as well.
    if (state == null) {
      return;
    }
    target.mOpenedFromPush = H.getBoolean(state, "mOpenedFromPush");
    target.mBrand = H.getParcelable(state, "mBrand");
    target.mQuestionCountTotal = H.getInt(state, "mQuestionCountTotal");
    target.mQuestionCountCurrent = H.getInt(state, "mQuestionCountCurrent");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "mOpenedFromPush", target.mOpenedFromPush);
    H.putParcelable(state, "mBrand", target.mBrand);
    H.putInt(state, "mQuestionCountTotal", target.mQuestionCountTotal);
    H.putInt(state, "mQuestionCountCurrent", target.mQuestionCountCurrent);
  }
}
