// Stand-in for Google Play services maps (a host program this machine lacks): a camera move, which the stand-in map ignores.
package com.google.android.gms.maps;

public class CameraUpdate {

    CameraUpdate() {
    }
}
