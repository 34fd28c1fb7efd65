// Stand-in for Google Play services maps (a host program this machine lacks): where a marker goes.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    private LatLng mPosition = null;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }
}
