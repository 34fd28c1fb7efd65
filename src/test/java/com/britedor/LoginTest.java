/*
 * Drives the login screen of ActivityAuth through its real views. submit types a user and a
 * password and taps next, and click idles the main looper so posted work runs. Results are checked
 * through started activities and services, alert dialogs matched by title, the login manager's
 * state and the SMS confirmation fragment. The last test runs a local HttpServer that answers with
 * an HTML page and checks that the register, activate and getUser interactor calls each end in
 * their error callback.
 */
package com.britedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.britedor.interactor.AuthInteractor;
import com.britedor.interactor.UserInteractor;
import com.britedor.model.ActivationResponse;
import com.britedor.model.ErrorResponse;
import com.britedor.model.Register;
import com.britedor.model.UserDetails;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoginTest extends BackendTest {

    /**
     * Recreated before every test, so no dialog or started intent carries over between tests.
     */
    private ActivityAuth activity;

    @Before
    public void openLogin() {
        activity = Robolectric.buildActivity(ActivityAuth.class).setup().get();
    }

    private void enter(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void submit(String user, String password) {
        enter(R.id.input_username, user);
        enter(R.id.input_password, password);
        click(R.id.button_next);
    }

    /**
     * peek leaves the intent queued, so it can be read again later.
     */
    private boolean started() {
        return shadowOf(activity).peekNextStartedActivity() != null;
    }

    /** Waits for the dialog showing the given title, and closes it. */
    private void assertDialog(int title) throws Exception {
        // Waits until the latest alert dialog has the expected title. Dismissing it and resetting
        // the shadow keeps the next call from matching this same dialog again.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && activity.getString(title)
                .equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        ShadowAlertDialog.reset();
    }

    @Test
    public void goodInputOpensTheBrandListOnceLoggedIn() throws Exception {
        // No service is started before login; a successful login starts ServiceRegistrationIntent
        // and finishes this activity.
        assertNull(shadowOf(activity).peekNextStartedService());
        submit("admin@britedor.example", "admin123");
        assertStarted(ActivityMain.class);
        assertTrue(activity.isFinishing());
        assertTrue(ApplicationBriteDor.getUserDetails(activity).isCanSwitchBrands());
        assertEquals(ServiceRegistrationIntent.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void wrongEmailOrEmptyPasswordShowsTheLoginError() throws Exception {
        // An unknown email and an empty password both give the same login-error title, and neither
        // logs the user in.
        submit("nobody@britedor.example", "admin123");
        assertDialog(R.string.auth_error_login_title);
        submit("admin@britedor.example", "");
        assertDialog(R.string.auth_error_login_title);
        assertFalse(ApplicationBriteDor.LOGIN_MANAGER.isAuthenticated());
        assertFalse(started());
    }

    @Test
    public void userWithoutARoleHasNoAccess() throws Exception {
        // Valid credentials of a user without a role give the no-access dialog instead of a login.
        submit("resp1@britedor.example", "respond123");
        assertDialog(R.string.auth_no_access_title);
        assertFalse(ApplicationBriteDor.LOGIN_MANAGER.isAuthenticated());
        assertFalse(started());
    }

    @Test
    public void phoneNumberLogsInWithTheSmsCode() throws Exception {
        // A phone number with an empty password leads to FragmentAuthConfirm. Its confirm button
        // stays disabled until all four digits are filled, and after the third digit focus has
        // moved to the fourth.
        submit("+31600000002", "");
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentAuthConfirm);
        assertFalse(activity.findViewById(R.id.button_confirm).isEnabled());
        enter(R.id.input_digit_1, "2");
        enter(R.id.input_digit_2, "3");
        enter(R.id.input_digit_3, "4");
        assertTrue(activity.findViewById(R.id.input_digit_4).hasFocus());
        enter(R.id.input_digit_4, "4");
        assertTrue(activity.findViewById(R.id.button_confirm).isEnabled());

        // The code 2344 is rejected with a verification error. Changing the last digit to 5 gives
        // the code 2345, which logs in, opens ActivityBrand and stores the phone number as the
        // username.
        click(R.id.button_confirm);
        assertDialog(R.string.auth_confirm_error_verification_title);
        enter(R.id.input_digit_4, "5");
        click(R.id.button_confirm);
        assertStarted(ActivityBrand.class);
        assertEquals("+31600000002", PreferenceManager.getDefaultSharedPreferences(activity)
                .getString(LoginManager.KEY_USERNAME, null));
    }

    @Test
    public void anErrorPageInsteadOfJsonEndsRegisterLoginAndUserInOnError() throws Exception {
        // Port 0 lets the system choose a free port, which the server's address then reports.
        final HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", exchange -> {
            final byte[] page = "<html><body>502 Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8);
            // Only paths ending in /register get status 502. All others get 200 with the same HTML
            // body, so both a failed status and a non-JSON body are covered.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().endsWith("/register") ? 502 : 200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        proxy.start();
        // The api.url property is set to this server before any interactor is constructed.
        System.setProperty("api.url", "http://127.0.0.1:" + proxy.getAddress().getPort());
        final List<String> errors = new ArrayList<>();
        try {
            new AuthInteractor(activity).register(new Register(), new AuthInteractor.RegisterCallback() {
                public void onSuccess() {
                }

                public void onError(ErrorResponse error) {
                    errors.add("register");
                }
            });
            new AuthInteractor(activity).activate("admin@britedor.example", "admin123", new AuthInteractor.ActivationCallback() {
                public void onFinish(ActivationResponse response) {
                }

                public void onError() {
                    errors.add("login");
                }
            });
            new UserInteractor(activity, "token").getUser(new UserInteractor.RequestUserDetailsCallback() {
                public void onSuccess(UserDetails userDetails) {
                }

                public void onError() {
                    errors.add("user");
                }
            });
            // The three calls finish in no fixed order, so the names are sorted before comparing.
            waitUntil(() -> errors.size() == 3);
            Collections.sort(errors);
            assertEquals("[login, register, user]", errors.toString());
        } finally {
            // Stops the server with no delay, even when the wait or an assertion fails.
            proxy.stop(0);
        }
    }
}
