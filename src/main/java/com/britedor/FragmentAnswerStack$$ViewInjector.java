/*
 * Binds the swipe container of a FragmentAnswerStack to its flingContainer field in inject,
 * failing with a message that names that field if the layout lacks R.id.frame, and nulls the field
 * in reset.
 */
package com.britedor;

import android.view.View;

import butterknife.ButterKnife;

import com.britedor.utils.SwipeFlingAdapterView;

/**
 * Injects the views of {@link com.britedor.FragmentAnswerStack}.
 *
 */
public class FragmentAnswerStack$$ViewInjector<T extends FragmentAnswerStack> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.flingContainer = finder.castView(finder.findRequiredView(source, R.id.frame, "field 'flingContainer'"), R.id.frame, "field 'flingContainer'");
    }

    @Override 
    public void reset(T target) {
        target.flingContainer = null;
    }
}
