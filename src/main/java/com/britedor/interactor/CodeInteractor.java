/*
 * Submits a brand code to the API and turns the server's answer into a specific callback. code()
 * rejects a null request at once. Otherwise it serializes the request as the JSON body of a POST
 * to /api/v1/codes and runs it. On failure, the error body is parsed as an ErrorResponse whose
 * numeric error code selects a specific callback, and a handled flag lets the generic onError
 * follow only when no mapping applied. Cancellation gives onError and completion gives onSuccess.
 */
package com.britedor.interactor;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brimelin.lib.network.core.SimpleHttpRequest;
import com.britedor.configuration.ApiConfiguration;
import com.britedor.model.BrandCodeRequest;
import com.britedor.model.ErrorResponse;

/**
 * The interactor for adding codes.
 */
public class CodeInteractor extends Interactor {

    /** The class tag. */
    public static final String TAG = CodeInteractor.class.getSimpleName();

    /**
     * The four specific error methods are chosen by error codes 1, 2, 14 and 65 in the failure
     * listener; every other failure uses onError.
     */
    public interface CodeCallback {

        public void onSuccess();

        public void onError();

        public void onErrorRejected();

        public void onErrorInvalidCode();

        public void onErrorBrandCodeReachedMaxUsers();

        public void onErrorBrandCodeAlreadyUsed();

    }

    /**
     * Instantiate a new interactor.
     *
     * @param context the application context
     */
    public CodeInteractor(Context context) {
        super(context);
    }

    /**
     * Add the specified brand code to the profile of the user.
     *
     * @param request the request
     * @param callback the interaction callback
     */
    public void code(BrandCodeRequest request, final CodeCallback callback) {
        // Check if a request was set
        if (request == null) {
            // Returns before any request is built, so nothing is sent and onError is the only
            // report.
            callback.onError();
            return;
        }

        // Prepare a json content request
        final SimpleHttpRequest req = createRequestForJsonContent(null);
        req.setRequestMethod(SimpleHttpRequest.HTTP.POST);
        req.setHttpHost(ApiConfiguration.getInstance().url + "/api/v1/codes");

        // Serialize the request to json
        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();
        // Passing BrandCodeRequest.class serializes by the declared type's fields rather than by
        // the runtime class of request.
        String body = gson.toJson(request, BrandCodeRequest.class);
        req.setRawBody(body);

        req.registerListener(new SimpleHttpRequest.SimpleHttpRequestResponseListener() {
            @Override
            public void onSimpleHttpRequestCancelled(SimpleHttpRequest request1) {
                removeRequest(req);

                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onSimpleHttpRequestFailed(SimpleHttpRequest request1) {
                removeRequest(req);
                // Stays false for a null or unparsable body and for unmapped codes, which then
                // fall through to the generic onError below.
                boolean handled = false;

                try {
                    // Parse the error body
                    GsonBuilder builder = new GsonBuilder();
                    Gson gson = builder.create();
                    ErrorResponse response = gson.fromJson(request1.getResponseBody(), ErrorResponse.class);

                    if (response != null) {
                        // A body with error code 3, for example, matches no case, leaves handled
                        // false and ends in onError.
                        switch (response.getErrorCode())
                        {
                            case 1:
                                // handled is set before the callback runs, so if that callback
                                // throws, the catch only logs and no onError follows.
                                handled = true;

                                if (callback != null) {
                                    callback.onErrorRejected();
                                }
                                break;
                            case 65:
                                handled = true;

                                if (callback != null) {
                                    callback.onErrorBrandCodeAlreadyUsed();
                                }
                                break;
                            case 14:
                                handled = true;

                                if (callback != null) {
                                    callback.onErrorBrandCodeReachedMaxUsers();
                                }
                                break;
                            case 2:
                                handled = true;

                                if (callback != null) {
                                    callback.onErrorInvalidCode();
                                }
                                break;
                        }
                    }
                } catch (Exception e) {
                    // A parse failure is logged and not rethrown; handled is still false, so the
                    // caller gets onError.
                    Log.e(TAG, "Error while parsing error.", e);
                }

                if (!handled) {
                    if (callback != null) {
                        callback.onError();
                    }
                }
            }

            @Override
            public void onSimpleHttpRequestCompleted(SimpleHttpRequest request1) {
                removeRequest(req);

                // Any completed response counts as success; the body is not examined.
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });

        req.run();
    }

}
