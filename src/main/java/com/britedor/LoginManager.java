package com.britedor;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.britedor.interactor.AuthInteractor;

/**
 * Keeps the access token and user name in the default SharedPreferences. setContext must be called
 * first: the getters check for that, the setters do not. Null or blank values remove the key. The
 * token is written synchronously with commit, the user name asynchronously with apply.
 */
public class LoginManager
{
    /**
     * The tag for logging.
     */
    public static final String TAG = LoginManager.class.getName();

    /**
     * The username key.
     */
    public static final String KEY_USERNAME = "auth.user";

    /**
     * The access token key.
     */
    public static final String KEY_TOKEN = "auth.token";

    //
    // Members
    //

    private Context mContext = null;

    private AuthInteractor mInteractorAuth = null;

    //
    // Methods
    //

    public LoginManager()
    {
    }

    /**
     * Calling it again replaces both the context and the AuthInteractor.
     */
    public void setContext(Context context)
    {
        mContext = context;
        mInteractorAuth = new AuthInteractor(mContext);
    }

    /**
     * Sets the user access token.
     * 
     * @param accessToken
     *            The access token.
     */
    public synchronized void setAccessToken(String accessToken)
    {
        // Get preferences editor
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext)
                .edit();

        // Save content
        if (accessToken != null && !accessToken.trim().isEmpty())
        {
            // Save access token
            editor.putString(KEY_TOKEN, accessToken);
        } else
        {
            // Clear access token
            editor.remove(KEY_TOKEN);
        }

        // Save changes
        editor.commit();
    }

    /**
     * Sets the user name.
     * 
     * @param userName
     *            The user name.
     */
    public void setUserName(String userName)
    {
        // Get preferences editor
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext)
                .edit();

        // Save content
        if (userName != null && !userName.trim().isEmpty())
        {
            // Save user name
            editor.putString(KEY_USERNAME, userName);
        } else
        {
            // Clear user name
            editor.remove(KEY_USERNAME);
        }

        // Save changes
        editor.apply();
    }

    /**
     * Gets the user access token.
     * 
     * @return The access token.
     */
    public String getUserToken()
    {
        // Validate context
        if (mContext == null)
        {
            Log.e(TAG,
                    "Could not return user access token because the login manager was not initialized.");
            // Before setContext this makes isAuthenticated return false.
            return null;
        }

        return PreferenceManager.getDefaultSharedPreferences(mContext).getString(KEY_TOKEN, null);
    }

    /**
     * Indicates wether the user is authenticated or not.
     * 
     * @return True if authenticated, false otherwise.
     */
    public boolean isAuthenticated()
    {
        // Any stored token counts; blank tokens are never stored because setAccessToken removes
        // them.
        return getUserToken() != null;
    }

    /**
     * Indicates if the login manager was initialized.
     * 
     * @return True if initialized, false otherwise.
     */
    public boolean isInitialized()
    {
        // True once setContext has been called with a non-null context.
        return mContext != null;
    }

}
