/*
 * Binds the base result views with ButterKnife; both lookups are optional, so a layout without
 * either id leaves that field null, which the base class's visibility methods check before use.
 */
package com.britedor;

import butterknife.ButterKnife;

public class FragmentResultType$$ViewInjector<T extends FragmentResultType> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.mViewPrivateMessage = finder.findOptionalView(source, R.id.private_message_container, null);
    target.mViewNoData = finder.findOptionalView(source, R.id.text_no_answers, null);
  }

  @Override public void reset(T target) {
    target.mViewPrivateMessage = null;
    target.mViewNoData = null;
  }
}
