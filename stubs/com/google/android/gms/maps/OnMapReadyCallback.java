// Stand-in for Google Play services maps (a host program this machine lacks): called back with a ready map.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap map);
}
