/*
 * Binds FragmentBrand's view fields to views found by id in an inflated layout, and clears them
 * again. Each lookup is required, so a missing id fails with a message naming the field, and
 * castView converts the found View to the field's declared type. reset nulls every field, so the
 * fragment holds no views once its layout is gone.
 */
package com.britedor;

import butterknife.ButterKnife;

public class FragmentBrand$$ViewInjector<T extends FragmentBrand> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.mViewDialogues = finder.castView(finder.findRequiredView(source, R.id.dialogues, "field 'mViewDialogues'"), R.id.dialogues, "field 'mViewDialogues'");
    target.mViewScrollView = finder.castView(finder.findRequiredView(source, R.id.scroll_container, "field 'mViewScrollView'"), R.id.scroll_container, "field 'mViewScrollView'");
    // The panel and both header containers are plain View fields, so they take the found view
    // without a cast.
    target.mViewScrollPanel = finder.findRequiredView(source, R.id.top_panel, "field 'mViewScrollPanel'");
    target.mViewBrand = finder.castView(finder.findRequiredView(source, R.id.name, "field 'mViewBrand'"), R.id.name, "field 'mViewBrand'");
    target.mViewBackground = finder.castView(finder.findRequiredView(source, R.id.background, "field 'mViewBackground'"), R.id.background, "field 'mViewBackground'");
    target.mViewLogo = finder.castView(finder.findRequiredView(source, R.id.logo, "field 'mViewLogo'"), R.id.logo, "field 'mViewLogo'");
    target.mViewLoading = finder.castView(finder.findRequiredView(source, R.id.loading, "field 'mViewLoading'"), R.id.loading, "field 'mViewLoading'");
    // The empty view uses the platform id android.R.id.empty instead of an app id.
    target.mViewEmpty = finder.castView(finder.findRequiredView(source, android.R.id.empty, "field 'mViewEmpty'"), android.R.id.empty, "field 'mViewEmpty'");
    target.mViewSingleBrandContainer = finder.findRequiredView(source, R.id.header_singlebrand_container, "field 'mViewSingleBrandContainer'");
    target.mViewMultiBrandContainer = finder.findRequiredView(source, R.id.header_multibrand_container, "field 'mViewMultiBrandContainer'");
    target.mViewTitleSingleBrand = finder.castView(finder.findRequiredView(source, R.id.single_brand_title, "field 'mViewTitleSingleBrand'"), R.id.single_brand_title, "field 'mViewTitleSingleBrand'");
  }

  /**
   * Must mirror inject field for field, or a view would outlive its layout.
   */
  @Override public void reset(T target) {
    target.mViewDialogues = null;
    target.mViewScrollView = null;
    target.mViewScrollPanel = null;
    target.mViewBrand = null;
    target.mViewBackground = null;
    target.mViewLogo = null;
    target.mViewLoading = null;
    target.mViewEmpty = null;
    target.mViewSingleBrandContainer = null;
    target.mViewMultiBrandContainer = null;
    target.mViewTitleSingleBrand = null;
  }
}
