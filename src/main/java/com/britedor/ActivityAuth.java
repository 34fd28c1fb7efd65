package com.britedor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.britedor.interactor.AuthInteractor;
import com.britedor.interactor.QuestionInteractor;
import com.britedor.interactor.UserInteractor;
import com.britedor.model.ActivationResponse;
import com.britedor.model.UserConfiguration;
import com.britedor.model.UserDetails;
import com.britedor.model.UserRole;

/**
 * Login screen. Once activation succeeds it fetches the user details, checks the user's roles and
 * then opens either ActivityMain or ActivityBrand.
 */
public class ActivityAuth extends BaseActivityAutoInstanceState implements AuthInteractor.ActivationCallback,
        FragmentAuthConfirm.ConfirmationListener {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    public static final String TAG = ActivityAuth.class.getSimpleName();

    private UserInteractor mInteractorUser = null;
    private QuestionInteractor mInteractorQuestions = null;
    private ProgressDialog mProgressDialog = null;

    public static final String SCREEN_NAME = "Authentication";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the unregister in onDestroy.
        ApplicationBriteDor.BUS.register(this);

        setContentView(R.layout.base_activity_toolbar);

        ButterKnife.inject(this);

        mInteractorUser = new UserInteractor(this, null);
        mInteractorQuestions = new QuestionInteractor(this);

        // Modify the toolbar to act as an actionbar
        setSupportActionBar(mToolbar);

        // Add the auth fragment
        final FragmentAuth auth = new FragmentAuth();
        // Activation results arrive at onFinish and onError on this activity.
        auth.setActivationCallback(this);

        getSupportFragmentManager().beginTransaction().replace(R.id.container, auth).commit();
    }

    /**
     * Asks for the code sent by SMS to the given phone number.
     */
    public void showConfirmation(String phone) {
        final FragmentAuthConfirm confirm = new FragmentAuthConfirm();
        confirm.setPhoneNumber(phone);
        confirm.setConfirmationListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, confirm).addToBackStack(null).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        ApplicationBriteDor.BUS.unregister(this);

        // Both interactors are released here, paired with their creation in onCreate.
        if (mInteractorUser != null)
            mInteractorUser.cancelAndRemoveAll();

        if (mInteractorQuestions != null)
            mInteractorQuestions.cancelAndRemoveAll();

        super.onDestroy();
    }

    public void retrieveUserConfiguration() {

        mInteractorUser.getUserConfiguration(new UserInteractor.RequestUserConfigurationCallback() {
            @Override
            public void onSuccess(UserConfiguration userConfiguration) {
                onRetrieveUserConfiguration();
            }

            @Override
            public void onError() {
                // A failed configuration request still goes on to GCM registration, the same as a
                // successful one.
                Log.w(TAG, "Could not retrieve user configuration, but continuing anyway...");
                onRetrieveUserConfiguration();
            }

        });
    }

    public void onRetrieveUserConfiguration() {
        // Force GCM registration
        ApplicationBriteDor.forceGCMRegistration(this, true);
    }

    /**
     * A failed details request is passed on as null, which onUserDetails treats as no access.
     */
    public void loginSuccessful() {

        mInteractorUser.getUser(new UserInteractor.RequestUserDetailsCallback() {

            @Override
            public void onSuccess(UserDetails user) {
                onUserDetails(user);
            }

            @Override
            public void onError() {
                onUserDetails(null);
            }
        });
    }

    /**
     * Callback for when user details have been retrieved or failed.
     * @param user The retrieved user
     */
    private void onUserDetails(UserDetails user) {
        // Check if we got any of those user details
        boolean canChangeBrands = false;
        // Both flags default to false, so a null user is always denied access.
        boolean hasAccess = false;

        if(user == null) {
            Log.d(TAG, "Could not get user details");
        } else {
            canChangeBrands = user.isCanSwitchBrands();
            hasAccess = hasUserAccess(user);
        }

        // Check if this user has access to the app

        if(hasAccess) {
            /*
             * This user has access to a brand, lets go!
             */
            ApplicationBriteDor.saveUserDetails(this, user);

            // Start the main activity, used to display the host brands
            if(canChangeBrands) {
                // Users who can switch brands go to the brand overview. All other users go
                // straight to their single brand.
                startActivity(new Intent(this, ActivityMain.class));
            } else {
                startActivity(new Intent(this, ActivityBrand.class));
            }

            // Finish this one
            finish();
        } else {
            /*
             * User has no access to a brand: reset the access token and user name
             * and display an error.
             */
            ApplicationBriteDor.LOGIN_MANAGER.setAccessToken(null);
            // Clearing the token and user name means a user without access does not stay logged
            // in.
            ApplicationBriteDor.LOGIN_MANAGER.setUserName(null);

            Utils.showSimpleErrorDialog(this,
                    getString(R.string.auth_no_access_title),
                    String.format(getString(R.string.auth_no_access), getString(R.string.app_name)));
        }
    }

    /**
     * Checks if this user can view one or more dialogues.
     * @param user The user.
     * @return True if access should be granted. This is the case if user details are not null
     * and if user role has dialogue reporter, brand user reporter, brand user or brand admin access.
     */
    @SuppressWarnings("null")
    private boolean hasUserAccess(final UserDetails user) {
        // Roles are upper-cased before they are compared with the UserRole names, and null roles
        // are skipped. The first matching role grants access. getRoles() must not return null,
        // because the for-each loop would throw.
        if(user != null) {
            for(final String role : user.getRoles()) {
                if(role != null) {
                    final String roleToTest = role.toUpperCase();

                    // If this user has one of the following roles, allow access
                    if(roleToTest.equals(UserRole.ROLE_BRAND_DIALOGUE_REPORTER.name) ||
                       roleToTest.equals(UserRole.ROLE_BRAND_DIALOGUE_REPORTER.name) ||
                       roleToTest.equals(UserRole.ROLE_BRAND_USER_REPORTER.name) ||
                       roleToTest.equals(UserRole.ROLE_BRAND_USER.name) ||
                       roleToTest.equals(UserRole.ROLE_BRAND_ADMIN.name)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * The token is stored first so that it is in place when loginSuccessful requests the user
     * details.
     */
    @Override
    public void onFinish(final ActivationResponse response) {
        // Store access token
        ApplicationBriteDor.LOGIN_MANAGER.setAccessToken(response.accessToken);

        retrieveUserConfiguration();
        // Try to retrieve user details now
        loginSuccessful();
    }

    @Override
    public void onSaveActivationData(String phone, String token) {
        onIndicateConfirming(false);
        ApplicationBriteDor.LOGIN_MANAGER.setUserName(phone);
        ApplicationBriteDor.LOGIN_MANAGER.setAccessToken(token);

        retrieveUserConfiguration();
        loginSuccessful();
    }

    @Override
    public void onNoCodeReceived(String phone) {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onIndicateConfirming(boolean isConfirming) {
        if (isConfirming) {
            mProgressDialog = ProgressDialog.show(this, null, null, true, false);
        } else if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onError() {
        showLoginError();
    }

    private void showLoginError() {
        Utils.showSimpleErrorDialog(this, getString(R.string.auth_error_login_title), getString(R.string.auth_error_login));
    }
}
