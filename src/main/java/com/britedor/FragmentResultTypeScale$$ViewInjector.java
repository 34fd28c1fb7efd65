/*
 * Binds the scale result fragment's own views once the parent injector has bound its shared ones,
 * looking each up by resource id in the source and casting it to the field's type. The reset
 * method undoes this by clearing the same fields after the parent clears its own. ButterKnife's
 * findRequiredView throws when an id is absent, and the quoted field name goes into that error
 * message.
 */
package com.britedor;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.PieChart;
import com.britedor.custom.LoadingView;

public class FragmentResultTypeScale$$ViewInjector<T extends com.britedor.FragmentResultTypeScale> extends com.britedor.FragmentResultType$$ViewInjector<T> {
  @Override 
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binds first, so any views it sets are in place before this class assigns its
    // fields.
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.text_no_answers, "field 'mTextViewNoAnswers'");
    target.mTextViewNoAnswers = finder.castView(view, R.id.text_no_answers, "field 'mTextViewNoAnswers'");
    view = finder.findRequiredView(source, R.id.answer_container, "field 'mLayoutChartContainer'");
    target.mLayoutChartContainer = finder.castView(view, R.id.answer_container, "field 'mLayoutChartContainer'");
    view = finder.findRequiredView(source, R.id.chart, "field 'mViewPieChart'");
    target.mViewPieChart = finder.castView(view, R.id.chart, "field 'mViewPieChart'");
    view = finder.findRequiredView(source, R.id.loading, "field 'mViewLoading'");
    target.mViewLoading = finder.castView(view, R.id.loading, "field 'mViewLoading'");
    view = finder.findRequiredView(source, R.id.custom_legend, "field 'mCustomLegend'");
    target.mCustomLegend = finder.castView(view, R.id.custom_legend, "field 'mCustomLegend'");
  }

  @Override public void reset(T target) {
    // The parent's fields are cleared first, then the five views bound above are dropped so the
    // target no longer holds them.
    super.reset(target);

    target.mTextViewNoAnswers = null;
    target.mLayoutChartContainer = null;
    target.mViewPieChart = null;
    target.mViewLoading = null;
    target.mCustomLegend = null;
  }
}
