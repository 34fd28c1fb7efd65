/*
 * Binds the pager, page indicator and loading view of FragmentResultTypeSliderView after the
 * parent's views, and nulls the same three on reset.
 */
package com.britedor;

import android.view.View;

import butterknife.ButterKnife;

public class FragmentResultTypeSliderView$$ViewInjector<T extends FragmentResultTypeSliderView> extends FragmentResultType$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // Each lookup fails if the id is missing from the inflated container layout and names the
    // field in its message; castView then converts the view to the field's type.
    view = finder.findRequiredView(source, R.id.slider_container, "field 'mPagerSliders'");
    target.mPagerSliders = finder.castView(view, R.id.slider_container, "field 'mPagerSliders'");
    view = finder.findRequiredView(source, R.id.indicator_sliders, "field 'mPagerIndicator'");
    target.mPagerIndicator = finder.castView(view, R.id.indicator_sliders, "field 'mPagerIndicator'");
    view = finder.findRequiredView(source, R.id.loading, "field 'mViewLoading'");
    target.mViewLoading = finder.castView(view, R.id.loading, "field 'mViewLoading'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mPagerSliders = null;
    target.mPagerIndicator = null;
    target.mViewLoading = null;
  }
}
