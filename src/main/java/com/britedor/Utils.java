package com.britedor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.britedor.model.Configuration;

import java.text.DecimalFormat;

import org.iban4j.Iban;

/**
 * Generic static utility functions.
 */
public class Utils {

    /**
     * Multiplication factor for money to display money amount.
     */
    public static final double MONEY_FORMATTER_FACTOR = 0.01;

    /**
     * Multiplication factor for points to display points amount.
     */
    public static final double POINTS_FORMATTER_FACTOR = 1;

    /**
     * Formatter for money amounts.
     */
    public static final DecimalFormat MONEY_FORMATTER = new DecimalFormat("###,##0.00");

    /**
     * Formatter for point amounts.
     */
    public static final DecimalFormat POINTS_FORMATTER = new DecimalFormat("###,###");

    /**
     * Formatter for money amounts w/o thousands separator.
     */
    public static final DecimalFormat MONEY_FORMATTER_VERY_SHORT = new DecimalFormat("#####0.00");

    /**
     * Formatter for point amounts w/o thousands separator.
     */
    public static final DecimalFormat POINTS_FORMATTER_VERY_SHORT = new DecimalFormat("######");

    /**
     * Log tag.
     */
    public static final String TAG = Utils.class.getSimpleName();

    // For Google Services
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Normalize a phone number by removing all non ISO digits.
     *
     * @param number normal phone number string
     * @return normalized phone number
     */
    public static String normalizePhoneNumber(final String number) {
        // Keeps only the characters 0-9. "+41 (0)44 123" becomes "41044123", so a leading plus is
        // lost. A null number throws.
        StringBuilder builder = new StringBuilder();
        char digit;
        for (int i = 0; i < number.length(); i++) {
            // Go through all digits
            digit = number.charAt(i);
            if (PhoneNumberUtils.isISODigit(digit)) {
                builder.append(digit);
            }
        }
        return builder.toString();
    }

    /**
     * Check if network is available.
     * @param context context
     * @return true if network is available
     */
    public static boolean isNetworkAvailable(final Context context) {
        ConnectivityManager connectivityManager;
        try {
            connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception e) {
            Log.e(TAG, "Could not retrieve connectivity manager.", e);
            // If the connectivity manager cannot be obtained, the network is reported as
            // available, so callers still try the request instead of showing the offline dialog.
            return true;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return false;
        }
        NetworkInfo.State state = networkInfo.getState();
        // CONNECTING counts as available too, so a network that is still coming up does not
        // trigger the offline dialog.
        return state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING;
    }

    /**
     * Check if location services are available.
     *
     * @param context context
     * @return true if location services are enabled
     */
    public static boolean isLocationAvailable(final Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsAvailable = false;
        boolean networkAvailable = false;
        try {
            gpsAvailable = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            Log.e(TAG, "Could not get status of location services.", e);
        }
        try {
            networkAvailable = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            Log.e(TAG, "Could not get status of location services.", e);
        }
        // Both the GPS and the network provider must be enabled. A provider whose status cannot be
        // read counts as disabled.
        return gpsAvailable && networkAvailable;
    }

