/*
 * Binds the views of FragmentResultTypeVideo's layout to that fragment's fields, and clears them
 * again. inject lets the parent injector bind the inherited fields first, then finds each id in
 * source through ButterKnife's Finder and casts the view to the field's type. reset clears the
 * parent's fields, then sets every field bound here to null, so no views from a torn-down layout
 * stay referenced.
 */
package com.britedor;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.britedor.custom.LoadingView;
import com.sprylab.android.widget.TextureVideoView;

/**
 * T is bounded by FragmentResultTypeVideo so its package-private view fields can be assigned
 * directly.
 */
public class FragmentResultTypeVideo$$ViewInjector<T extends com.britedor.FragmentResultTypeVideo> extends com.britedor.FragmentResultType$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // findRequiredView fails, naming the quoted field, when the id is absent, and castView fails
    // when the view has another type, so all eleven ids must be present.
    view = finder.findRequiredView(source, R.id.loading, "field 'mViewLoading'");
    target.mViewLoading = finder.castView(view, R.id.loading, "field 'mViewLoading'");
    view = finder.findRequiredView(source, R.id.bottom_left, "field 'mBottomLeft'");
    target.mBottomLeft = finder.castView(view, R.id.bottom_left, "field 'mBottomLeft'");
    view = finder.findRequiredView(source, R.id.bottom_right, "field 'mBottomRight'");
    target.mBottomRight = finder.castView(view, R.id.bottom_right, "field 'mBottomRight'");
    view = finder.findRequiredView(source, R.id.top_left, "field 'mTopLeft'");
    target.mTopLeft = finder.castView(view, R.id.top_left, "field 'mTopLeft'");
    view = finder.findRequiredView(source, R.id.top_right, "field 'mTopRight'");
    target.mTopRight = finder.castView(view, R.id.top_right, "field 'mTopRight'");
    // castView infers its result from the assigned field, so these four ids must be
    // TextureVideoView views, while the four container ids above must be FrameLayout.
    view = finder.findRequiredView(source, R.id.video_left_bottom, "field 'mImageLeftBottom'");
    target.mImageLeftBottom = finder.castView(view, R.id.video_left_bottom, "field 'mImageLeftBottom'");
    view = finder.findRequiredView(source, R.id.video_right_bottom, "field 'mImageRightBottom'");
    target.mImageRightBottom = finder.castView(view, R.id.video_right_bottom, "field 'mImageRightBottom'");
    view = finder.findRequiredView(source, R.id.video_left_top, "field 'mImageLeftTop'");
    target.mImageLeftTop = finder.castView(view, R.id.video_left_top, "field 'mImageLeftTop'");
    view = finder.findRequiredView(source, R.id.video_right_top, "field 'mImageRightTop'");
    target.mImageRightTop = finder.castView(view, R.id.video_right_top, "field 'mImageRightTop'");
    view = finder.findRequiredView(source, R.id.play_bottom_right, "field 'mPlayBottomRight'");
    target.mPlayBottomRight = finder.castView(view, R.id.play_bottom_right, "field 'mPlayBottomRight'");
    view = finder.findRequiredView(source, R.id.more_videos, "field 'mMoreVideos'");
    target.mMoreVideos = finder.castView(view, R.id.more_videos, "field 'mMoreVideos'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    // Nulls each field that inject sets, one for one; a field added to inject needs a matching
    // line here.
    target.mViewLoading = null;
    target.mBottomLeft = null;
    target.mBottomRight = null;
    target.mTopLeft = null;
    target.mTopRight = null;
    target.mImageLeftBottom = null;
    target.mImageRightBottom = null;
    target.mImageLeftTop = null;
    target.mImageRightTop = null;
    target.mPlayBottomRight = null;
    target.mMoreVideos = null;
  }
}
