/*
 * Binds the image-choice result fragment's image grid and loading indicator from the inflated
 * layout, after the parent binder's fields. On reset it nulls both, after the parent reset, so no
 * reference to the old view tree remains.
 */
package com.britedor;

import android.view.View;

import butterknife.ButterKnife;

import com.britedor.custom.ExpandableHeightGridView;
import com.britedor.custom.LoadingView;

public class FragmentResultTypeImageChoice$$ViewInjector<T extends FragmentResultTypeImageChoice> extends FragmentResultType$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // Both ids are required: a missing view, or one that does not match the field's type, ends
    // binding with an error naming the field.
    view = finder.findRequiredView(source, R.id.images_container, "field 'mViewImagesContainer'");
    target.mViewImagesContainer = finder.castView(view, R.id.images_container, "field 'mViewImagesContainer'");
    view = finder.findRequiredView(source, R.id.loading, "field 'mViewLoading'");
    target.mViewLoading = finder.castView(view, R.id.loading, "field 'mViewLoading'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mViewImagesContainer = null;
    target.mViewLoading = null;
  }
}
