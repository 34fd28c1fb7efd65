/*
 * Binds the postal code input from an inflated layout, failing when the layout lacks that view;
 * reset sets the field back to null.
 */
package com.britedor;

import android.view.View;

import butterknife.ButterKnife;

public class FragmentAnswerPostalCode$$ViewInjector<T extends com.britedor.FragmentAnswerPostalCode> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.input_postal_code, "field 'mViewInputPostalCode'");
    target.mViewInputPostalCode = finder.castView(view, R.id.input_postal_code, "field 'mViewInputPostalCode'");
  }

  @Override public void reset(T target) {
    target.mViewInputPostalCode = null;
  }
}
