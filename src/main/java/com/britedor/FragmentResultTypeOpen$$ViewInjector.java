/*
 * Binds the loading indicator, the cloud view group and the cloud container of a
 * FragmentResultTypeOpen after the base class binds its own views, and clears the same three
 * fields on reset. Each lookup is required, so a missing id makes inject fail instead of leaving a
 * field null.
 */
package com.britedor;

import android.view.View;

public class FragmentResultTypeOpen$$ViewInjector<T extends com.britedor.FragmentResultTypeOpen> extends com.britedor.FragmentResultType$$ViewInjector<T> {
  @Override public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.loading, "field 'mViewLoading'");
    target.mViewLoading = finder.castView(view, R.id.loading, "field 'mViewLoading'");
    view = finder.findRequiredView(source, R.id.cloud, "field 'mViewCloud'");
    target.mViewCloud = finder.castView(view, R.id.cloud, "field 'mViewCloud'");
    view = finder.findRequiredView(source, R.id.cloud_container, "field 'mViewCloudContainer'");
    target.mViewCloudContainer = view;
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mViewLoading = null;
    target.mViewCloud = null;
    target.mViewCloudContainer = null;
  }
}
