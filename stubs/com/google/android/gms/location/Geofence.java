// Stand-in for Google Play services location (a host program this machine lacks): a geofence named by its request id.
package com.google.android.gms.location;

public class Geofence {

    public static final int GEOFENCE_TRANSITION_ENTER = 1;

    private final String mRequestId;

    Geofence(String requestId) {
        mRequestId = requestId;
    }

    public String getRequestId() {
        return mRequestId;
    }
}
