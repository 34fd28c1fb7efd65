/*
 * Binds the statement pager and loading indicator of a FragmentResultTypeOrder on top of the base
 * class bindings, and nulls both on reset. Both views are looked up as required, so a missing id
 * makes inject fail.
 */
package com.britedor;

import android.view.View;

public class FragmentResultTypeOrder$$ViewInjector<T extends com.britedor.FragmentResultTypeOrder> extends com.britedor.FragmentResultType$$ViewInjector<T> {
  @Override public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.statement_container, "field 'statements'");
    target.statements = finder.castView(view, R.id.statement_container, "field 'statements'");
    view = finder.findRequiredView(source, R.id.loading, "field 'mViewLoading'");
    target.mViewLoading = finder.castView(view, R.id.loading, "field 'mViewLoading'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.statements = null;
    target.mViewLoading = null;
  }
}
