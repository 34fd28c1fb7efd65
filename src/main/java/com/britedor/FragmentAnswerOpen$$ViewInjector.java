/*
 * Binds the open-answer fragment's text input (input_string) and its counter label (hint) with
 * ButterKnife, and sets both references to null on reset. Both views are required, so a layout
 * missing either one fails during inject.
 */
package com.britedor;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

public class FragmentAnswerOpen$$ViewInjector<T extends FragmentAnswerOpen>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.mViewInput =
                finder.<EditText>castView(finder.<View>findRequiredView(source, R.id.input_string,
                        "field 'mViewInput'"), R.id.input_string, "field 'mViewInput'");
        target.mViewHint = finder.<TextView>castView(
                finder.<View>findRequiredView(source, R.id.hint, "field 'mViewHint'"), R.id.hint,
                "field 'mViewHint'");
    }

    @Override
    public void reset(final T target) {
        target.mViewInput = null;
        target.mViewHint = null;
    }
}
