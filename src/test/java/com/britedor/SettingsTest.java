/*
 * Exercises the settings screen and the account ID screen under Robolectric. openSettings builds
 * ActivitySettings, waits until no dialog is showing, and returns the FragmentSettings found by
 * its tag. Preferences are tapped through the row of the fragment's ListView that holds the
 * Preference object. Dialogs are answered through ShadowAlertDialog. Tests log in first as the
 * admin or the reporter account, and the opt-in, the account ID and the removal check depend on
 * which one is used.
 */
package com.britedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.preference.SwitchPreference;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Settings and the account ID screen, against the stand-in backend.
 */
public class SettingsTest extends BackendTest {

    private static FragmentSettings openSettings() throws Exception {
        final ActivitySettings activity = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        // Settings load through server calls shown under a progress dialog, so the fragment is
        // returned only once that dialog is gone.
        waitForRequests();
        return (FragmentSettings) activity.getSupportFragmentManager().findFragmentByTag(FragmentSettings.TAG);
    }

    private static void click(FragmentSettings fragment, String key) {
        // The cast relies on the fragment's root view being the preference ListView.
        final ListView list = (ListView) fragment.getView();
        final ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Adapter rows hold the Preference objects themselves, so identity comparison finds
            // the row to click.
            if (adapter.getItem(i) == fragment.findPreference(key)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        // A key without a row, for example a preference that is not in the list, fails the test
        // with "no" and the key.
        throw new AssertionError("no " + key);
    }

    private static void waitForRequests() throws Exception {
        // The wait passes at once when no dialog has been shown yet. Otherwise it waits until the
        // latest dialog has closed.
        waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static boolean optIn(FragmentSettings fragment) {
        return ((SwitchPreference) fragment.findPreference("configuration.all_brands_opt_in")).isChecked();
    }

    @Test
    public void optInIsSavedOnTheServerAndShownFromIt() throws Exception {
        logIn("admin@britedor.example", "admin123");
        final FragmentSettings settings = openSettings();
        // The switch starts off for this account. After the tap it is on in this screen and also
        // in a newly opened one, which reads the value again after logging in.
        assertFalse(optIn(settings));

        click(settings, "configuration.all_brands_opt_in");
        waitForRequests();
        assertTrue(optIn(settings));
        assertTrue(optIn(openSettings()));
    }

    @Test
    public void pausingSavesTheDurationAndSelectsItNextTime() throws Exception {
        logIn("admin@britedor.example", "admin123");
        final FragmentSettings settings = openSettings();

        click(settings, "configuration.pause_dialogues");
        // clickOnItem(7) picks the eighth duration in the list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(7);
        waitForRequests();

        click(openSettings(), "configuration.pause_dialogues");
        final ListView durations = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // The row is built freshly from the adapter, so its radio button reflects the selection
        // the reopened dialog was given.
        final RadioButton week = durations.getAdapter().getView(7, null, durations).findViewById(R.id.radio);
        assertTrue(week.isChecked());

        // The home item must close the screen.
        settings.getActivity().onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(settings.getActivity().isFinishing());
    }

    @Test
    public void loggingOutAfterConfirmingOpensTheLoginScreen() throws Exception {
        logIn("reporter@britedor.example", "reporter123");
        final FragmentSettings settings = openSettings();

        click(settings, "account.logout");
        confirm();
        // Logging out clears the token only after the request, so the test waits for that before
        // checking the user details and the next screen.
        waitUntil(() -> ApplicationBriteDor.LOGIN_MANAGER.getUserToken() == null);
        assertNull(ApplicationBriteDor.getUserDetails(settings.getActivity()));
        assertStarted(ActivityAuth.class);
    }

    private static ActivityBriteDorID openAccountID() throws Exception {
        final FragmentSettings settings = openSettings();
        click(settings, "account.email");
        // The account.email row opens ActivityBriteDorID, which is then built from the intent that
        // row started.
        return Robolectric.buildActivity(ActivityBriteDorID.class, assertStarted(ActivityBriteDorID.class)).setup().get();
    }

    @Test
    public void accountIDIsShownAndRemovingTheAccountLogsOut() throws Exception {
        logIn("reporter@britedor.example", "reporter123");
        final ActivityBriteDorID activity = openAccountID();
        assertEquals("BD-0002", ((TextView) activity.findViewById(R.id.mdid)).getText().toString());

        activity.findViewById(R.id.button_remove).performClick();
        confirm();
        waitUntil(() -> ApplicationBriteDor.LOGIN_MANAGER.getUserToken() == null);
        assertStarted(ActivityAuth.class);
    }

    @Test
    public void removingIsRefusedWithABalanceAboveThePayoutMinimum() throws Exception {
        logIn("admin@britedor.example", "admin123");
        final ActivityBriteDorID activity = openAccountID();

        activity.findViewById(R.id.button_remove).performClick();
        // For this account the removal is stopped by a dialog about the balance, and the session
        // stays authenticated.
        assertEquals(activity.getString(R.string.change_britedor_account_with_balance),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(ApplicationBriteDor.LOGIN_MANAGER.isAuthenticated());

        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingTheAccountIDScreenWhileRemovingClosesItsProgress() throws Exception {
        logIn("reporter@britedor.example", "reporter123");
        final ActivityController<ActivityBriteDorID> controller = Robolectric.buildActivity(ActivityBriteDorID.class,
                openAccountID().getIntent()).setup();
        ((FragmentBriteDorID) controller.get().getSupportFragmentManager().findFragmentByTag(FragmentBriteDorID.TAG))
                .onRemoveAccountConfirmed();
        final Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        // Destroying the activity while the request runs must close the progress dialog.
        controller.pause().stop().destroy();
        assertFalse(progress.isShowing());
    }

    @Test
    public void aDocumentLinkReachesTheViewerWhole() throws Exception {
        logIn("reporter@britedor.example", "reporter123");
        final String link = "https://www.service.example/conditions.pdf?lang=en&v=2";
        ActivityPdfViewer.showPdf(openSettings().getActivity(), "Conditions", link);
        // The link has its own query parameters, so the url parameter must come back whole and not
        // cut at an ampersand.
        assertEquals(link, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().getQueryParameter("url"));
    }
}
