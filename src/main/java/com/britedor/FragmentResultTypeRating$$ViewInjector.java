/*
 * Binds the rating result fragment's loading indicator, stats container and three five-element
 * view lists after the base result type's fields, and nulls them on reset. Each list is built in
 * rating order 1 to 5, so index i in the option, result and text lists refers to rating i+1 in all
 * three. The fragment relies on this when it matches stats values to positions. findRequiredView
 * fails with the quoted field description if any id is missing from the layout.
 */
package com.britedor;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.britedor.custom.CheckableImageView;
import com.britedor.custom.CircularProgressView;
import com.britedor.custom.LoadingView;

public class FragmentResultTypeRating$$ViewInjector<T extends FragmentResultTypeRating> extends FragmentResultType$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.loading, "field 'mViewLoading'");
    target.mViewLoading = finder.castView(view, R.id.loading, "field 'mViewLoading'");
    view = finder.findRequiredView(source, R.id.stats_container, "field 'mViewStatsContainer'");
    // The container is kept as a plain View, so no cast is needed.
    target.mViewStatsContainer = view;
    // All five views are looked up while the list is built, so a single missing id fails the whole
    // binding.
    target.mViewsRatingOptions = ButterKnife.Finder.listOf((CheckableImageView) finder.findRequiredView(source, R.id.rating_option_1, "field 'mViewsRatingOptions'"), (CheckableImageView) finder.findRequiredView(source, R.id.rating_option_2, "field 'mViewsRatingOptions'"), (CheckableImageView) finder.findRequiredView(source, R.id.rating_option_3, "field 'mViewsRatingOptions'"), (CheckableImageView) finder.findRequiredView(source, R.id.rating_option_4, "field 'mViewsRatingOptions'"), (CheckableImageView) finder.findRequiredView(source, R.id.rating_option_5, "field 'mViewsRatingOptions'"));
    target.mViewResultOptions = ButterKnife.Finder.listOf((CircularProgressView) finder.findRequiredView(source, R.id.rating_result_1, "field 'mViewResultOptions'"), (CircularProgressView) finder.findRequiredView(source, R.id.rating_result_2, "field 'mViewResultOptions'"), (CircularProgressView) finder.findRequiredView(source, R.id.rating_result_3, "field 'mViewResultOptions'"), (CircularProgressView) finder.findRequiredView(source, R.id.rating_result_4, "field 'mViewResultOptions'"), (CircularProgressView) finder.findRequiredView(source, R.id.rating_result_5, "field 'mViewResultOptions'"));
    target.mViewTextOptions = ButterKnife.Finder.listOf((TextView) finder.findRequiredView(source, R.id.rating_text_1, "field 'mViewTextOptions'"), (TextView) finder.findRequiredView(source, R.id.rating_text_2, "field 'mViewTextOptions'"), (TextView) finder.findRequiredView(source, R.id.rating_text_3, "field 'mViewTextOptions'"), (TextView) finder.findRequiredView(source, R.id.rating_text_4, "field 'mViewTextOptions'"), (TextView) finder.findRequiredView(source, R.id.rating_text_5, "field 'mViewTextOptions'"));
  }

  @Override public void reset(T target) {
    // Clearing every field, the lists included, leaves no view reference once the layout is
    // discarded.
    super.reset(target);

    target.mViewLoading = null;
    target.mViewStatsContainer = null;
    target.mViewsRatingOptions = null;
    target.mViewResultOptions = null;
    target.mViewTextOptions = null;
  }
}
