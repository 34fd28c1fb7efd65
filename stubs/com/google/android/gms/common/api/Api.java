// Stand-in for Google Play services (a host program this machine lacks): an API a GoogleApiClient is built with.
package com.google.android.gms.common.api;

public final class Api {
}
