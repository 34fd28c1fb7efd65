// Stand-in for Google Play services maps (a host program this machine lacks): the centre and radius in metres of a circle.
package com.google.android.gms.maps.model;

public final class CircleOptions {

    LatLng mCenter = null;
    double mRadius = 0;

    public CircleOptions center(LatLng center) {
        mCenter = center;
        return this;
    }

    public CircleOptions radius(double radiusMeters) {
        mRadius = radiusMeters;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        return this;
    }

    public CircleOptions fillColor(int color) {
        return this;
    }
}
