/*
 * Binds the numeric result fragment's loading indicator and its average text view from the
 * inflated layout, after the parent binder's fields. On reset it clears both, after the parent
 * reset, so the fragment holds no stale view references.
 */
package com.britedor;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.britedor.custom.LoadingView;

public class FragmentResultTypeNumeric$$ViewInjector<T extends FragmentResultTypeNumeric> extends FragmentResultType$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // Each view is required: a missing id, or a view of the wrong type, stops binding with an
    // error that names the field.
    view = finder.findRequiredView(source, R.id.loading, "field 'mViewLoading'");
    target.mViewLoading = finder.castView(view, R.id.loading, "field 'mViewLoading'");
    view = finder.findRequiredView(source, R.id.bubble_average_text, "field 'mViewBubbleAverageText'");
    target.mViewBubbleAverageText = finder.castView(view, R.id.bubble_average_text, "field 'mViewBubbleAverageText'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mViewLoading = null;
    target.mViewBubbleAverageText = null;
  }
}
