/*
 * Binds FragmentResult's three TextViews by id from the given source and clears them again on
 * reset.
 */
package com.britedor;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class FragmentResult$$ViewInjector<T extends FragmentResult> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is required: findRequiredView fails with the field name in its message if the id
    // is missing, and castView checks that the view is a TextView.
    view = finder.findRequiredView(source, R.id.text_title, "field 'mTextViewTitle'");
    target.mTextViewTitle = finder.castView(view, R.id.text_title, "field 'mTextViewTitle'");
    view = finder.findRequiredView(source, R.id.question_count, "field 'mTextViewCount'");
    target.mTextViewCount = finder.castView(view, R.id.question_count, "field 'mTextViewCount'");
    view = finder.findRequiredView(source, R.id.number_of_answers, "field 'mTextViewNumberOfAnswers'");
    target.mTextViewNumberOfAnswers = finder.castView(view, R.id.number_of_answers, "field 'mTextViewNumberOfAnswers'");
  }

  /**
   * Nulling the fields drops the view references, so the fragment holds none after a reset.
   */
  @Override public void reset(T target) {
    target.mTextViewTitle = null;
    target.mTextViewCount = null;
    target.mTextViewNumberOfAnswers = null;
  }
}
