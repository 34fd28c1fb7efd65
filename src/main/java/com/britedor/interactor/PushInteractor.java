/*
 * Registers the device for push notifications by sending an authorized JSON POST and reports the
 * outcome through a Callback. A null registration request triggers onError at once and sends
 * nothing. Otherwise the request body is serialized with Gson. The listener first removes the
 * request from the tracked list and then maps the outcome: cancel or failure calls onError and
 * completion calls onSuccess. The callback may be null in every path.
 */
package com.britedor.interactor;

import android.content.Context;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.brimelin.lib.network.core.SimpleHttpRequest;
import com.britedor.configuration.ApiConfiguration;
import com.britedor.model.PushRegisterRequest;

public class PushInteractor extends Interactor {

    public static final String TAG = PushInteractor.class.getSimpleName();

    public PushInteractor(Context context) {
        super(context);
    }

    // ACTIONS

    public void register(PushRegisterRequest registerRequest, final Callback callback) {
        if (registerRequest == null) {
            Log.e(TAG, "Registration info not provided.");
            if (callback != null) {
                callback.onError();
            }
            return;
        }

        // Create POST request to register for push notifications
        final SimpleHttpRequest httpRequest = createAuthorizedRequest();
        // The endpoint is the configured base url with the register path appended.
        httpRequest.setHttpHost(ApiConfiguration.getInstance().url + "/api/v1/push/register");
        // Content-Type is added here because createAuthorizedRequest sets only Accept and
        // Authorization.
        httpRequest.addHeader("Content-Type", "application/json");
        httpRequest.setRequestMethod(SimpleHttpRequest.HTTP.POST);
        httpRequest.setRawBody(new GsonBuilder().create().toJson(registerRequest, PushRegisterRequest.class));
        httpRequest.registerListener(new SimpleHttpRequest.SimpleHttpRequestResponseListener() {
            @Override
            public void onSimpleHttpRequestCancelled(SimpleHttpRequest request) {
                // Removing the request before notifying the caller keeps the tracked list free of
                // finished requests.
                removeRequest(httpRequest);
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onSimpleHttpRequestFailed(SimpleHttpRequest request) {
                removeRequest(httpRequest);
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onSimpleHttpRequestCompleted(SimpleHttpRequest request) {
                removeRequest(httpRequest);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
        // The listener is registered before run, so no outcome of the request goes unreported.
        httpRequest.run();
    }

}
