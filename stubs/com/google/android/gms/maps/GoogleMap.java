// Stand-in for Google Play services maps (a host program this machine lacks): a map that draws nothing; it hands back the circles added to it.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private final Context mContext;

    GoogleMap(Context context) {
        mContext = context;
    }

    public void setMapType(int type) {
    }

    /** Like the real map, refuses without a location permission. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
    }

    public void setBuildingsEnabled(boolean enabled) {
    }

    public void setContentDescription(String description) {
    }

    public void addMarker(MarkerOptions options) {
    }

    public Circle addCircle(CircleOptions options) {
        return new Circle(options);
    }

    public void animateCamera(CameraUpdate update) {
    }
}
