/*
 * Binds the images_container grid to mViewImagesContainer with ButterKnife, and sets that field
 * back to null on reset.
 */
package com.britedor;

import android.view.View;

import butterknife.ButterKnife;

import com.britedor.custom.ExpandableHeightGridView;

public class FragmentAnswerImageChoice$$ViewInjector<T extends FragmentAnswerImageChoice>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the given field description if the layout has no
        // images_container, and castView types the view as an ExpandableHeightGridView.
        target.mViewImagesContainer =
                finder.<ExpandableHeightGridView>castView(finder.<View>findRequiredView(source, R.id.images_container,
                        "field 'mViewImagesContainer'"), R.id.images_container,
                        "field 'mViewImagesContainer'");
    }

    @Override
    public void reset(final T target) {
        target.mViewImagesContainer = null;
    }
}
