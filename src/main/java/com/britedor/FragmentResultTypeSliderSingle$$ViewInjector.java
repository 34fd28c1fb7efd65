/*
 * Binds the five chart and slider-text views of FragmentResultTypeSliderSingle from the inflated
 * layout, after the parent binder has bound its own views, and clears the same five on reset.
 */
package com.britedor;

import android.view.View;

import butterknife.ButterKnife;

public class FragmentResultTypeSliderSingle$$ViewInjector<T extends FragmentResultTypeSliderSingle> extends FragmentResultType$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // findRequiredView fails when the id is absent from the source view, and the quoted field name
    // is what that failure reports; castView then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.chart_container, "field 'mLayoutChartContainer'");
    target.mLayoutChartContainer = finder.castView(view, R.id.chart_container, "field 'mLayoutChartContainer'");
    view = finder.findRequiredView(source, R.id.chart, "field 'mViewBarChart'");
    target.mViewBarChart = finder.castView(view, R.id.chart, "field 'mViewBarChart'");
    view = finder.findRequiredView(source, R.id.layout_slider_text, "field 'mLayoutSliderText'");
    target.mLayoutSliderText = finder.castView(view, R.id.layout_slider_text, "field 'mLayoutSliderText'");
    view = finder.findRequiredView(source, R.id.text_slider_title, "field 'mViewSliderTitle'");
    target.mViewSliderTitle = finder.castView(view, R.id.text_slider_title, "field 'mViewSliderTitle'");
    view = finder.findRequiredView(source, R.id.text_slider_num, "field 'mViewSliderNum'");
    target.mViewSliderNum = finder.castView(view, R.id.text_slider_num, "field 'mViewSliderNum'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    // Nulls exactly the fields that inject set, so any use of them before the next inject throws
    // NullPointerException.
    target.mLayoutChartContainer = null;
    target.mViewBarChart = null;
    target.mLayoutSliderText = null;
    target.mViewSliderTitle = null;
    target.mViewSliderNum = null;
  }
}
