package com.britedor;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.brimelin.lib.network.core.SimpleHttpRequest;
import com.britedor.configuration.ApiConfiguration;
import com.britedor.configuration.ApplicationConfiguration;
import com.britedor.configuration.Preferences;
import com.britedor.interactor.ErrorFailHandler;
import com.britedor.model.Configuration;
import com.britedor.model.UserConfiguration;
import com.britedor.model.UserDetails;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.squareup.otto.Bus;

/**
 * The application: holds the login manager, the event bus and the image loader, and keeps the
 * backend configuration and the user's details and configuration in the default shared preferences.
 */
public class ApplicationBriteDor extends Application {

    /**
     * Placeholder: the Google Analytics property of the app.
     */
    private static final String GA_TRACKING_ID = "YOUR_TRACKING_ID";

    public static LoginManager LOGIN_MANAGER = null;

    public static Bus BUS = null;

    public static final ImageLoader IMAGE_LOADER = ImageLoader.getInstance();

    private static final Gson GSON = new Gson();

    private static Tracker sTracker = null;

    private static GoogleApiClient sGoogleApiClient = null;

    @Override
    public void onCreate() {
        super.onCreate();

        LOGIN_MANAGER = new LoginManager();
        LOGIN_MANAGER.setContext(this);

        BUS = new Bus();

        if (IMAGE_LOADER.isInited()) {
            IMAGE_LOADER.destroy();
        }
        IMAGE_LOADER.init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(getDefaultDisplayImageOptions().build())
                .build());

        // A 401 on a request with the default fail handler logs the user out.
        SimpleHttpRequest.FAIL_HANDLER = new ErrorFailHandler();
    }

    private static DisplayImageOptions.Builder getDefaultDisplayImageOptions() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
    }

    /**
     * Options that fade an image in, also when it comes from the memory or disk cache.
     */
    public static DisplayImageOptions getAlwaysFadingImageLoaderConfiguration() {
        return getDefaultDisplayImageOptions()
                .displayer(new FadeInBitmapDisplayer(ApplicationConfiguration.DEFAULT_ANIMATION_DURATION,
                        true, true, true))
                .build();
    }

    //
    // Stored configuration and user data
    //

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static <T> T read(Context context, String key, Class<T> type) {
        final String json = getPreferences(context).getString(key, null);
        return json == null ? null : GSON.fromJson(json, type);
    }

    /**
     * Stores the object as JSON under the key; null removes the key.
     */
    private static void write(Context context, String key, Object value) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, GSON.toJson(value));
        }
        editor.commit();
    }

    /**
     * @return The backend configuration last stored, or null if there is none.
     */
    public static Configuration getConfiguration(Context context) {
        return read(context, Preferences.PREF_CONFIG, Configuration.class);
    }

    public static void saveConfiguration(Context context, Configuration configuration) {
        write(context, Preferences.PREF_CONFIG, configuration);
    }

    public static UserDetails getUserDetails(Context context) {
        return read(context, Preferences.PREF_USER_DETAILS, UserDetails.class);
    }

    public static void saveUserDetails(Context context, UserDetails userDetails) {
        write(context, Preferences.PREF_USER_DETAILS, userDetails);
    }

    public static void saveUserConfiguration(Context context, UserConfiguration userConfiguration) {
        write(context, Preferences.PREF_USER_CONFIG, userConfiguration);
    }

    /**
     * @return The host the user's files are served from, as the user configuration gives it; the
     *         API host while there is none.
     */
    public static String getFileHost(Context context) {
        final UserConfiguration userConfiguration =
                read(context, Preferences.PREF_USER_CONFIG, UserConfiguration.class);
        if (userConfiguration != null && userConfiguration.getFileHost() != null) {
            return userConfiguration.getFileHost();
        }
        return ApiConfiguration.getInstance().url;
    }

    /**
     * @return The balance a payout needs at least, in cents.
     */
    public static int getPayoutMinimum(Context context) {
        return ApplicationConfiguration.PAYOUT_MINIMUM_DEFAULT;
    }

    //
    // Session, push and notifications
    //

    /**
     * Ends the session: forgets the token and the user's data and opens the login screen.
     *
     * @param expired True when the backend ended the session, which the user is then told.
     */
    public static void logout(Context context, boolean expired) {
        LOGIN_MANAGER.setAccessToken(null);
        LOGIN_MANAGER.setUserName(null);
        saveUserDetails(context, null);
        saveUserConfiguration(context, null);
        clearAllNotifications(context);

        if (expired) {
            Utils.showToast(context, R.string.auth_logging_out, Toast.LENGTH_LONG);
        }

        final Intent intent = new Intent(context, ActivityAuth.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Registers for push messages again and sends the token to the backend.
     *
     * @param dispatchEvent True to have RegistrationCompleted posted on the bus when done.
     */
    public static void forceGCMRegistration(Context context, boolean dispatchEvent) {
        final Intent intent = new Intent(context, ServiceRegistrationIntent.class);
        intent.putExtra(ServiceRegistrationIntent.EXTRA_DISPATCH_EVENT, dispatchEvent);
        context.startService(intent);
    }

    public static void clearAllNotifications(Context context) {
        final NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    //
    // Google services
    //

    public static synchronized Tracker getTracker(Context context) {
        if (sTracker == null) {
            sTracker = GoogleAnalytics.getInstance(context.getApplicationContext()).newTracker(GA_TRACKING_ID);
        }
        return sTracker;
    }

    /**
     * @return The client of the location services, connected: it blocks while it connects.
     */
    public static synchronized GoogleApiClient getGoogleApiClient(Context context) {
        if (sGoogleApiClient == null) {
            sGoogleApiClient = new GoogleApiClient.Builder(context.getApplicationContext())
                    .addApi(LocationServices.API)
                    .build();
        }
        if (!sGoogleApiClient.isConnected()) {
            sGoogleApiClient.blockingConnect();
        }
        return sGoogleApiClient;
    }
}