    /**
     * Check if location services are available. Allows to check only for enabled GPS.
     *
     * @param context      context
     * @param checkGPS     true to check for GPS
     * @param checkNetwork true for checking for network location
     * @return true if location services are enabled
     */
    public static boolean isLocationAvailable(final Context context, final boolean checkGPS,
                                              final boolean checkNetwork) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Providers that are not checked start as available, so calling this with both flags false
        // always returns true.
        boolean gpsAvailable = true;
        boolean networkAvailable = true;
        if (checkGPS) {
            try {
                gpsAvailable = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception e) {
                Log.e(TAG, "Could not get status of location services.", e);
                // A provider whose status cannot be read counts as disabled, as in the
                // single-argument overload.
                gpsAvailable = false;
            }
        }
        try {
            if (checkNetwork) {
                networkAvailable = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            }
        } catch (Exception e) {
            Log.e(TAG, "Could not get status of location services.", e);
            networkAvailable = false;
        }
        return gpsAvailable && networkAvailable;
    }

    /**
     * Show a basic dialog that indicates that there
     * is no connectivity i.e. network available.
     *
     * @param context context
     */
    public static void showNoConnectivityDialog(final Context context) {
        showNoConnectivityDialog(context, null);
    }

    /**
     * Show a basic dialog that indicates that there
     * is no connectivity i.e. network available.
     *
     * @param context               context
     * @param onClickListener on click listener for the ok button
     */
    public static void showNoConnectivityDialog(final Context context,
                                                final DialogInterface.OnClickListener onClickListener) {
        try {
            // Not cancelable, so the user must press OK. A null listener simply dismisses the
            // dialog. Exceptions, for example when the window has gone, are only logged.
            new AlertDialog.Builder(context)
                    .setTitle(R.string.dialog_no_network_title)
                    .setMessage(R.string.dialog_no_network_message)
                    .setPositiveButton(android.R.string.ok, onClickListener)
                    .setCancelable(false)
                    .show();
        } catch (Exception e) {
            Log.e(TAG, "Could not show no connectivity dialog.", e);
        }
    }

    /**
     * Show a basic dialog that indicates that there
     * are no location services available.
     *
     * @param context context
     */
    public static void showNoLocationDialog(final Context context) {
        showNoLocationDialog(context, null);
    }

    /**
     * Show a basic dialog that indicates that there
     * are no location services available.
     *
     * @param context               context
     * @param onClickListener on click listener for the ok button
     */
    public static void showNoLocationDialog(final Context context,
                                            final DialogInterface.OnClickListener onClickListener) {
        try {
            // Not cancelable, so the user must press OK. A null listener simply dismisses the
            // dialog. Exceptions are only logged.
            new AlertDialog.Builder(context)
                    .setTitle(R.string.dialog_no_location_title)
                    .setMessage(R.string.dialog_no_location_message)
                    .setPositiveButton(android.R.string.ok, onClickListener)
                    .setCancelable(false)
                    .show();
        } catch (Exception e) {
            Log.e(TAG, "Could not show no location dialog.", e);
        }
    }

    /**
     * Show a simple error dialog.
     *
     * @param context context
     * @param title   title text
     * @param message message text
     */
    public static void showSimpleErrorDialog(final Context context, final String title, final String message) {
        try {
            new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        } catch (Exception e) {
            Log.e(TAG, "Could not show error dialog.", e);
        }
    }

    /**
     * Show an {@link android.widget.Toast}.
     *
     * @param context      context
     * @param resourceText id of string resource
     * @param duration     duration
     */
    public static void showToast(final Context context, final int resourceText, final int duration) {
        // Checked before getString, which needs a context. The String overload relies on its own
        // catch instead.
        if (context == null) {
            Log.e(TAG, "Could not show toast, context is null.");
            return;
        }
        showToast(context, context.getString(resourceText), duration);
    }

    /**
     * Show an {@link android.widget.Toast}.
     *
     * @param context     context
     * @param text        text
     * @param toastLength duration
     */
    public static void showToast(final Context context, final String text, final int toastLength) {
        try {
            Toast.makeText(context, text, toastLength).show();
        } catch (Exception e) {
            Log.e(TAG, "Could not show toast: " + e.getLocalizedMessage());
        }
    }

    /**
     * Get the height of the status bar.
     *
     * @param context context
     * @return height of status bar in pixel
     */
    public static int getStatusBarHeight(final Context context) {
        int result = 0;
        // Below KitKat this returns 0. It also returns 0 when the platform has no
        // "status_bar_height" dimen, because getIdentifier returns 0 in that case.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int resourceID = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceID > 0) {
                result = context.getResources().getDimensionPixelSize(resourceID);
            }
        }
        return result;
    }

    /**
     * Get the default action bar height in pixel.
     *
     * @param context context
     * @return 0 if failed, else the size of the default action bar in pixel
     */
    public static int getActionBarSize(final Context context) {
        TypedValue typedValue = new TypedValue();
        int height = 0;
        try {
            // true resolves theme references down to the final dimension. A value such as 56dp is
            // then converted to pixels for the current display density.
            if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
                height = TypedValue.complexToDimensionPixelSize(typedValue.data, context.getResources().getDisplayMetrics());
            }
        } catch (Exception e) {
            Log.w(TAG, "Could not resolve the default action bar size.", e);
        }
        return height;
    }

    /**
     * Get the full filename for an URI.
     *
     * @param context context
     * @param uri     URI
     * @return filename as valid URI
     */
    public static Uri getPictureFilePathForUri(final Context context, final Uri uri) {
        Cursor cursor = null;
        try {
            // Get content resolver
            String[] projection = {MediaStore.Images.Media.DATA};
            // query may return null. The NullPointerException it causes is caught below and
            // reported as a null result.
            cursor = context.getContentResolver().query(uri, projection, null, null, null);

            // Get index
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

            // Create URI from path
            cursor.moveToFirst();
            return Uri.parse(cursor.getString(columnIndex));
        } catch (Exception e) {
            Log.e(TAG, "Could not resolve URI.", e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Get the full filename for an URI.
     *
     * @param context context
     * @param uri     URI
     * @return filename as valid URI
     */
    public static Uri getVideoFilePathForUri(final Context context, final Uri uri) {
        Cursor cursor = null;
        try {
            // Get content resolver
            String[] projection = {MediaStore.Video.Media.DATA};
            // query may return null. The NullPointerException it causes is caught below and
            // reported as a null result.
            cursor = context.getContentResolver().query(uri, projection, null, null, null);

            // Get index
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);

            // Create URI from path
            cursor.moveToFirst();
            return Uri.parse(cursor.getString(columnIndex));
        } catch (Exception e) {
            Log.e(TAG, "Could not resolve URI.", e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Get the full image URL for an image identifier.
     *
     * @param context  context
     * @param filename filename
     * @return full image URL
     */
    public static String getFullImageUrl(final Context context, final String filename) {
        // A separator slash is always added, so a filename that starts with "/" produces a double
        // slash.
        return ApplicationBriteDor.getFileHost(context) + "/" + filename;
    }

    /**
     * Return a nice formatted integer number of credits, depending on whether promotions are enabled
     * or not.
     *
     * @param credits number of credits
     * @param context context
     * @return formatted string
     */
    public static String getFormattedCredits(final Context context, final int credits) {
        // Fetch configuration
        Configuration configuration = ApplicationBriteDor.getConfiguration(context);
        // Without a configuration it is unknown whether to show points or money, so an empty
        // string is returned.
        if (configuration == null) {
            return "";
        }

        // Promotions or money?
        boolean showPromotions = configuration.isPromotionsEnabled();
        // Credits are stored as integers. As money they are hundredths: 12345 credits become
        // 123.45, and 1234567 become "12,345.67" with the default locale's separators. As points
        // they are shown unchanged: 1234567 becomes "1,234,567".
        double multiplyFactor = showPromotions ? Utils.POINTS_FORMATTER_FACTOR : Utils.MONEY_FORMATTER_FACTOR;
        double money = credits * multiplyFactor;
        Log.e(TAG, "Formatted credits: " + money);
        if (showPromotions) {
            // Promotions
            return context.getString(R.string.credits_points_long, Utils.POINTS_FORMATTER.format(money));
        } else {
            // Money
            return context.getString(R.string.credits_money_long, configuration.getCurrency(),
                    Utils.MONEY_FORMATTER.format(money));

        }
    }

    /**
     * Return a nice formatted integer number of credits, depending on whether promotions are enabled
     * or not, which is more shortened than {@link #getFormattedCredits(android.content.Context, int)}.
     *
     * @param credits number of credits
     * @param context context
     * @return formatted string
     */
    public static String getFormattedCreditsShort(final Context context, final int credits) {
        // Fetch configuration
        Configuration configuration = ApplicationBriteDor.getConfiguration(context);
        // Without a configuration it is unknown whether to show points or money, so an empty
        // string is returned.
        if (configuration == null) {
            return "";
        }

        // Promotions or money?
        boolean showPromotions = configuration.isPromotionsEnabled();
        double multiplyFactor = showPromotions ? Utils.POINTS_FORMATTER_FACTOR : Utils.MONEY_FORMATTER_FACTOR;
        double money = credits * multiplyFactor;
        if (showPromotions) {
            // Promotions
            return context.getString(R.string.credits_points_short, Utils.POINTS_FORMATTER.format(money));
        } else {
            // Money
            return context.getString(R.string.credits_money_long, configuration.getCurrency(),
                    Utils.MONEY_FORMATTER.format(money));

        }
    }

    /**
     * Return a nice formatted integer number of credits, depending on whether promotions are enabled
     * w/o digit divider.
     *
     * @param credits number of credits
     * @param context context
     * @return formatted string
     */
    public static String getFormattedCreditsVeryShort(final Context context, final int credits) {
        // Fetch configuration
        Configuration configuration = ApplicationBriteDor.getConfiguration(context);
        // Without a configuration it is unknown whether to show points or money, so an empty
        // string is returned.
        if (configuration == null) {
            return "";
        }

        // Promotions or money?
        boolean showPromotions = configuration.isPromotionsEnabled();
        double multiplyFactor = showPromotions ? Utils.POINTS_FORMATTER_FACTOR : Utils.MONEY_FORMATTER_FACTOR;
        double money = credits * multiplyFactor;
        // Both use an ungrouped formatter: 1234567 credits become "1234567" points or "12345.67"
        // money.
        if (showPromotions) {
            // Promotions
            return POINTS_FORMATTER_VERY_SHORT.format(money);
        } else {
            // Money
            return MONEY_FORMATTER_VERY_SHORT.format(money);

        }
    }

    /**
     * Check if a valid IBAN was entered.
     *
     * @param iban IBAN
     * @return true if valid
     */
    public static boolean isIBANValid(final String iban) {
        try {
            String compactedIBAN = compactIBAN(iban);
            // Iban.valueOf throws on a bad country code, length or checksum. Any exception,
            // including one for a null input, means invalid.
            Iban.valueOf(compactedIBAN);
            return true;
        } catch (Exception e) {
            Log.w(TAG, "Invalid IBAN: " + e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * Remove any whitespaces from the IBAN.
     *
     * @param iban iban to compact
     * @return compacted iban
     */
    public static String compactIBAN(final String iban) {
        // trim() strips whitespace only at the ends. Inside the IBAN only plain spaces are
        // removed, so tabs stay and make Iban.valueOf reject it. A null IBAN throws here.
        return iban.trim().replace(" ", "");
    }

    /**
     * Format the IBAN.
     *
     * @param iban iban to format
     * @return formatted IBAN or empty string on failure
     */
    public static String formatIBAN(final String iban) {
        String result = "";
        try {
            String compactedIBAN = compactIBAN(iban);
            // The IBAN is compacted first so spaced user input is accepted, then re-grouped by
            // iban4j. Invalid input gives the empty string.
            result = Iban.valueOf(compactedIBAN).toFormattedString();
        } catch (Exception e) {
            Log.e(TAG, "Could not format IBAN: " + e.getLocalizedMessage());
        }
        return result;
    }

    /**
     * Check if Google Services are installed and present.
     *
     * @param activity activity
     * @return true if google services are installed
     */
    public static boolean checkPlayServices(final Activity activity) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        // Returns false even when a recovery dialog is shown. The dialog's result reaches the
        // activity under the request code PLAY_SERVICES_RESOLUTION_REQUEST.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, activity,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    /**
     * Hide the software keyboard.
     *
     * @param activity activity
     */
    public static void hideKeyboard(final Activity activity) {
        try {
            // Check if a view has focus
            View view = activity.getCurrentFocus();
            // With no focused view there is no window token to pass, so nothing is hidden.
            if (view != null) {
                InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with SHOW_FORCED.
                inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            Log.e(TAG, "Could not hide keyboard.", e);
        }
    }

    /**
     * Convert density pixel, dp, to pixel.
     *
     * @param context context
     * @param dp      density pixel
     * @return pixel
     */
    public static float dpToPx(final Context context, final float dp) {
        Resources r = context.getResources();
        // Scales by the display density: 16 dp at density 2.0 gives 32 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    /**
     * Returns true if Google maps is installed on the device, false if not.
     *
     * @param context context
     * @return true if maps is installed
     */
    public static boolean isGoogleMapsInstalled(final Context context) {
        boolean result;
        try {
            // Only a missing package counts as not installed. Other exceptions propagate.
            context.getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0);
            result = true;
        } catch (PackageManager.NameNotFoundException e) {
            result = false;
        }
        return result;
    }

    /**
     * Check if a given email address is valid.
     *
     * @param email email address
     * @return true if valid
     */
    public static boolean isValidEmail(final String email) {
        // A null or empty address is rejected before the pattern is applied.
        if (TextUtils.isEmpty(email)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }
    }

    /**
     * Get string resource but treat a "null" literal as null.
     *
     * @param context context
     * @param resId   resource id
     * @return localized string or null if the resource is the "null" literal
     */
    public static String getStringIgnoringNull(final Context context, final int resId) {
        String result = context.getString(resId);
        // The comparison ignores case, so "NULL" and "Null" also give null. A resource lookup
        // failure throws from getString.
        if (result.equalsIgnoreCase("null")) {
            result = null;
        }
        return result;
    }

}
