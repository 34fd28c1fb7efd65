/*
 * Extends the base binder for the choice layout: it binds the base's optional views first, then
 * five required views, and on reset clears all of them.
 */
package com.britedor;

import android.view.View;

import butterknife.ButterKnife;

public class FragmentResultTypeChoice$$ViewInjector<T extends FragmentResultTypeChoice> extends FragmentResultType$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // findRequiredView fails when the id is missing and uses the quoted field text in its message;
    // castView then casts the view to the field's declared type, such as BarChart.
    view = finder.findRequiredView(source, R.id.answer_container, "field 'mLayoutChartContainer'");
    target.mLayoutChartContainer = finder.castView(view, R.id.answer_container, "field 'mLayoutChartContainer'");
    view = finder.findRequiredView(source, R.id.chart, "field 'mViewBarChart'");
    target.mViewBarChart = finder.castView(view, R.id.chart, "field 'mViewBarChart'");
    view = finder.findRequiredView(source, R.id.loading, "field 'mViewLoading'");
    target.mViewLoading = finder.castView(view, R.id.loading, "field 'mViewLoading'");
    view = finder.findRequiredView(source, R.id.special_legend, "field 'mSpecialLegend'");
    target.mSpecialLegend = finder.castView(view, R.id.special_legend, "field 'mSpecialLegend'");
    view = finder.findRequiredView(source, R.id.custom_legend, "field 'mCustomLegend'");
    target.mCustomLegend = finder.castView(view, R.id.custom_legend, "field 'mCustomLegend'");
  }

  @Override public void reset(T target) {
    // Clears this binder's fields after the base fields, so no view reference it set is kept.
    super.reset(target);

    target.mLayoutChartContainer = null;
    target.mViewBarChart = null;
    target.mViewLoading = null;
    target.mSpecialLegend = null;
    target.mCustomLegend = null;
  }
}
