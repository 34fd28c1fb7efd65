/*
 * Base fragment whose state fields Icepick restores in onCreate and writes into the outgoing
 * bundle in onSaveInstanceState.
 */
package com.britedor;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import icepick.Icepick;

/**
 * Base fragment whose state fields are saved and restored through Icepick.
 */
public abstract class BaseFragmentAutoInstanceState extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring here, before onCreateView, lets subclasses build their views from restored
        // fields such as the question.
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }
}
