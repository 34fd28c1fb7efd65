// Stand-in for Google Play services location (a host program this machine lacks): removes geofences through a connected client.
package com.google.android.gms.location;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.List;

public class GeofencingApi {

    public void removeGeofences(GoogleApiClient client, List<String> geofenceRequestIds) {
        if (client == null || !client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        Log.i("GeofencingApi", "Removed geofences " + geofenceRequestIds);
    }
}
