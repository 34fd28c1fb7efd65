// Stand-in for Google Play services maps (a host program this machine lacks): a circle added to a map.
package com.google.android.gms.maps.model;

public final class Circle {

    private final LatLng mCenter;
    private final double mRadius;

    public Circle(CircleOptions options) {
        mCenter = options.mCenter;
        mRadius = options.mRadius;
    }

    public LatLng getCenter() {
        return mCenter;
    }

    public double getRadius() {
        return mRadius;
    }
}
