/*
 * Keeps FragmentAnswerOpen's mMax character limit across state saves. It writes the limit into the
 * Icepick Bundle after the parent's fields and reads it back before handing on to the parent.
 */
package com.britedor;

import android.os.Bundle;

import icepick.Bundler;

import java.util.HashMap;
import java.util.Map;

public class FragmentAnswerOpen$$Icepick<T extends FragmentAnswerOpen>
        extends FragmentAnswer$$Icepick<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final icepick.Injector.Helper H
            = new icepick.Injector.Helper("com.britedor.FragmentAnswerOpen$$Icepick.",
                    BUNDLERS);

    @Override
    public void restore(T target, Bundle state) {
        // A null Bundle leaves mMax at its default of MAX_TEXT_LENGTH.
        if (state == null) {
            return;
        }
        target.mMax = H.getInt(state, "mMax");
        super.restore(target, state);
    }

    @Override
    public void save(T target, Bundle state) {
        super.save(target, state);
        H.putInt(state, "mMax", target.mMax);
    }
}
