// Stand-in for Google Play services (a host program this machine lacks): a client for the APIs it was built with; blockingConnect() connects at once.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

    private boolean mConnected = false;

    public void blockingConnect() {
        mConnected = true;
    }

    public boolean isConnected() {
        return mConnected;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
