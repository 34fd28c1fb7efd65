/*
 * Binds the toolbar and WebView of ActivityPdfViewer into mViewToolbar and mViewWebView by id.
 * Each lookup fails with a message naming its field if the layout lacks that view. reset nulls
 * both references so the activity keeps no views after they are released.
 */
package com.britedor;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

public class ActivityPdfViewer$$ViewInjector<T extends ActivityPdfViewer> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mViewToolbar'");
    target.mViewToolbar = finder.castView(view, R.id.toolbar, "field 'mViewToolbar'");
    view = finder.findRequiredView(source, R.id.webview, "field 'mViewWebView'");
    target.mViewWebView = finder.castView(view, R.id.webview, "field 'mViewWebView'");
  }

  @Override public void reset(T target) {
    target.mViewToolbar = null;
    target.mViewWebView = null;
  }
}
