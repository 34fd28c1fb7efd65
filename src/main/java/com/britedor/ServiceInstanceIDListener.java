package com.britedor;

import android.util.Log;

import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * Listener service for Google Client Cloud Messaging instance ID. The service triggers a new GCM registration if the
 * instance ID token changes.
 */
public class ServiceInstanceIDListener extends InstanceIDListenerService {
   public static final String TAG = ServiceInstanceIDListener.class.getSimpleName();

   @Override
   public void onTokenRefresh() {
      // Refresh GCM registration.
      Log.d(TAG, "Token refreshed, will start registration...");
      // A refreshed token replaces the one the backend holds, so registration runs again.
      ApplicationBriteDor.forceGCMRegistration(this, false);
   }
}
