package com.britedor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * A support fragment that shows framework preferences inflated from an XML resource in a list. The
 * values are kept in the default shared preferences.
 */
public class PreferenceFragment extends Fragment {

    private static final int FIRST_REQUEST_CODE = 100;

    /**
     * The PreferenceManager constructor and inflateFromResource are hidden from apps, so they are
     * reached through reflection.
     */
    private PreferenceManager mPreferenceManager = null;

    private PreferenceScreen mPreferenceScreen = null;

    private ListView mList = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            mPreferenceManager = PreferenceManager.class.getConstructor(Activity.class, int.class)
                    .newInstance(getActivity(), FIRST_REQUEST_CODE);
        } catch (Exception e) {
            throw new IllegalStateException("Could not create the preference manager.", e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mList = new ListView(getActivity());
        bindPreferences();
        return mList;
    }

    @Override
    public void onDestroyView() {
        mList = null;
        super.onDestroyView();
    }

    /**
     * Inflates the preferences of the XML resource and adds them to the current ones.
     */
    public void addPreferencesFromResource(int preferencesResId) {
        try {
            mPreferenceScreen = (PreferenceScreen) PreferenceManager.class
                    .getMethod("inflateFromResource", Context.class, int.class, PreferenceScreen.class)
                    .invoke(mPreferenceManager, getActivity(), preferencesResId, mPreferenceScreen);
        } catch (Exception e) {
            throw new IllegalStateException("Could not inflate the preferences.", e);
        }
        bindPreferences();
    }

    /**
     * @return The preference with the key, or null before inflation or when no preference has it.
     */
    public Preference findPreference(CharSequence key) {
        return mPreferenceScreen == null ? null : mPreferenceScreen.findPreference(key);
    }

    private void bindPreferences() {
        if (mList != null && mPreferenceScreen != null) {
            mPreferenceScreen.bind(mList);
        }
    }
}
