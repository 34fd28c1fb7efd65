/*
 * Binds the VideoView of a FragmentAnswerVideo and wires the media button to
 * onChooseButtonClicked; reset clears only mViewVideo and leaves the click listener on the button.
 */
package com.britedor;

import android.view.View;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Injects the views and click listeners of {@link com.britedor.FragmentAnswerVideo}.
 *
 */
public class FragmentAnswerVideo$$ViewInjector<T extends FragmentAnswerVideo> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.mViewVideo = finder.castView(finder.findRequiredView(source, R.id.video, "field 'mViewVideo'"), R.id.video, "field 'mViewVideo'");
        View view = finder.findRequiredView(source, R.id.button_media, "method 'onChooseButtonClicked'");
        // DebouncingOnClickListener ignores clicks that follow each other too quickly, so a double
        // tap does not open the chooser twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onChooseButtonClicked();
            }
        });
    }

    @Override 
    public void reset(T target) {
        target.mViewVideo = null;
    }
}
