/*
 * Binds the comment layout's text and image views after the base views; both are required, so a
 * missing id makes injection fail, and reset clears them along with the base fields.
 */
package com.britedor;

import android.view.View;

import butterknife.ButterKnife;

public class FragmentResultTypeComment$$ViewInjector<T extends FragmentResultTypeComment> extends FragmentResultType$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.comment, "field 'mViewComment'");
    target.mViewComment = finder.castView(view, R.id.comment, "field 'mViewComment'");
    view = finder.findRequiredView(source, R.id.image, "field 'mViewImage'");
    target.mViewImage = finder.castView(view, R.id.image, "field 'mViewImage'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mViewComment = null;
    target.mViewImage = null;
  }
}
