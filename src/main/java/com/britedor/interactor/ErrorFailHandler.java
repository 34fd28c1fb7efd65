package com.britedor.interactor;

import android.content.Context;

import com.brimelin.lib.network.core.SimpleHttpRequest;
import com.britedor.ApplicationBriteDor;

/**
 * The fail handler used by interactions.
 */
public class ErrorFailHandler implements SimpleHttpRequest.FailHandler {

    /** The tag. */
    public static final String TAG = ErrorFailHandler.class.getSimpleName();

    /** The http response code that indicates the token has been expired. */
    public static final int RESPONSE_CODE_TOKEN_EXPIRED = 401;

    /**
     * Instantiates a new fail handler.
     */
    public ErrorFailHandler() {

    }

    @Override
    public void onFail(SimpleHttpRequest request, Context context) {
        if (request == null) {
            return;
        }

        // Only a 401 is acted on here. Every other failure code is ignored by this handler.
        if (request.getResponseCode() == RESPONSE_CODE_TOKEN_EXPIRED) {
            // The handler is synchronized so concurrent 401s run the authentication check and
            // logout one at a time.
            onTokenExpiredError(context);
        }
    }

    /**
     * Called when token has expired.
     *
     * @param context
     */
    private synchronized void onTokenExpiredError(Context context) {
        // Check if a login manager was set
        if (ApplicationBriteDor.LOGIN_MANAGER == null) {
            // Without a login manager there is no session to end, so nothing happens.
            return;
        }

        // Check if the user was logged in
        if (ApplicationBriteDor.LOGIN_MANAGER.isAuthenticated()) {
            // Logout
            ApplicationBriteDor.logout(context, true);
        }
    }

}
