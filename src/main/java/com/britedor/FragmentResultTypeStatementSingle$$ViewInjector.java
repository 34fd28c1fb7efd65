/*
 * Binds the views of a single-statement result layout to FragmentResultTypeStatementSingle. inject
 * first lets the parent injector bind its own fields. It then looks up each view by id as required
 * and casts it to the field's type, so a missing view fails at this point with the quoted field
 * name. reset clears the same six fields after the parent's, dropping the fragment's references to
 * the view tree.
 */
package com.britedor;

import android.view.View;

import butterknife.ButterKnife;

public class FragmentResultTypeStatementSingle$$ViewInjector<T extends FragmentResultTypeStatementSingle> extends FragmentResultType$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.chart_container, "field 'mLayoutChartContainer'");
    target.mLayoutChartContainer = finder.castView(view, R.id.chart_container, "field 'mLayoutChartContainer'");
    view = finder.findRequiredView(source, R.id.chart, "field 'mViewPieChart'");
    target.mViewPieChart = finder.castView(view, R.id.chart, "field 'mViewPieChart'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.statement_count, "field 'count'");
    target.count = finder.castView(view, R.id.statement_count, "field 'count'");
    view = finder.findRequiredView(source, R.id.special_legend, "field 'mSpecialLegend'");
    target.mSpecialLegend = finder.castView(view, R.id.special_legend, "field 'mSpecialLegend'");
    view = finder.findRequiredView(source, R.id.custom_legend, "field 'mCustomLegend'");
    target.mCustomLegend = finder.castView(view, R.id.custom_legend, "field 'mCustomLegend'");
  }

  /**
   * reset mirrors inject field for field, so a field added to one must also be added to the other.
   */
  @Override public void reset(T target) {
    super.reset(target);

    target.mLayoutChartContainer = null;
    target.mViewPieChart = null;
    target.title = null;
    target.count = null;
    target.mSpecialLegend = null;
    target.mCustomLegend = null;
  }
}
