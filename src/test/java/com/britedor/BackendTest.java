/*
 * Gives each test its own backend server and logged-in app state, along with helpers that wait on
 * results the app produces on other threads. The server is started before and stopped after each
 * test, with its URL put in the api.url system property; logIn fills in configuration, token and
 * user details through the app's own interactors, and waitUntil keeps the main looper turning so
 * their callbacks run.
 */
package com.britedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.britedor.interactor.AuthInteractor;
import com.britedor.interactor.ConfigurationInteractor;
import com.britedor.interactor.UserInteractor;
import com.britedor.model.ActivationResponse;
import com.britedor.model.Configuration;
import com.britedor.model.UserDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * Runs each test against a fresh stand-in backend on a free loopback port, the app pointed at it and
 * granted the permissions it asks for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0);
        // Each test's server has its own URL, so the property is set again before every test.
        System.setProperty("api.url", server.url());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds, while the app's requests run on their own threads.
     */
    protected static void waitUntil(final Callable<Boolean> condition) throws Exception {
        // nanoTime sets the deadline because wall-clock changes do not move it.
        final long deadline = System.nanoTime() + 10_000_000_000L;
        while (System.nanoTime() < deadline) {
            // Idling first lets callbacks already posted by background requests run before the
            // condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The short sleep gives the request threads real time to finish.
            Thread.sleep(20);
        }
        fail("condition not reached in 10 s");
    }

    /** Waits until the app starts an activity, checks that it is the expected one, and returns its intent. */
    protected static Intent assertStarted(final Class<?> expected) throws Exception {
        // peek leaves the intent queued, so the wait does not consume it; getNextStartedActivity
        // then takes the oldest start, which must be the expected one.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        final Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Logs in as ActivityStart and ActivityAuth leave it: configuration, token, user details. */
    protected static void logIn(final String email, final String password) throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        // Saved user details are cleared first so the wait below cannot pass on an earlier login.
        ApplicationBriteDor.saveUserDetails(context, null);
        new ConfigurationInteractor(context).configuration(new ConfigurationInteractor.ConfigurationCallback() {
            public void onSuccess(Configuration configuration) {
                ApplicationBriteDor.saveConfiguration(context, configuration);
            }

            // Errors are ignored here; a failed step shows up as waitUntil failing after 10 s.
            public void onError() {
            }
        });
        // Activation runs alongside the configuration request, and user details are only requested
        // once the token is set.
        new AuthInteractor(context).activate(email, password, new AuthInteractor.ActivationCallback() {
            public void onFinish(ActivationResponse response) {
                ApplicationBriteDor.LOGIN_MANAGER.setAccessToken(response.accessToken);
                new UserInteractor(context, null).getUser(new UserInteractor.RequestUserDetailsCallback() {
                    public void onSuccess(UserDetails userDetails) {
                        ApplicationBriteDor.saveUserDetails(context, userDetails);
                    }

                    public void onError() {
                    }
                });
            }

            public void onError() {
            }
        });
        // Both values must be saved before any test opens a screen.
        waitUntil(() -> ApplicationBriteDor.getConfiguration(context) != null
                && ApplicationBriteDor.getUserDetails(context) != null);
    }

}
