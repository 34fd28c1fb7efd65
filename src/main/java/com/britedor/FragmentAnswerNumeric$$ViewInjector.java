/*
 * Binds the input_numeric EditText to mViewInputNumeric with ButterKnife and sets it to null on
 * reset. isValidAnswer checks for that null.
 */
package com.britedor;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

public class FragmentAnswerNumeric$$ViewInjector<T extends FragmentAnswerNumeric>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // castView checks that the required view is an EditText and names the field in any
        // failure.
        target.mViewInputNumeric =
                finder.<EditText>castView(finder.<View>findRequiredView(source, R.id.input_numeric,
                        "field 'mViewInputNumeric'"), R.id.input_numeric,
                        "field 'mViewInputNumeric'");
    }

    @Override
    public void reset(final T target) {
        target.mViewInputNumeric = null;
    }
}
