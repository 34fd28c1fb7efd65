/*
 * Wires the rating fragment's five option views. A click on option n calls onRatingClickedn
 * through a debouncing listener, and the same five views are gathered in order into
 * mViewsRatingOptions. The list position of each option is the index the fragment turns into a
 * rating value.
 */
package com.britedor;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.britedor.custom.CheckableImageView;

public class FragmentAnswerRating$$ViewInjector<T extends com.britedor.FragmentAnswerRating> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each option view is looked up twice, once for its click listener and once for the list
    // below; both lookups require the id to exist in the layout.
    view = finder.findRequiredView(source, R.id.rating_option_1, "method 'onRatingClicked1'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onRatingClicked1();
        }
      });
    view = finder.findRequiredView(source, R.id.rating_option_2, "method 'onRatingClicked2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onRatingClicked2();
        }
      });
    view = finder.findRequiredView(source, R.id.rating_option_3, "method 'onRatingClicked3'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onRatingClicked3();
        }
      });
    view = finder.findRequiredView(source, R.id.rating_option_4, "method 'onRatingClicked4'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onRatingClicked4();
        }
      });
    view = finder.findRequiredView(source, R.id.rating_option_5, "method 'onRatingClicked5'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onRatingClicked5();
        }
      });
    // The casts fail at injection time if the layout uses another view type for an option. The
    // list follows the argument order, so rating_option_1 becomes index 0.
    target.mViewsRatingOptions = ButterKnife.Finder.listOf(
        (CheckableImageView) finder.findRequiredView(source, R.id.rating_option_1, "field 'mViewsRatingOptions'"),
        (CheckableImageView) finder.findRequiredView(source, R.id.rating_option_2, "field 'mViewsRatingOptions'"),
        (CheckableImageView) finder.findRequiredView(source, R.id.rating_option_3, "field 'mViewsRatingOptions'"),
        (CheckableImageView) finder.findRequiredView(source, R.id.rating_option_4, "field 'mViewsRatingOptions'"),
        (CheckableImageView) finder.findRequiredView(source, R.id.rating_option_5, "field 'mViewsRatingOptions'"));
  }

  /**
   * Only the list is cleared; the click listeners stay on the views and still call the target.
   */
  @Override public void reset(T target) {
    target.mViewsRatingOptions = null;
  }
}
