/*
 * Binds the login form's views into a FragmentAuth: it looks up the username field, the password
 * field and the next button in the source view, assigns them to the target's fields, and routes
 * clicks on the button to onButtonNext. reset nulls the same three fields again once the views are
 * no longer used.
 */
package com.britedor;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class FragmentAuth$$ViewInjector<T extends FragmentAuth>
    implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is missing, so the layout must
    // contain all three ids.
    view = finder.findRequiredView(source, R.id.input_username, "field 'mUsername'");
    target.mUsername = finder.castView(view, R.id.input_username, "field 'mUsername'");
    view = finder.findRequiredView(source, R.id.input_password, "field 'mPassword'");
    target.mPassword = finder.castView(view, R.id.input_password, "field 'mPassword'");
    view = finder.findRequiredView(source, R.id.button_next, "field 'mButtonNext' and method 'onButtonNext'");
    target.mButtonNext = finder.castView(view, R.id.button_next, "field 'mButtonNext'");
    // The debouncing listener suppresses rapid repeat clicks before onButtonNext is called.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onButtonNext();
        }
      });
  }

  @Override public void reset(T target) {
    target.mUsername = null;
    target.mPassword = null;
    target.mButtonNext = null;
  }
}
