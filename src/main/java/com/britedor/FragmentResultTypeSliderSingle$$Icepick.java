/*
 * Saves and restores the four slider settings of FragmentResultTypeSliderSingle in a Bundle, on
 * top of the parent class's Icepick helper, so inherited fields are kept as well. Save stores the
 * parent's state first and then these fields. Restore reads these fields first and then passes the
 * bundle on to the parent.
 */
package com.britedor;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class FragmentResultTypeSliderSingle$$Icepick<T extends FragmentResultTypeSliderSingle> extends FragmentResultType$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper H = new Injector.Helper("com.britedor.FragmentResultTypeSliderSingle$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle means nothing was saved, so the fields keep their current values and the
    // parent restore is skipped as well.
    if (state == null) return;
    target.mSliderIndex = H.getInt(state, "mSliderIndex");
    target.mIsTitleVisible = H.getBoolean(state, "mIsTitleVisible");
    target.mIsOrderSliderType = H.getBoolean(state, "mIsOrderSliderType");
    target.mUseQuestionStatsCount = H.getBoolean(state, "mUseQuestionStatsCount");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "mSliderIndex", target.mSliderIndex);
    H.putBoolean(state, "mIsTitleVisible", target.mIsTitleVisible);
    H.putBoolean(state, "mIsOrderSliderType", target.mIsOrderSliderType);
    H.putBoolean(state, "mUseQuestionStatsCount", target.mUseQuestionStatsCount);
  }
}
