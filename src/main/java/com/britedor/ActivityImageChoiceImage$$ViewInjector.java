/*
 * Binds the image-choice activity's title, image and two buttons by resource ID, and connects the
 * buttons to its next and cancel handlers. findRequiredView fails with the quoted field
 * description when an ID is not in the layout. castView converts the found view to the field's
 * declared type. reset clears the four view fields.
 */
package com.britedor;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ActivityImageChoiceImage$$ViewInjector<T extends ActivityImageChoiceImage> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mViewTitle'");
    target.mViewTitle = finder.castView(view, R.id.title, "field 'mViewTitle'");
    view = finder.findRequiredView(source, R.id.image, "field 'mViewImage'");
    target.mViewImage = finder.castView(view, R.id.image, "field 'mViewImage'");
    view = finder.findRequiredView(source, R.id.button_next, "field 'mViewButtonNext' and method 'onButtonNextClicked'");
    target.mViewButtonNext = finder.castView(view, R.id.button_next, "field 'mViewButtonNext'");
    // The same view that was just cast to mViewButtonNext gets the listener.
    // DebouncingOnClickListener drops a click that follows too closely on one it has already
    // accepted.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onButtonNextClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.button_cancel, "field 'mViewButtonCancel' and method 'onButtonCancelClicked'");
    target.mViewButtonCancel = finder.castView(view, R.id.button_cancel, "field 'mViewButtonCancel'");
    // The cancel button gets its own debounced listener, which calls onButtonCancelClicked.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onButtonCancelClicked();
        }
      });
  }

  /**
   * Clears only the view fields. The click listeners stay on the views themselves.
   */
  @Override public void reset(T target) {
    target.mViewTitle = null;
    target.mViewImage = null;
    target.mViewButtonNext = null;
    target.mViewButtonCancel = null;
  }
}
