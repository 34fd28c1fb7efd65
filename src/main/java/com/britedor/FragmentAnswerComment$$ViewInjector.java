/*
 * Looks up the message text view and the image view in an inflated layout and assigns them to the
 * comment fragment; reset clears both.
 */
package com.britedor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

// Injector for com.britedor.FragmentAnswerComment
public class FragmentAnswerComment$$ViewInjector<T extends com.britedor.FragmentAnswerComment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Both views are required, so a layout without either id fails at binding time.
        view = finder.findRequiredView(source, R.id.text, "field 'mViewText'");
        target.mViewText = finder.castView(view, R.id.text, "field 'mViewText'");
        view = finder.findRequiredView(source, R.id.image, "field 'mViewImage'");
        target.mViewImage = finder.castView(view, R.id.image, "field 'mViewImage'");
    }

    @Override public void reset(T target) {
        target.mViewText = null;
        target.mViewImage = null;
    }
}
