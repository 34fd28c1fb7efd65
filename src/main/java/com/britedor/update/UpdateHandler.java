/*
 * Runs one-time data migrations keyed on a version number kept in default shared preferences.
 * runUpdates reads the stored version, runs each migration whose threshold is above it, then
 * stores 33 so later calls skip them; update is a shortcut that builds a handler and runs it once.
 */
package com.britedor.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.britedor.interactor.Interactor;
import com.britedor.interactor.UserInteractor;
import com.britedor.model.UserConfiguration;

/**
 * Handles updates. Each update is run once when the last installed version is older than it.
 */
public class UpdateHandler {

    public static final String TAG = UpdateHandler.class.getSimpleName();

    public static final String LAST_INSTALLED_VERSION = "updatehandler.lastinstalledversion";

    private final Context mContext;

    private final SharedPreferences mPreferences;

    public UpdateHandler(final Context context) {
        mContext = context;
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    public void runUpdates() {
        // When nothing is stored the default 33 is read, so no migration runs.
        final int oldVersion = mPreferences.getInt(LAST_INSTALLED_VERSION, 33);

        if (oldVersion < 33) {
            updatedTo10();
        }

        // Written whatever the callback later reports, so a failed send is not retried.
        mPreferences.edit().putInt(LAST_INSTALLED_VERSION, 33).apply();
    }

    /**
     * Sends a configuration with all brands accepted; the outcome is only logged.
     */
    private void updatedTo10() {
        final UserConfiguration configuration = new UserConfiguration();
        configuration.setAcceptAllBrands(true);

        final UserInteractor interactor = new UserInteractor(mContext, null);
        interactor.setUserConfiguration(configuration, new Interactor.Callback() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "Updated to 10.");
            }

            @Override
            public void onError() {
                Log.e(TAG, "Could not send user configuration.");
            }
        });
    }

    public static void update(final Context context) {
        new UpdateHandler(context).runUpdates();
    }

}
