package com.britedor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Receiver for Google Play Store INSTALL_REFERRER to get and save the brand code.
 */
public class ReceiverInstallReferrer extends BroadcastReceiver {
   /* Constants */
   public static final String TAG = ReceiverInstallReferrer.class.getSimpleName();
   public static final boolean FORWARD_TO_GOOGLE_ANALYTICS = false;
   public static final String CHARSET = "UTF-8";


   /* Google Play data identifiers */
   public static final String EXTRA_REFERRER = "referrer";
   public static final String REFERRER_BRANDCODE = "brandcode";
   public static final String REFERRER_BRANDCODE_ALT = "utm_campaign";


   /**
    * Every failure is caught and logged, so the broadcast never throws. Nothing is saved when the
    * extra is missing, null or blank, or when no brand code is found.
    */
   @Override
   public void onReceive(Context context, Intent intent) {
      Log.d(TAG, "INSTALL_REFERRER received: " + intent);

      try {
         String referrerData;
         String brandcode;

         // Check if we have valid referrer data
         if (!intent.hasExtra(EXTRA_REFERRER)) {
            Log.w(TAG, "No referrer data provided.");
            return;
         }

         Log.d(TAG, "Intent extras: " + intent.getExtras());

         // Retrieve referrer data
         referrerData = intent.getStringExtra(EXTRA_REFERRER);

         if ((referrerData == null) || (referrerData.trim().isEmpty())) {
            Log.w(TAG, "Invalid referrer data.");
            return;
         }

         // Parse referrer data
         Map <String, String> referrerValues = parseReferrerString(referrerData);

         // Retrieve brandcode
         brandcode = referrerValues.get(REFERRER_BRANDCODE);

         // If we don't have a brandcode, try alternative field
         if ((brandcode == null) || (brandcode.isEmpty())) {
            // Consulted only when "brandcode" is absent or empty. For example, "utm_campaign=x"
            // alone yields the brand code x.
            brandcode = referrerValues.get(REFERRER_BRANDCODE_ALT);
         }

         Log.d(TAG, "Got brand code = " + brandcode);

         // Check brand code
         if ((brandcode == null) || (brandcode.trim().isEmpty())) {
            Log.w(TAG, "Will not save brand code since it is invalid.");
            return;
         }

         Log.i(TAG, "Brandcode to send silently: " + brandcode);

         // Save brand code
         SharedPreferences                 prefs;
         SharedPreferences.Editor editorPref;

         prefs = PreferenceManager.getDefaultSharedPreferences(context);
         editorPref = prefs.edit();

         // commit writes synchronously, so the value is stored before onReceive returns.
         editorPref.putString("installreferrer.brandcode", brandcode);
         editorPref.commit();
      } catch (Exception ex) {
         Log.w(TAG, "Could not handle INSTALL_REFERRER data.", ex);
      }
   }


   /**
    * Parses an encoded referrer string.
    *
    * @param referrerString Referrer string to parse.
    *
    * @return Returns a map with key-value pairs extracted from the referrer string.
    */
   public static Map <String, String> parseReferrerString(final String referrerString) {
      Map <String, String> referrerValues = new HashMap<>();

      try {
         // Decode referrer data
         String referrerDecoded;

         // The whole string is decoded before splitting, so %26 and %3D in the raw referrer act as
         // separators.
         referrerDecoded = URLDecoder.decode(referrerString, CHARSET);

         // Parse referrer data into key-value pairs
         String[] keyValuePairs = referrerDecoded.split("&");

         for (String pair: keyValuePairs) {
            String[] valuesOfPair = pair.split("=");

             // Pairs without exactly two parts are dropped. "a=b=c" gives three parts, and "a="
             // gives one because split removes trailing empty strings. A repeated key keeps its
             // last value.
             if (valuesOfPair.length == 2) {
                referrerValues.put(valuesOfPair[0], valuesOfPair[1]);
             }
         }
      } catch (Exception ex) {
         Log.e(TAG, "Could not parse referrer data.", ex);
      }

      // Never null; the map is empty when decoding fails or no pair qualifies.
      return referrerValues;
   }
}
