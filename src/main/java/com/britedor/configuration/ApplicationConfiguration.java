/*
 * Fixed settings shared across the app, grouped by area: development switches, geofencing
 * parameters, currency display, input length limits, UI timings and media limits, plus a maps
 * package name and a document viewer URL prefix. Every member is a public static final primitive
 * or String, so each one is a compile-time constant copied into the code that reads it, and
 * classes that read a changed value must be recompiled.
 */
package com.britedor.configuration;

public class ApplicationConfiguration {

    /* Integration/development settings */
    public static final boolean ALLOW_CACHED_BACKEND_CONFIGURATION = true;
    public static final boolean DEVELOPMENT_FORCE_REQUIRED_QUESTIONS = false;
    public static final boolean DEVELOPMENT = false;

    /* Geofencing settings */
    public static final int GEOFENCE_MINIMUM_RADIUS = 1;
    public static final int GEOFENCE_LOITERING_DELAY = 0;
    /**
     * Evaluates to 31,536,000,000 ms, a 365-day year; the leading 365L keeps the product in long
     * arithmetic because the result exceeds the int range.
     */
    public static final long GEOFENCE_EXPIRATION_DURATION = 365L * 24 * 60 * 60 * 1000;
    public static final boolean GEOFENCE_ENABLED = true;

    /* Country specific settings */
    public static final String CURRENCY = "\u20ac";
    public static final double CURRENCY_RATIO = 100.0;

    /* Amount/length settings */
    public static final int MAXIMUM_AMOUNT_LENGTH = 8;
    public static final int MAXIMUM_IBAN_LENGTH = 34;
    public static final int MAXIMUM_PHONE_LENGTH = 24;
    public static final int MAXIMUM_NAME_LENGTH = 100;
    public static final int MAXIMUM_TRANSACTION_DESCRIPTION = 60;

    /* Application settings */
    public static final int DEFAULT_BLUR_RADIUS = 25;
    public static final int DEFAULT_DELAY = 300;
    public static final int DEFAULT_ANIMATION_DURATION = 300;
    public static final int BRAND_CODE_LENGTH_MIN = 6;
    public static final int BRAND_CODE_LENGTH_MAX = 10;
    public static final boolean USE_MATERIAL_TRANSITIONS = false;
    public static final int MAXIMUM_VIDEO_LENGTH = 20 * 1000; //milliseconds
    /**
     * Evaluates to 104,857,600 bytes, which still fits in an int.
     */
    public static final int MAXIMUM_VIDEO_SIZE = 1024 * 1024 * 100; // bytes
    public static final boolean DEBUG = false;
    public static final int JPEG_QUALITY = 90; // The quality of the JPEG encoder

    /* General settings */
    public static final String PACKAGE_GOOGLE_MAPS = "com.google.android.apps.maps";

    public static final int PAYOUT_MINIMUM_DEFAULT = 1000;

    public static final String VIEWER_URL = "https://drive.google.com/viewerng/viewer?embedded=true&url=";

}
