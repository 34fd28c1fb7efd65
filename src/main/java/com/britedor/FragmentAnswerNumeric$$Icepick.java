/*
 * Keeps FragmentAnswerNumeric's mMin and mMax bounds across state saves in an Icepick Bundle. It
 * saves after the FragmentAnswer$$Icepick parent and restores before handing on to it.
 */
package com.britedor;

import android.os.Bundle;

import icepick.Bundler;

import java.util.HashMap;
import java.util.Map;

public class FragmentAnswerNumeric$$Icepick<T extends FragmentAnswerNumeric>
        extends FragmentAnswer$$Icepick<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final icepick.Injector.Helper H
            = new icepick.Injector.Helper("com.britedor.FragmentAnswerNumeric$$Icepick.",
                    BUNDLERS);

    @Override
    public void restore(T target, Bundle state) {
        // A null Bundle leaves the fragment's defaults of Integer.MIN_VALUE and Integer.MAX_VALUE.
        if (state == null) {
            return;
        }
        target.mMin = H.getInt(state, "mMin");
        target.mMax = H.getInt(state, "mMax");
        super.restore(target, state);
    }

    @Override
    public void save(T target, Bundle state) {
        super.save(target, state);
        H.putInt(state, "mMin", target.mMin);
        H.putInt(state, "mMax", target.mMax);
    }
}
