package com.britedor;

/**
 * Implemented by fragments that react to the back button of their activity.
 */
public interface BackButtonFragmentListener {
    void onBackPressed();
}
