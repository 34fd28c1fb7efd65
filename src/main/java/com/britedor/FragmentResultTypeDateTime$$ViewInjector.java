/*
 * Binds the date-time layout's text view after the base views; the view is required, so a missing
 * id makes injection fail, and reset clears it together with the base fields.
 */
package com.britedor;

import android.view.View;

import butterknife.ButterKnife;

public class FragmentResultTypeDateTime$$ViewInjector<T extends FragmentResultTypeDateTime> extends FragmentResultType$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.text_date_time, "field 'mTextViewDateTime'");
    target.mTextViewDateTime = finder.castView(view, R.id.text_date_time, "field 'mTextViewDateTime'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mTextViewDateTime = null;
  }
}
