/*
 * Binds the picture fragment's image and loading views from an inflated layout and sends clicks on
 * the media button to onChooseButtonClicked. Reset clears only the two view fields.
 */
package com.britedor;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class FragmentAnswerPicture$$ViewInjector<T extends com.britedor.FragmentAnswerPicture> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.picture, "field 'mViewPicture'");
    target.mViewPicture = finder.castView(view, R.id.picture, "field 'mViewPicture'");
    view = finder.findRequiredView(source, R.id.loading, "field 'mViewLoading'");
    target.mViewLoading = finder.castView(view, R.id.loading, "field 'mViewLoading'");
    view = finder.findRequiredView(source, R.id.button_media, "method 'onChooseButtonClicked'");
    // The debouncing listener drops clicks that come in quick succession, so a double tap opens
    // one chooser.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onChooseButtonClicked();
        }
      });
  }

  @Override public void reset(T target) {
    target.mViewPicture = null;
    target.mViewLoading = null;
  }
}
