/*
 * Builds the settings screen from an XML preference resource, removes entries that the
 * configuration or a missing URL rules out, and attaches a handler to each remaining entry. The
 * user's server-side configuration is fetched through mUserInteractor on every resume and cached
 * in mUserConfiguration. The brand opt-in switch and the pause-duration dialog both read that
 * cache. Opt-in and pause changes are sent as a new UserConfiguration, and the screen shows them
 * only after the save succeeds. Logout asks for confirmation, checks connectivity, then calls an
 * AuthInteractor. Loading, saving and logging-out progress all share the single mDialogProgress
 * field.
 */
package com.britedor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.SwitchPreference;
import android.widget.Toast;

import com.britedor.adapter.PauseDialoguesDurationAdapter;
import com.britedor.interactor.AuthInteractor;
import com.britedor.interactor.Interactor;
import com.britedor.interactor.UserInteractor;
import com.britedor.model.Configuration;
import com.britedor.model.PauseDialoguesDuration;
import com.britedor.model.UserConfiguration;

import java.util.Arrays;

/**
 * The handlers below assume onCreate has already created mUserInteractor before any click or
 * resume arrives.
 */
public class FragmentSettings extends PreferenceFragment
{

    //
    // Constants
    //

    /**
     * Fragment tag.
     */
    public static final String TAG = FragmentSettings.class.getSimpleName();

    //
    // Members
    //

    private ProgressDialog mDialogProgress = null;

    /**
     * Used by every configuration load and save. onDestroyView and onDestroy both call
     * cancelAndRemoveAll on it during teardown.
     */
    private UserInteractor mUserInteractor = null;

    /**
     * Last configuration loaded from the server, null until the first successful load. It is used
     * to preselect the current pause duration in the dialog.
     */
    private UserConfiguration mUserConfiguration = null;

    /**
     * Kept so that a successful save can set its checked state. It is taken off the screen when
     * the configuration is null or has a single brand.
     */
    private SwitchPreference mPreferenceOptIn = null;

    //
    // Methods
    //

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Preferences must be inflated before the findPreference calls below; otherwise every
        // lookup returns null and no handler is attached.
        addPreferencesFromResource(R.xml.preferences_main);

        // Created here, not in onResume, so that the retrieveUserConfiguration call in the first
        // onResume can already use it.
        mUserInteractor = new UserInteractor(getActivity(), null);

        // Get configuration
        Configuration config = ApplicationBriteDor.getConfiguration(getActivity());

