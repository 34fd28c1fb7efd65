/*
 * Looks up the options container and the hint text view in an inflated layout and assigns them to
 * the fragment's fields; reset clears both references.
 */
package com.britedor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

// Injector for com.britedor.FragmentAnswerCheckable
public class FragmentAnswerCheckable$$ViewInjector<T extends com.britedor.FragmentAnswerCheckable> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A required lookup fails when the id is missing from the layout, and the quoted field
        // name identifies which binding failed.
        view = finder.findRequiredView(source, R.id.options_container, "field 'mGroupOptions'");
        target.mGroupOptions = finder.castView(view, R.id.options_container, "field 'mGroupOptions'");
        view = finder.findRequiredView(source, R.id.hint, "field 'mViewHint'");
        target.mViewHint = finder.castView(view, R.id.hint, "field 'mViewHint'");
    }

    /**
     * Nulling the fields lets the fragment drop its view references once its view is torn down.
     */
    @Override public void reset(T target) {
        target.mGroupOptions = null;
        target.mViewHint = null;
    }
}
