/*
 * Exercises the splash screen's routing under Robolectric. A test builds ActivityStart, then
 * next() advances the main looper 100 ms at a time until some activity has been started, consumes
 * that intent, and lets assertScreen compare its component class. Which screen follows depends on
 * the session, set up by the inherited login or by a deep link. It also depends on whether the
 * configuration request works, whether a saved configuration exists, and whether a network is
 * present.
 */
package com.britedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.britedor.model.Configuration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class StartTest extends BackendTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private static ActivityStart start(Intent intent) {
        return Robolectric.buildActivity(ActivityStart.class, intent).setup().get();
    }

    /** Lets the splash's time pass until the app opens its next screen. */
    private Intent next() throws Exception {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // peek leaves the intent in the queue. The following get removes it, so the next call
            // to next() sees only later starts.
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertScreen(Class<?> expected, Intent intent) {
        // Screens are compared by the component's class name.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    private static Intent link(String uri) {
        // An ACTION_VIEW intent with the uri as data imitates opening a link.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    @Test
    public void startOpensTheScreenTheSessionAllows() throws Exception {
        logIn("admin@britedor.example", "admin123");
        ActivityStart splash = start(null);
        assertScreen(ActivityMain.class, next());
        // After the splash has run, the first progress part sits 3 dp to the left. The tolerance
        // of 0.01 px allows for float rounding in dpToPx.
        assertEquals(-Utils.dpToPx(app, 3f), splash.findViewById(R.id.splash_progress_part_1).getTranslationX(), 0.01f);

        logIn("reporter@britedor.example", "reporter123");
        start(null);
        Intent intent = next();
        assertScreen(ActivityBrand.class, intent);
        // The default of true means the extra must be present and set to false.
        assertFalse(intent.getBooleanExtra(ActivityStart.EXTRA_FROM_URL, true));

        // With the access token cleared, the splash sends the user to the login screen.
        ApplicationBriteDor.LOGIN_MANAGER.setAccessToken(null);
        start(null);
        assertScreen(ActivityAuth.class, next());
    }

    @Test
    public void activationLinkLogsInAndOpensTheBrandScreen() throws Exception {
        start(link("britedor://x/h4sh-reporter/activate/reporter"));
        Intent intent = next();
        assertScreen(ActivityBrand.class, intent);
        // The default of false means only an explicitly set flag passes.
        assertTrue(intent.getBooleanExtra(ActivityStart.EXTRA_FROM_URL, false));
        assertTrue(ApplicationBriteDor.LOGIN_MANAGER.isAuthenticated());
        assertEquals("reporter@britedor.example", ApplicationBriteDor.getUserDetails(app).getEmail());
        // The file host is the server's own url plus /files.
        assertEquals(server.url() + "/files", ApplicationBriteDor.getFileHost(app));
    }

    @Test
    public void badLinksEndOnTheLoginScreen() throws Exception {
        logIn("admin@britedor.example", "admin123");
        start(link("britedor://x/h4sh-reporter/activate/wrong"));
        assertScreen(ActivityAuth.class, next());
        // A bad activation link shows a toast and ends the earlier session, but the fetched
        // configuration is still saved.
        assertEquals(app.getString(R.string.auth_error_login), ShadowToast.getTextOfLatestToast());
        assertFalse(ApplicationBriteDor.LOGIN_MANAGER.isAuthenticated());
        assertNotNull(ApplicationBriteDor.getConfiguration(app));

        logIn("admin@britedor.example", "admin123");
        // A link without the activate part also ends on the login screen and logs out.
        start(link("britedor://x/h4sh-reporter"));
        assertScreen(ActivityAuth.class, next());
        assertFalse(ApplicationBriteDor.LOGIN_MANAGER.isAuthenticated());
    }

    @Test
    public void failedConfigurationFallsBackToTheSavedOneElseCloses() throws Exception {
        // The api url points at a path the server has no route for, so configuration requests
        // fail.
        System.setProperty("api.url", "http://127.0.0.1:" + server.port() + "/down");
        // With a saved configuration to fall back on, the splash still goes on to the login
        // screen.
        ApplicationBriteDor.saveConfiguration(app, new Configuration());
        start(null);
        assertScreen(ActivityAuth.class, next());

        ApplicationBriteDor.saveConfiguration(app, null);
        ActivityStart splash = start(null);
        // The first idle lets the splash's timing run. The second lets the toast posted on
        // finishing appear before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil(splash::isFinishing);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(app.getString(R.string.dialog_unknown_error_message), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkADialogClosesTheApp() throws Exception {
        // With no active network info, the splash treats the device as offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ActivityStart splash = start(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.dialog_no_network_title), shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the click's handling run before the finishing flag is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingTheSplashBeforeItsAnimationEndsStartsNothing() throws Exception {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // The controller is driven step by step instead of with setup, so the loop below can stop
        // while the splash is still animating.
        ActivityController<ActivityStart> splash = Robolectric.buildActivity(ActivityStart.class).create().start().resume();
        // Tasks run one at a time until the splash image's scale leaves 1, which means its
        // animation has begun.
        while (splash.get().findViewById(R.id.splash_image).getScaleX() == 1f) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        splash.pause().stop().destroy();
        // Two seconds is the wait after which the no-network dialog appeared in the previous test.
        // A destroyed splash must show none.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void expiredTokenLogsOutToTheLoginScreen() throws Exception {
        ApplicationBriteDor.LOGIN_MANAGER.setAccessToken("expired");
        start(null);
        Intent intent = next();
        // The splash does not reject the expired token itself. The brand screen's first request
        // does, so that screen is built next.
        assertScreen(ActivityBrand.class, intent);
        Robolectric.buildActivity(ActivityBrand.class, intent).setup();
        assertScreen(ActivityAuth.class, next());
        assertFalse(ApplicationBriteDor.LOGIN_MANAGER.isAuthenticated());
        assertEquals(app.getString(R.string.auth_logging_out), ShadowToast.getTextOfLatestToast());
    }
}