        // Validate if opt-in should be shown
        mPreferenceOptIn = (SwitchPreference) findPreference("configuration.all_brands_opt_in");
        // Each lookup is null-checked because findPreference returns null for a key the XML
        // resource does not define.
        if (mPreferenceOptIn != null)
        {
            // Only offer the opt-in when more than one brand is configured
            if (config == null || config.isSingleBrand())
            {
                // Remove preference from category
                PreferenceCategory category = (PreferenceCategory) findPreference("notifications");
                if (category != null)
                {
                    category.removePreference(mPreferenceOptIn);
                }
            } else
            {
                mPreferenceOptIn
                        .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                            @Override
                            public boolean onPreferenceChange(Preference preference, Object newValue)
                            {
                                onOptInChanged((Boolean) newValue);
                                // Returning false keeps the switch at its old state.
                                // onOptInChangedSuccess flips it only after the server accepts the
                                // value, so a failed save leaves the screen unchanged.
                                return false;
                            }

                        });
            }
        }

        Preference prefPause = findPreference("configuration.pause_dialogues");
        if (prefPause != null)
        {
            prefPause.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference)
                {
                    onPauseDialoguesClicked();
                    // Returning true marks the click as handled.
                    return true;
                }

            });
        }

        Preference prefAccountID = findPreference("account.email");
        if (prefAccountID != null)
        {
            prefAccountID.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference)
                {
                    // Opens the account details screen and passes the stored user details as an
                    // extra.
                    startActivity(new Intent(getActivity(), ActivityBriteDorID.class).putExtra(
                            ActivityBriteDorID.EXTRA_USER_DETAILS, ApplicationBriteDor.getUserDetails(getActivity())));
                    return true;
                }

            });
        }

        // Configure the logout preference
        Preference preferenceLogout = findPreference("account.logout");
        if (preferenceLogout != null)
        {
            preferenceLogout.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference)
                {
                    onLogoutClicked();
                    return true;
                }

            });
        }

        // Configure the terms and conditions preference
        Preference prefTerms = findPreference("account.terms_and_conditions");
        if (prefTerms != null)
        {
            prefTerms.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference)
                {
                    onTermsAndConditionsClicked();
                    return true;
                }

            });
        }

        // Configure the privacy preference
        Preference prefPrivacy = findPreference("account.privacy_conditions");
        if (prefPrivacy != null)
        {
            prefPrivacy.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference)
                {
                    onPrivacyConditionsClicked();
                    return true;
                }

            });
        }

        // Configure promotion conditions preference
        Preference prefPromotions = findPreference("account.promotion_conditions");
        // If promotions disabled or promotion conditions url empty then remove
        // preference else setup callback
        if (prefPromotions != null)
        {
            String urlPromotions = Utils.getStringIgnoringNull(getActivity(),
                    R.string.url_promotion_conditions);
            // The entry is removed when the configuration is missing, promotions are disabled, or
            // the URL lookup returns null. onPromotionConditionsClicked later reads the same
            // string resource again.
            if (config == null || !config.isPromotionsEnabled() || urlPromotions == null)
            {
                PreferenceCategory category = (PreferenceCategory) findPreference("information");
                if (category != null)
                {
                    category.removePreference(prefPromotions);
                }
            } else
            {
                prefPromotions.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                    @Override
                    public boolean onPreferenceClick(Preference preference)
                    {
                        onPromotionConditionsClicked();
                        return true;
                    }

                });
            }
        }

        // Configure about information
        Preference prefAbout = findPreference("information.about");

        // If about url empty then remove preference else setup callback
        if (prefAbout != null)
        {
            String url = Utils.getStringIgnoringNull(getActivity(), R.string.url_about);
            // The about entry follows the same rule but depends only on its URL being non-null.
            if (url == null)
            {
                PreferenceCategory category = (PreferenceCategory) findPreference("information");
                if (category != null)
                {
                    category.removePreference(prefAbout);
                }
            } else
            {
                prefAbout.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                    @Override
                    public boolean onPreferenceClick(Preference preference)
                    {
                        onAboutClicked();
                        return true;
                    }

                });
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reloading on every resume keeps the opt-in switch and the cached pause duration current
        // after the user returns from another screen.
        retrieveUserConfiguration();
    }

    @Override
    public void onDestroy()
    {
        if (mUserInteractor != null)
        {
            // Cancels the interactor's pending requests before the fragment goes away;
            // onDestroyView has already done the same earlier in teardown.
            mUserInteractor.cancelAndRemoveAll();
        }
        super.onDestroy();
    }

    /**
     * Sends a configuration that sets only the accept-all-brands flag. onSuccess updates the
     * switch and closes the saving dialog; onError closes the dialog and shows an error toast
     * instead.
     */
    private void onOptInChanged(final boolean newValue)
    {
        UserConfiguration userConfiguration = new UserConfiguration();
        userConfiguration.setAcceptAllBrands(newValue);

        // Inform of saving
        indicateSaving(true);

        // Save configuration
        mUserInteractor.setUserConfiguration(userConfiguration, new Interactor.Callback() {

            @Override
            public void onSuccess()
            {
                onOptInChangedSuccess(newValue);

                indicateSaving(false);
            }

            @Override
            public void onError()
            {
                indicateSaving(false);

                indicateErrorSaving();
            }

        });
    }

    /**
     * Runs only after a successful save, because the change listener returned false and left the
     * switch unchanged.
     */
    private void onOptInChangedSuccess(final boolean newValue)
    {
        mPreferenceOptIn.setChecked(newValue);
    }

    private void onPauseDialoguesClicked()
    {
        final PauseDialoguesDurationAdapter adapter = new PauseDialoguesDurationAdapter(getActivity(),
                Arrays.asList(PauseDialoguesDuration.values()));
        // The adapter lists PauseDialoguesDuration.values() in declaration order, so a duration's
        // ordinal is its row index; for example, the third constant has ordinal 2 and highlights
        // row 2. Without a loaded configuration, setSelectedPosition is never called.
        if (mUserConfiguration != null && mUserConfiguration.getPauseDialoguesDuration() != null)
        {
            adapter.setSelectedPosition(mUserConfiguration.getPauseDialoguesDuration().ordinal());
        }

        AlertDialog.Builder pauseDialogBuilder = new AlertDialog.Builder(getActivity());
        pauseDialogBuilder.setTitle(R.string.settings_pause_dialogues);
        pauseDialogBuilder.setNegativeButton(R.string.cancel, null);
        pauseDialogBuilder.setAdapter(adapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // which is the index of the tapped row, mapped back to its enum constant through
                // the same adapter list.
                onPauseDialoguesChanged(adapter.getItem(which));
            }
        });
        pauseDialogBuilder.create().show();
    }

    private void onPauseDialoguesChanged(final PauseDialoguesDuration duration)
    {
        UserConfiguration userConfiguration = new UserConfiguration();
        // A duration of 0 days sends pause false with 0 days. A positive count such as 7 sends
        // pause true with pauseDays 7.
        userConfiguration.setPause(duration.days > 0);
        userConfiguration.setPauseDays(duration.days);

        indicateSaving(true);

        mUserInteractor.setUserConfiguration(userConfiguration, new Interactor.Callback() {

            @Override
            public void onSuccess()
            {
                indicateSaving(false);
                // Reloads after the save so mUserConfiguration holds the new duration the next
                // time the dialog opens.
                retrieveUserConfiguration();
            }

            @Override
            public void onError()
            {
                indicateSaving(false);

                indicateErrorSaving();
            }

        });
    }

    private void onLogoutClicked()
    {
        AlertDialog.Builder logoutDialogBuilder = new AlertDialog.Builder(getActivity());
        logoutDialogBuilder.setTitle(R.string.settings_logout);
        logoutDialogBuilder.setMessage(R.string.settings_logout_confirm);
        logoutDialogBuilder.setNegativeButton(R.string.cancel, null);
        logoutDialogBuilder.setPositiveButton(R.string.settings_logout,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Logout runs only after the user confirms; the cancel button just closes
                        // the dialog.
                        removeAccountInfo();
                    }
                });

        logoutDialogBuilder.create().show();
    }

    private void onTermsAndConditionsClicked()
    {
        String title = getString(R.string.terms_and_conditions);
        String url = Utils.getStringIgnoringNull(getActivity(), R.string.url_terms_and_conditions);
        // Each document entry passes a title and a URL read from string resources to
        // ActivityPdfViewer. The four document handlers differ only in which resources they read.
        ActivityPdfViewer.showPdf(getActivity(), title, url);
    }

    private void onPrivacyConditionsClicked()
    {
        String title = getString(R.string.privacy_conditions);
        String url = Utils.getStringIgnoringNull(getActivity(), R.string.url_privacy_conditions);
        ActivityPdfViewer.showPdf(getActivity(), title, url);
    }

    private void onPromotionConditionsClicked()
    {
        String title = getString(R.string.promotion_conditions);
        String url = Utils.getStringIgnoringNull(getActivity(), R.string.url_promotion_conditions);
        ActivityPdfViewer.showPdf(getActivity(), title, url);
    }

    private void onAboutClicked()
    {
        String title = getString(R.string.about);
        String url = Utils.getStringIgnoringNull(getActivity(), R.string.url_about);
        ActivityPdfViewer.showPdf(getActivity(), title, url);
    }

    private void removeAccountInfo()
    {
        // Check if network is available
        if (!Utils.isNetworkAvailable(getActivity()))
        {
            // With no network the logout request is never sent and no progress dialog appears.
            Utils.showNoConnectivityDialog(getActivity());
        } else
        {
            indicateLoggingOut(true);

            // Launch logout request
            AuthInteractor interactorAuth = new AuthInteractor(getActivity());
            interactorAuth.logout(new Interactor.Callback() {

                @Override
                public void onSuccess()
                {
                    indicateLoggingOut(false);
                    // The progress dialog is closed before the application-wide logout runs.
                    onLogoutSuccessfull();
                }

                @Override
                public void onError()
                {
                    indicateLoggingOut(false);
                    indicateErrorCouldNotLogout();
                }

            });
        }

    }

    private void onLogoutSuccessfull()
    {
        ApplicationBriteDor.logout(getActivity(), false);
    }

    /**
     * Shows or closes the shared progress dialog. A dialog is built only when none exists, so if a
     * loading or saving dialog is already open, it is shown again with its own message. Closing
     * clears the field, so the next call builds a fresh dialog with its own text.
     */
    public void indicateLoggingOut(boolean indicate)
    {
        // Show loading?
        if (indicate)
        {
            // Loading
            if (mDialogProgress == null)
            {
                mDialogProgress = new ProgressDialog(getActivity());
                mDialogProgress.setIndeterminate(true);
                mDialogProgress.setMessage(getString(R.string.auth_logging_out));
                // Not cancelable, so the user cannot dismiss it while the request runs. Only a
                // matching call with false closes it.
                mDialogProgress.setCancelable(false);
            }
            mDialogProgress.show();
        } else
        {
            // Done
            if (mDialogProgress != null)
            {
                mDialogProgress.dismiss();
                mDialogProgress = null;
            }
        }
    }

    public void indicateErrorCouldNotLogout()
    {
        Utils.showToast(getActivity(), R.string.auth_logging_out_error, Toast.LENGTH_SHORT);
    }

    /**
     * Shows the loading dialog and requests the configuration. On success it caches the result and
     * updates the opt-in switch; on failure it shows a toast and keeps the previously cached
     * value.
     */
    public void retrieveUserConfiguration()
    {
        indicateLoading(true);

        // Retrieve user configuration
        mUserInteractor.getUserConfiguration(new UserInteractor.RequestUserConfigurationCallback() {

            @Override
            public void onSuccess(UserConfiguration userConfiguration)
            {
                indicateLoading(false);

                onRetrieveUserConfiguration(userConfiguration);
            }

            @Override
            public void onError()
            {
                indicateLoading(false);

                indicateErrorLoading();
            }

        });
    }

    public void onRetrieveUserConfiguration(UserConfiguration userConfiguration)
    {
        mUserConfiguration = userConfiguration;

        // Update preference
        SwitchPreference preference = (SwitchPreference) findPreference("configuration.all_brands_opt_in");
        // Null when onCreate removed the switch from its category, so the single-brand case skips
        // this update.
        if (preference != null)
        {
            // setChecked does not call the preference's change listener, so syncing the switch
            // here does not trigger another save.
            preference.setChecked(mUserConfiguration.isAcceptAllBrands());
        }
    }

    /**
     * Same shape as indicateLoggingOut but with the loading message. Because the field is shared,
     * whichever call creates the dialog decides its text.
     */
    public void indicateLoading(boolean indicate)
    {
        // Indicate loading?
        if (indicate)
        {
            // Loading
            if (mDialogProgress == null)
            {
                mDialogProgress = new ProgressDialog(getActivity());
                mDialogProgress.setIndeterminate(true);
                mDialogProgress.setMessage(getString(R.string.pause_dialogues_loading));
                mDialogProgress.setCancelable(false);
            }
            mDialogProgress.show();
        } else
        {
            // Done
            if (mDialogProgress != null)
            {
                mDialogProgress.dismiss();
                mDialogProgress = null;
            }
        }
    }

    /**
     * The saving variant of the shared dialog. onDestroyView calls it with false because closing
     * works the same whichever method opened the dialog.
     */
    public void indicateSaving(boolean indicate)
    {
        // Indicate saving?
        if (indicate)
        {
            // Saving
            if (mDialogProgress == null)
            {
                mDialogProgress = new ProgressDialog(getActivity());
                mDialogProgress.setIndeterminate(true);
                mDialogProgress.setMessage(getString(R.string.pause_dialogues_saving));
                mDialogProgress.setCancelable(false);
            }
            mDialogProgress.show();
        } else
        {
            // Done
            if (mDialogProgress != null)
            {
                mDialogProgress.dismiss();
                mDialogProgress = null;
            }
        }
    }

    public void indicateErrorLoading()
    {
        // Shown as a long toast, unlike the short logout-error toast.
        Utils.showToast(getActivity(), R.string.pause_dialogues_error_loading, Toast.LENGTH_LONG);
    }

    public void indicateErrorSaving()
    {
        Utils.showToast(getActivity(), R.string.pause_dialogues_error_saving, Toast.LENGTH_LONG);
    }

    @Override
    public void onDestroyView()
    {
        // Pending user requests are cancelled before the view is torn down, and the progress
        // dialog is closed with them.
        if (mUserInteractor != null)
        {
            mUserInteractor.cancelAndRemoveAll();
        }
        // Dismisses any open progress dialog, whether loading, saving or logging out opened it,
        // since all three share mDialogProgress.
        indicateSaving(false);
        super.onDestroyView();
    }

}
