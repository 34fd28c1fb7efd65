/*
 * Saves and restores the three display flags of FragmentResultTypeSliderView through the parent's
 * Icepick helper. Save writes the parent's state first and then the flags. Restore reads the flags
 * before the parent's state and returns with no change when the bundle is null.
 */
package com.britedor;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class FragmentResultTypeSliderView$$Icepick<T extends FragmentResultTypeSliderView> extends FragmentResultType$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  /**
   * BUNDLERS stays empty because every field here is a boolean stored with the helper's built-in
   * methods.
   */
  private static final Injector.Helper H = new Injector.Helper("com.britedor.FragmentResultTypeSliderView$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.mUseQuestionStatsCount = H.getBoolean(state, "mUseQuestionStatsCount");
    target.mIsTitleVisible = H.getBoolean(state, "mIsTitleVisible");
    target.mIsOrderSliderType = H.getBoolean(state, "mIsOrderSliderType");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "mUseQuestionStatsCount", target.mUseQuestionStatsCount);
    H.putBoolean(state, "mIsTitleVisible", target.mIsTitleVisible);
    H.putBoolean(state, "mIsOrderSliderType", target.mIsOrderSliderType);
  }
}
