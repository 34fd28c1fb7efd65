/*
 * Binds FragmentResultHolder's card views from a layout by id and wires clicks on the see-more
 * view to onButtonSeeMoreClick. reset clears those same fields.
 */
package com.britedor;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class FragmentResultHolder$$ViewInjector<T extends FragmentResultHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup is required, so a missing id makes inject fail with an error naming the field.
    // mLayoutBack is also cast to the field's LinearLayout type.
    target.mLayoutBack = finder.castView(finder.findRequiredView(source, R.id.layout_back, "field 'mLayoutBack'"), R.id.layout_back, "field 'mLayoutBack'");
    target.mLayoutTopConnector = finder.findRequiredView(source, R.id.top_layout, "field 'mLayoutTopConnector'");
    target.mViewTopLine = finder.findRequiredView(source, R.id.top_connector, "field 'mViewTopLine'");
    target.mViewTopDot = finder.findRequiredView(source, R.id.top_dot, "field 'mViewTopDot'");
    target.mViewBottomDot = finder.findRequiredView(source, R.id.bottom_dot, "field 'mViewBottomDot'");
    target.mViewBottomLine = finder.findRequiredView(source, R.id.bottom_connector, "field 'mViewBottomLine'");
    target.mLayoutBottomConnector = finder.findRequiredView(source, R.id.bottom_layout, "field 'mLayoutBottomConnector'");
    View view;
    view = finder.findRequiredView(source, R.id.see_more, "field 'mViewSeeMore' and method 'onButtonSeeMoreClick'");
    target.mViewSeeMore = view;
    // The debouncing listener drops further clicks that arrive before the first one has been
    // handled, so one tap starts one flip.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onButtonSeeMoreClick();
      }
    });
  }

  @Override public void reset(T target) {
    // Nulling every bound field lets the holder drop its references to a view that no longer
    // exists.
    target.mLayoutBack = null;
    target.mLayoutTopConnector = null;
    target.mViewTopLine = null;
    target.mViewTopDot = null;
    target.mViewBottomDot = null;
    target.mViewBottomLine = null;
    target.mLayoutBottomConnector = null;
    target.mViewSeeMore = null;
  }
}
