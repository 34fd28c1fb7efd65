/*
 * Binds the pager, its page indicator and the loading view of the statement container layout to
 * FragmentResultTypeStatementView, after the parent injector's own fields. Each view is found by
 * id as required and cast to the field's type. reset nulls the same three fields once the parent
 * has reset its own.
 */
package com.britedor;

import android.view.View;

import butterknife.ButterKnife;

public class FragmentResultTypeStatementView$$ViewInjector<T extends FragmentResultTypeStatementView> extends FragmentResultType$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.statement_container, "field 'mPagerStatements'");
    target.mPagerStatements = finder.castView(view, R.id.statement_container, "field 'mPagerStatements'");
    view = finder.findRequiredView(source, R.id.indicator_statements, "field 'mPagerIndicator'");
    target.mPagerIndicator = finder.castView(view, R.id.indicator_statements, "field 'mPagerIndicator'");
    view = finder.findRequiredView(source, R.id.loading, "field 'mViewLoading'");
    target.mViewLoading = finder.castView(view, R.id.loading, "field 'mViewLoading'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mPagerStatements = null;
    target.mPagerIndicator = null;
    target.mViewLoading = null;
  }
}
