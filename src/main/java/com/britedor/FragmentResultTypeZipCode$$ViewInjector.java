/*
 * Binds the map WebView and loading view of FragmentResultTypeZipCode after the parent injector's
 * bindings, and nulls both after the parent's reset.
 */
package com.britedor;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.britedor.custom.LoadingView;

public class FragmentResultTypeZipCode$$ViewInjector<T extends com.britedor.FragmentResultTypeZipCode> extends com.britedor.FragmentResultType$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // Both ids are required; a missing view, or one of the wrong type, makes inject fail with the
    // quoted field name.
    view = finder.findRequiredView(source, R.id.map, "field 'webView'");
    target.webView = finder.castView(view, R.id.map, "field 'webView'");
    view = finder.findRequiredView(source, R.id.loading, "field 'mViewLoading'");
    target.mViewLoading = finder.castView(view, R.id.loading, "field 'mViewLoading'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.webView = null;
    target.mViewLoading = null;
  }
}
