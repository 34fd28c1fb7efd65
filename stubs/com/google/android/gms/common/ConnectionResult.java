// Stand-in for Google Play services (a host program this machine lacks): the result code of an availability check.
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
}
