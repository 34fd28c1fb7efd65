/*
 * Base activity whose state fields Icepick restores from the saved bundle during onCreate and
 * writes into the outgoing bundle during onSaveInstanceState.
 */
package com.britedor;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import icepick.Icepick;

/**
 * Base activity whose state fields are saved and restored through Icepick.
 */
public abstract class BaseActivityAutoInstanceState extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses that call super.onCreate first find their fields already restored when their
        // own code runs.
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }
}
