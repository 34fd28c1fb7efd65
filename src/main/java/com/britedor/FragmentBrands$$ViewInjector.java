/*
 * Binds FragmentBrands' view fields to views in a layout by id, and clears them again. inject
 * looks up each view in source through ButterKnife's Finder, which throws with the quoted field
 * description if a required id is missing, then casts the view to the field's type.
 * mViewScrollPanel and mViewEmpty are plain Views, so they skip the cast. reset nulls all seven
 * fields so the fragment keeps no references to a discarded view hierarchy.
 */
package com.britedor;

import butterknife.ButterKnife;

public class FragmentBrands$$ViewInjector<T extends FragmentBrands> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.mViewBrands = finder.castView(finder.findRequiredView(source, R.id.brands, "field 'mViewBrands'"), R.id.brands, "field 'mViewBrands'");
    target.mViewScrollView = finder.castView(finder.findRequiredView(source, R.id.scroll_container, "field 'mViewScrollView'"), R.id.scroll_container, "field 'mViewScrollView'");
    target.mViewScrollPanel = finder.findRequiredView(source, R.id.top_panel, "field 'mViewScrollPanel'");
    target.mViewBackground = finder.castView(finder.findRequiredView(source, R.id.question_background, "field 'mViewBackground'"), R.id.question_background, "field 'mViewBackground'");
    target.mViewBrand = finder.castView(finder.findRequiredView(source, R.id.name, "field 'mViewBrand'"), R.id.name, "field 'mViewBrand'");
    target.mViewLoading = finder.castView(finder.findRequiredView(source, R.id.loading, "field 'mViewLoading'"), R.id.loading, "field 'mViewLoading'");
    target.mViewEmpty = finder.findRequiredView(source, android.R.id.empty, "field 'mViewEmpty'");
  }

  @Override public void reset(T target) {
    target.mViewBrands = null;
    target.mViewScrollView = null;
    target.mViewScrollPanel = null;
    target.mViewBackground = null;
    target.mViewBrand = null;
    target.mViewLoading = null;
    target.mViewEmpty = null;
  }
}
