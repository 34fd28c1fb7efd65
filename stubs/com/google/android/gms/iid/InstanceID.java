// Stand-in for Google Play services Instance ID (a host program this machine lacks): tokens made on the device from an ID kept in the app's preferences.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private final SharedPreferences mPreferences;

    private InstanceID(Context context) {
        mPreferences = context.getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public String getToken(String authorizedEntity, String scope, Bundle options) throws IOException {
        if (authorizedEntity == null || authorizedEntity.isEmpty() || scope == null || scope.isEmpty()) {
            throw new IOException("INVALID_PARAMETERS");
        }
        String id;
        synchronized (InstanceID.class) {
            id = mPreferences.getString("id", null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                mPreferences.edit().putString("id", id).apply();
            }
        }
        return id + ":" + scope + ":" + authorizedEntity;
    }
}
