// Stand-in for Google Play services maps (a host program this machine lacks): a marker, which the stand-in map does not draw.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    public MarkerOptions position(LatLng position) {
        return this;
    }
}
