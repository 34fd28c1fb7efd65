/*
 * Binds FragmentQuestionDialogue's views by running the parent binding and then wiring the
 * required next button to onNextClicked through a debouncing click listener.
 */
package com.britedor;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class FragmentQuestionDialogue$$ViewInjector<T extends FragmentQuestionDialogue> extends FragmentQuestion$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // The layout must contain button_next; findRequiredView fails otherwise, and the text names
    // the bound method in that error.
    view = finder.findRequiredView(source, R.id.button_next, "method 'onNextClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onNextClicked();
      }
    });
  }

  /**
   * Only the parent's fields are cleared, because this class binds a listener and no view field.
   */
  @Override public void reset(T target) {
    super.reset(target);

  }
}
