/*
 * Binds the confirmation screen's views into a FragmentAuthConfirm: the four single-digit input
 * fields, the confirm button and the go-back button. Each view is looked up by id in the source,
 * cast, and stored on the target. The two buttons get debouncing click listeners that call
 * onButtonConfirmClicked and onButtonGoBackClicked on the target. reset nulls all six fields.
 */
package com.britedor;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.britedor.custom.DeleteKeyAwareEditText;

public class FragmentAuthConfirm$$ViewInjector<T extends FragmentAuthConfirm>
    implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted description when its id is missing from the layout.
    view = finder.findRequiredView(source, R.id.input_digit_1, "field 'mEditTextDigit1'");
    target.mEditTextDigit1 = finder.castView(view, R.id.input_digit_1, "field 'mEditTextDigit1'");
    view = finder.findRequiredView(source, R.id.input_digit_2, "field 'mEditTextDigit2'");
    target.mEditTextDigit2 = finder.castView(view, R.id.input_digit_2, "field 'mEditTextDigit2'");
    view = finder.findRequiredView(source, R.id.input_digit_3, "field 'mEditTextDigit3'");
    target.mEditTextDigit3 = finder.castView(view, R.id.input_digit_3, "field 'mEditTextDigit3'");
    view = finder.findRequiredView(source, R.id.input_digit_4, "field 'mEditTextDigit4'");
    target.mEditTextDigit4 = finder.castView(view, R.id.input_digit_4, "field 'mEditTextDigit4'");
    view = finder.findRequiredView(source, R.id.button_confirm, "field 'mButtonConfirm' and method 'onButtonConfirmClicked'");
    target.mButtonConfirm = finder.castView(view, R.id.button_confirm, "field 'mButtonConfirm'");
    // The listener keeps a reference to the final target, so clicks always reach the fragment the
    // views were bound to.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onButtonConfirmClicked();
        }
      });
    // The same view variable is reused here, so this listener goes on the go-back button, not the
    // confirm button.
    view = finder.findRequiredView(source, R.id.button_go_back, "field 'mButtonGoBack' and method 'onButtonGoBackClicked'");
    target.mButtonGoBack = finder.castView(view, R.id.button_go_back, "field 'mButtonGoBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onButtonGoBackClicked();
        }
      });
  }

  /**
   * Clears only the field references; the click listeners stay on the views themselves.
   */
  @Override public void reset(T target) {
    target.mEditTextDigit1 = null;
    target.mEditTextDigit2 = null;
    target.mEditTextDigit3 = null;
    target.mEditTextDigit4 = null;
    target.mButtonConfirm = null;
    target.mButtonGoBack = null;
  }
}
