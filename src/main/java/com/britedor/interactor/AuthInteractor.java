package com.britedor.interactor;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.brimelin.lib.network.core.SimpleHttpRequest;
import com.britedor.ApplicationBriteDor;
import com.britedor.configuration.ApiConfiguration;
import com.britedor.model.ActivationResponse;
import com.britedor.model.ErrorResponse;
import com.britedor.model.Register;

/**
 * The authentication interactor.
 */
public class AuthInteractor extends Interactor {

    /** The class tag. */
    public static final String TAG = AuthInteractor.class.getSimpleName();

    /**
     * Instantiate a new interactor.
     *
     * @param context
     */
    public AuthInteractor(Context context) {
        super(context);
    }

    public interface RegisterCallback {

        public void onSuccess();

        public void onError(ErrorResponse error);

    }

    /**
     * Register a new user with the given information.
     *
     * @param register the required register data
     * @param callback the interaction callback
     */
    public void register(Register register, final RegisterCallback callback) {
        // Check if a register object was supplied
        if (register == null) {
            // This early exit calls callback without the null check the listener below uses, so
            // callback must not be null when register is null.
            callback.onError(null);
            return;
        }

        // Encode register request to json
        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();
        String body = gson.toJson(register);

        // Prepare a request for json content
        final SimpleHttpRequest req = createRequestForJsonContent();
        // With no fail handler set, a failed registration is handled only by the listener below.
        req.setFailHandler(null);

        req.setHttpHost(ApiConfiguration.getInstance().url + "/api/v1/register");
        req.setRequestMethod(SimpleHttpRequest.HTTP.POST);
        req.setRawBody(body);

        req.registerListener(new SimpleHttpRequest.SimpleHttpRequestResponseListener() {

            @Override
            public void onSimpleHttpRequestCancelled(SimpleHttpRequest request) {
                // Every outcome removes the request before notifying the callback, so a callback
                // that starts a new request sees this one already gone.
                removeRequest(req);

                if (callback != null) {
                    callback.onError(null);
                }
            }

            @Override
            public void onSimpleHttpRequestFailed(SimpleHttpRequest request) {
                removeRequest(req);

                if (callback != null) {
                    if (request != null) {
                        if (request.getResponseBody() != null) {
                            // Only a failure that has a JSON response body yields a parsed
                            // ErrorResponse. Cancellation, a null request, a missing body and a
                            // body that is not JSON (such as an HTML error page) all pass null, so
                            // onError must accept null.
                            ErrorResponse errorResponse = null;
                            try {
                                errorResponse = new Gson().fromJson(request.getResponseBody(), ErrorResponse.class);
                            } catch (JsonParseException e) {
                                // Not JSON: reported without an ErrorResponse.
                            }
                            callback.onError(errorResponse);
                        } else {
                            callback.onError(null);
                        }
                    } else {
                        callback.onError(null);
                    }


                }
            }

            @Override
            public void onSimpleHttpRequestCompleted(SimpleHttpRequest request) {
                removeRequest(req);

                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });

        // The listener is registered before run() so that no outcome can arrive without a
        // listener.
        req.run();
    }

    public interface ActivationCallback {

        public void onFinish(ActivationResponse response);

        public void onError();

    }

    /**
     * Authenticates with the specified credentials.
     *
     * @param email the email of the account
     * @param password the password of the account
     * @param callback the interaction callback
     */
    public void activate(String email, final String password, final ActivationCallback callback) {
        // Check if the email was set
        if (email == null) {
            // As in register, this early exit requires a non-null callback.
            callback.onError();
            return;
        }

        // Check if the password was set
        if (password == null) {
            callback.onError();
            return;
        }

        // Prepare a request
        final SimpleHttpRequest req = createRequest();
        req.setFailHandler(null);

        req.setHttpHost(ApiConfiguration.getInstance().url + "/oauth/v2/token");
        req.setRequestMethod(SimpleHttpRequest.HTTP.POST);
        // OAuth2 password grant: the client id and secret come from ApiConfiguration, and the
        // email is sent as the username.
        req.addPostField("grant_type", "password");
        req.addPostField("client_id", ApiConfiguration.getInstance().clientID);
        req.addPostField("client_secret", ApiConfiguration.getInstance().clientSecret);
        req.addPostField("username", email);
        req.addPostField("password", password);

        req.registerListener(new SimpleHttpRequest.SimpleHttpRequestResponseListener() {
            @Override
            public void onSimpleHttpRequestCancelled(SimpleHttpRequest request) {
                removeRequest(req);

                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onSimpleHttpRequestFailed(SimpleHttpRequest request) {
                removeRequest(req);

                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onSimpleHttpRequestCompleted(SimpleHttpRequest request) {
                removeRequest(req);

                GsonBuilder builder = new GsonBuilder();
                Gson gson = builder.create();

                // A completed request whose body parses to null, or is not JSON at all, is reported
                // through onError, never onFinish.
                ActivationResponse response = null;
                try {
                    response = gson.fromJson(request.getResponseBody(), ActivationResponse.class);
                } catch (JsonParseException e) {
                    // Not JSON: response stays null.
                }

                if (response != null) {
                    if (callback != null) {
                        callback.onFinish(response);
                    }
                } else {
                    if (callback != null) {
                        callback.onError();
                    }
                }
            }
        });

        req.run();
    }

    /**
     * Logs out of the account.
     *
     * @param callback the interaction callback
     */
    public void logout(final Callback callback) {
        final SimpleHttpRequest req = createRequest();
        req.setFailHandler(null);

        req.setHttpHost(ApiConfiguration.getInstance().url + "/api/v1/logout");
        req.setRequestMethod(SimpleHttpRequest.HTTP.GET);
        // Headers are set by hand here, with the stored user token sent as a Bearer credential.
        req.addHeader("Authorization", "Bearer " + ApplicationBriteDor.LOGIN_MANAGER.getUserToken());
        req.addHeader("Accept", "application/json");
        req.addHeader("Content-Type", "application/json");

        req.registerListener(new SimpleHttpRequest.SimpleHttpRequestResponseListener() {
            @Override
            public void onSimpleHttpRequestCancelled(SimpleHttpRequest request) {
                removeRequest(req);

                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onSimpleHttpRequestFailed(SimpleHttpRequest request) {
                removeRequest(req);

                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onSimpleHttpRequestCompleted(SimpleHttpRequest request) {
                removeRequest(req);

                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });

        req.run();
    }

}
