/*
 * Tests two one-time install paths. An INSTALL_REFERRER broadcast must leave the brand code from
 * the referrer in the default shared preferences. UpdateHandler.update, run over a stored
 * last-installed version of 20, must record the new version and leave the logged-in user's
 * configuration with all brands accepted, which is read back through an asynchronous
 * UserInteractor callback.
 */
package com.britedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.britedor.interactor.UserInteractor;
import com.britedor.model.UserConfiguration;
import com.britedor.update.UpdateHandler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class InstallAndUpdateTest extends BackendTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

    @Test
    public void installReferrerStoresTheBrandCode() {
        // The referrer is URL-encoded; decoded it reads utm_source=mail&utm_campaign=COFFEE, and
        // the campaign value is what gets stored as the brand code.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source%3Dmail%26utm_campaign%3DCOFFEE"));
        // Runs the main looper so the broadcast reaches its receiver before the preference is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("COFFEE", preferences.getString("installreferrer.brandcode", null));
    }

    @Test
    public void updateStepRunsOnceForAnOlderInstall() throws Exception {
        logIn("resp1@britedor.example", "respond123");
        // commit writes synchronously, so update sees version 20 as the last installed one.
        preferences.edit().putInt(UpdateHandler.LAST_INSTALLED_VERSION, 20).commit();
        UpdateHandler.update(app);
        assertEquals(33, preferences.getInt(UpdateHandler.LAST_INSTALLED_VERSION, 0));

        // A one-element array lets the asynchronous callback hand back the stored configuration;
        // the wait ends only through onSuccess.
        final UserConfiguration[] stored = new UserConfiguration[1];
        new UserInteractor(app, null).getUserConfiguration(new UserInteractor.RequestUserConfigurationCallback() {
            public void onSuccess(UserConfiguration userConfiguration) {
                stored[0] = userConfiguration;
            }

            public void onError() {
            }
        });
        waitUntil(() -> stored[0] != null);
        assertTrue(stored[0].isAcceptAllBrands());
    }
}
