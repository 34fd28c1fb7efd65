// Stand-in for Google Play services maps (a host program this machine lacks): the centre, radius in metres and colours of a circle.
package com.google.android.gms.maps.model;

public final class CircleOptions {

    LatLng mCenter = null;
    double mRadius = 0;
    int mStrokeColor = 0xff000000;
    int mFillColor = 0;

    public CircleOptions center(LatLng center) {
        mCenter = center;
        return this;
    }

    public CircleOptions radius(double radiusMeters) {
        mRadius = radiusMeters;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public CircleOptions fillColor(int color) {
        mFillColor = color;
        return this;
    }
}
