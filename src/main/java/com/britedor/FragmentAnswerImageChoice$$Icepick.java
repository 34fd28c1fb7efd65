/*
 * Saves and restores the image-choice fragment's selected option ID in an Icepick Bundle. It adds
 * that one int to the fields the FragmentAnswer$$Icepick parent handles, and it writes after the
 * parent on save.
 */
package com.britedor;

import android.os.Bundle;

import icepick.Bundler;

import java.util.HashMap;
import java.util.Map;

public class FragmentAnswerImageChoice$$Icepick<T extends FragmentAnswerImageChoice>
        extends FragmentAnswer$$Icepick<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final icepick.Injector.Helper H
            = new icepick.Injector.Helper("com.britedor.FragmentAnswerImageChoice$$Icepick.",
                    BUNDLERS);

    @Override
    public void restore(T target, Bundle state) {
        // A null Bundle means there is no saved state, so the fragment keeps its default of
        // Integer.MIN_VALUE, which means no option is chosen.
        if (state == null) {
            return;
        }
        target.mSelectedOptionId = H.getInt(state, "mSelectedOptionId");
        super.restore(target, state);
    }

    @Override
    public void save(T target, Bundle state) {
        super.save(target, state);
        H.putInt(state, "mSelectedOptionId", target.mSelectedOptionId);
    }
}
