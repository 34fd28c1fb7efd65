/*
 * Looks up the slider activity's pager, circle indicator and close TextView by resource ID and
 * assigns them to its fields. Each lookup fails with the quoted field description when its view is
 * absent from the layout. reset sets the three fields back to null. No click handling is bound
 * here, because the activity sets its own close listener.
 */
package com.britedor;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.viewpagerindicator.CirclePageIndicator;

public class ActivityImageSlider$$ViewInjector<T extends ActivityImageSlider> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager_images, "field 'mViewPagerImages'");
    target.mViewPagerImages = finder.castView(view, R.id.viewpager_images, "field 'mViewPagerImages'");
    view = finder.findRequiredView(source, R.id.indicator_statements, "field 'mPagerIndicator'");
    target.mPagerIndicator = finder.castView(view, R.id.indicator_statements, "field 'mPagerIndicator'");
    view = finder.findRequiredView(source, R.id.btn_close, "field 'mCloseButton'");
    target.mCloseButton = finder.castView(view, R.id.btn_close, "field 'mCloseButton'");
  }

  @Override public void reset(T target) {
    target.mViewPagerImages = null;
    target.mPagerIndicator = null;
    target.mCloseButton = null;
  }
}
