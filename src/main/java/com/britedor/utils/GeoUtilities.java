package com.britedor.utils;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.SphericalUtil;

public class GeoUtilities {

    /**
     * Get the lat-lng bounds that fully contain the {@link
     * com.google.android.gms.maps.model.Circle} provided.
     *
     * @param circle The circle used to get the base latitude/longitude bounds.
     * @return A {@link com.google.android.gms.maps.model.LatLngBounds} out of four {@link com.google.android.gms.maps.model.LatLng}, each one being
     * the cardinal point provided by the bounds of the base circle.
     */
    public static LatLngBounds getLatLngBounds(Circle circle) {
        // The points due north, east, south and west at the radius are the circle's extremes, so a
        // box through these four encloses the whole circle.
        return new LatLngBounds.Builder()
            .include(SphericalUtil.computeOffset(circle.getCenter(), circle.getRadius(), 0))
            .include(SphericalUtil.computeOffset(circle.getCenter(), circle.getRadius(), 90))
            .include(SphericalUtil.computeOffset(circle.getCenter(), circle.getRadius(), 180))
            .include(SphericalUtil.computeOffset(circle.getCenter(), circle.getRadius(), 270))
            .build();
    }
}
