/*
 * Binds the picture result fragment's loading indicator and four square image tiles from a view
 * hierarchy, after the base result type binds its own fields, and clears them again on reset. Each
 * view is looked up by id with findRequiredView, which fails with the quoted field description if
 * the id is absent, and castView then converts it to the field's type.
 */
package com.britedor;

import android.view.View;

import butterknife.ButterKnife;

import com.britedor.custom.LoadingView;
import com.britedor.custom.SquaredImageView;

public class FragmentResultTypePicture$$ViewInjector<T extends FragmentResultTypePicture> extends FragmentResultType$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // The base bindings run first, so the inherited fields are set before this subclass's fields.
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.loading, "field 'mViewLoading'");
    target.mViewLoading = finder.castView(view, R.id.loading, "field 'mViewLoading'");
    view = finder.findRequiredView(source, R.id.image_left_bottom, "field 'mImageLeftBottom'");
    target.mImageLeftBottom = finder.castView(view, R.id.image_left_bottom, "field 'mImageLeftBottom'");
    view = finder.findRequiredView(source, R.id.image_right_bottom, "field 'mImageRightBottom'");
    target.mImageRightBottom = finder.castView(view, R.id.image_right_bottom, "field 'mImageRightBottom'");
    view = finder.findRequiredView(source, R.id.image_left_top, "field 'mImageLeftTop'");
    target.mImageLeftTop = finder.castView(view, R.id.image_left_top, "field 'mImageLeftTop'");
    view = finder.findRequiredView(source, R.id.image_right_top, "field 'mImageRightTop'");
    target.mImageRightTop = finder.castView(view, R.id.image_right_top, "field 'mImageRightTop'");
  }

  @Override public void reset(T target) {
    // Nulling every bound field lets the fragment drop its view references once the layout is
    // discarded.
    super.reset(target);

    target.mViewLoading = null;
    target.mImageLeftBottom = null;
    target.mImageRightBottom = null;
    target.mImageLeftTop = null;
    target.mImageRightTop = null;
  }
}
