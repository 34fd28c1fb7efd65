// Stand-in for Google Play services GCM (a host program this machine lacks): the token scope for GCM messages.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";
}
