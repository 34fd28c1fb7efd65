/*
 * Wraps the user endpoints under the configured API url: reading, updating and deleting the user
 * at /api/v1/user, and fetching or posting settings at /api/v1/user/configuration. Each public
 * method builds a request from createRequestForJsonContent with the stored access token, sets the
 * host, HTTP method and any JSON body, registers a listener, then calls run. Every listener branch
 * calls removeRequest with that same request before telling the caller anything. Each callback
 * call is null-guarded, so a null callback is allowed. Results come back only through the
 * callbacks; no method returns a value.
 */
package com.britedor.interactor;

import android.content.Context;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.brimelin.lib.network.core.SimpleHttpRequest;
import com.britedor.ApplicationBriteDor;
import com.britedor.configuration.ApiConfiguration;
import com.britedor.model.UserConfiguration;
import com.britedor.model.UserDetails;

public class UserInteractor extends Interactor {
    /**
     * Log tag, used by the parse-error log in getUserConfiguration.
     */
    public static final String TAG = UserInteractor.class.getSimpleName();

    /**
     * Token passed to createRequestForJsonContent for every request; it is final, so a different
     * token needs a new UserInteractor.
     */
    private final String mAccessToken;

    public UserInteractor(Context context, String accessToken) {
        super(context);
        mAccessToken = accessToken;
    }

    /**
     * Get the user details
     * @param callback The callback method
     */
    public void getUser(RequestUserDetailsCallback callback) {
        // Copied into a final local so the anonymous listener below can capture it; the other
        // methods do the same.
        final RequestUserDetailsCallback requestUserInformationCallback = callback;
        final SimpleHttpRequest req = createRequestForJsonContent(mAccessToken);
        req.setFailHandler(null);
        req.setHttpHost(ApiConfiguration.getInstance().url + "/api/v1/user");
        req.setRequestMethod(SimpleHttpRequest.HTTP.GET);
        // Cancellation and failure both end in onError; only completion looks at the response
        // body.
        req.registerListener(new SimpleHttpRequest.SimpleHttpRequestResponseListener() {
            @Override
            public void onSimpleHttpRequestCancelled(SimpleHttpRequest simpleHttpRequest) {
                UserInteractor.this.removeRequest(req);
                if (requestUserInformationCallback != null) {
                    requestUserInformationCallback.onError();
                }
            }

            @Override
            public void onSimpleHttpRequestFailed(SimpleHttpRequest simpleHttpRequest) {
                UserInteractor.this.removeRequest(req);
                if (requestUserInformationCallback != null) {
                    requestUserInformationCallback.onError();
                }
            }

            @Override
            public void onSimpleHttpRequestCompleted(SimpleHttpRequest simpleHttpRequest) {
                // Runs first, so the request is removed whichever callback follows.
                UserInteractor.this.removeRequest(req);
                // Gson returns null for a null or empty body, and a body that is not JSON is read as
                // null here; both are reported as onError below.
                UserDetails userDetails = null;
                try {
                    // Only JsonParseException is caught here, which leaves userDetails null so the
                    // branch below reports onError.
                    userDetails = new GsonBuilder()
                            .create()
                            .fromJson(simpleHttpRequest.getResponseBody(), UserDetails.class);
                } catch (JsonParseException e) {
                    // Not JSON: userDetails stays null.
                }
                // Any JSON object parses to a non-null result, so a body of {} yields a
                // UserDetails with default fields and goes to onSuccess.
                if (userDetails != null) {
                    if (requestUserInformationCallback != null) {
                        requestUserInformationCallback.onSuccess(userDetails);
                    }
                } else {
                    if (requestUserInformationCallback != null) {
                        requestUserInformationCallback.onError();
                    }
                }

            }
        });
        req.run();
    }

    /**
     * Update user details
     * @param userDetails The details that need updating
     * @param callback The callback method
     */
    public void updateUser(UserDetails userDetails, Callback callback) {
        final Callback requestUserInformationCallback = callback;
        // A default Gson leaves null fields out of the JSON, so only the fields set on userDetails
        // are sent; a null userDetails becomes the body null.
        final String requestBody = new GsonBuilder()
                .create()
                .toJson(userDetails);
        final SimpleHttpRequest req = createRequestForJsonContent(mAccessToken);
        req.setFailHandler(null);
        req.setHttpHost(ApiConfiguration.getInstance().url + "/api/v1/user");
        req.setRequestMethod(SimpleHttpRequest.HTTP.POST);
        req.setRawBody(requestBody);
        req.registerListener(new SimpleHttpRequest.SimpleHttpRequestResponseListener() {
            @Override
            public void onSimpleHttpRequestCancelled(SimpleHttpRequest simpleHttpRequest) {
                UserInteractor.this.removeRequest(req);
                if (requestUserInformationCallback != null) {
                    requestUserInformationCallback.onError();
                }
            }

            @Override
            public void onSimpleHttpRequestFailed(SimpleHttpRequest simpleHttpRequest) {
                UserInteractor.this.removeRequest(req);
                if (requestUserInformationCallback != null) {
                    requestUserInformationCallback.onError();
                }
            }

            // A completed request always reports onSuccess; neither the response code nor the body
            // is read here.
            @Override
            public void onSimpleHttpRequestCompleted(SimpleHttpRequest simpleHttpRequest) {
                UserInteractor.this.removeRequest(req);
                if (requestUserInformationCallback != null) {
                    requestUserInformationCallback.onSuccess();
                }
            }
        });
        req.run();
    }

    /**
     * Delete the current user
     * @param callback The callback method
     */
    public void deleteUser(Callback callback) {
        final Callback requestUserInformationCallback = callback;
        final SimpleHttpRequest req = createRequestForJsonContent(mAccessToken);
        req.setFailHandler(null);
        req.setHttpHost(ApiConfiguration.getInstance().url + "/api/v1/user");
        req.setRequestMethod(SimpleHttpRequest.HTTP.DELETE);
        req.registerListener(new SimpleHttpRequest.SimpleHttpRequestResponseListener() {
            @Override
            public void onSimpleHttpRequestCancelled(SimpleHttpRequest simpleHttpRequest) {
                UserInteractor.this.removeRequest(req);
                if (requestUserInformationCallback != null) {
                    requestUserInformationCallback.onError();
                }
            }

            @Override
            public void onSimpleHttpRequestFailed(SimpleHttpRequest simpleHttpRequest) {
                UserInteractor.this.removeRequest(req);
                if (requestUserInformationCallback != null) {
                    requestUserInformationCallback.onError();
                }
            }

            @Override
            public void onSimpleHttpRequestCompleted(SimpleHttpRequest simpleHttpRequest) {
                UserInteractor.this.removeRequest(req);
                // Success needs exactly 204 No Content; a completed 200 response, for example,
                // goes to onError.
                if (simpleHttpRequest.getResponseCode() == 204) {
                    if (requestUserInformationCallback != null) {
                        requestUserInformationCallback.onSuccess();
                    }
                } else {
                    if (requestUserInformationCallback != null) {
                        requestUserInformationCallback.onError();
                    }
                }
            }
        });
        req.run();
    }

    /**
     * Get user configuration for the current user
     * @param callback The callback method
     */
    public void getUserConfiguration(RequestUserConfigurationCallback callback) {
        final RequestUserConfigurationCallback requestUserConfigurationCallback = callback;
        // Two-letter language of the device's current locale, for example en on a device set to
        // English (US).
        final String locale = getContext().getResources().getConfiguration().locale.getLanguage();
        UserConfiguration userRequest = new UserConfiguration();
        userRequest.setLanguage(locale);
        // The body is a UserConfiguration with only language set; its other fields are null and so
        // left out of the JSON by the default Gson.
        final String requestBody = new GsonBuilder()
                .create()
                .toJson(userRequest);
        final SimpleHttpRequest req = createRequestForJsonContent(mAccessToken);
        req.setFailHandler(null);
        req.setHttpHost(ApiConfiguration.getInstance().url + "/api/v1/user/configuration");
        req.setRequestMethod(SimpleHttpRequest.HTTP.POST);
        req.setRawBody(requestBody);
        req.registerListener(new SimpleHttpRequest.SimpleHttpRequestResponseListener() {
            @Override
            public void onSimpleHttpRequestCancelled(SimpleHttpRequest simpleHttpRequest) {
                UserInteractor.this.removeRequest(req);
                if (requestUserConfigurationCallback != null) {
                    requestUserConfigurationCallback.onError();
                }
            }

            @Override
            public void onSimpleHttpRequestFailed(SimpleHttpRequest simpleHttpRequest) {
                UserInteractor.this.removeRequest(req);
                if (requestUserConfigurationCallback != null) {
                    requestUserConfigurationCallback.onError();
                }
            }

            @Override
            public void onSimpleHttpRequestCompleted(SimpleHttpRequest simpleHttpRequest) {
                UserInteractor.this.removeRequest(req);
                // Parsing, saving and notifying all sit inside this try, so any exception from
                // them, including one thrown by saveUserConfiguration or by onSuccess itself, is
                // logged and then reported through onError.
                try {
                    final UserConfiguration userConfiguration = new GsonBuilder()
                            .create()
                            .fromJson(simpleHttpRequest.getResponseBody(), UserConfiguration.class);
                    if (userConfiguration != null) {
                        // The configuration is stored before the caller is notified; a null parse
                        // result is neither stored nor passed on.
                        ApplicationBriteDor.saveUserConfiguration(getContext(), userConfiguration);
                        if (requestUserConfigurationCallback != null) {
                            requestUserConfigurationCallback.onSuccess(userConfiguration);
                        }
                    } else {
                        if (requestUserConfigurationCallback != null) {
                            requestUserConfigurationCallback.onError();
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Error while parsing user information: " + e.getLocalizedMessage());
                    if (requestUserConfigurationCallback != null) {
                        requestUserConfigurationCallback.onError();
                    }
                }
            }
        });
        req.run();
    }

    /**
     * Update user configuration for the current user
     * @param userConfiguration The configuration details that need updating
     * @param callback The callback method
     */
    public void setUserConfiguration(UserConfiguration userConfiguration, Callback callback) {
        final Callback requestUserConfigurationCallback = callback;
        // Same default Gson serialisation as updateUser: null fields of userConfiguration are not
        // sent.
        final String requestBody = new GsonBuilder()
                .create()
                .toJson(userConfiguration);
        // Unlike the other four methods, this one does not call setFailHandler(null), so the fail
        // handler stays as createRequestForJsonContent left it.
        final SimpleHttpRequest req = createRequestForJsonContent(mAccessToken);
        req.setHttpHost(ApiConfiguration.getInstance().url + "/api/v1/user/configuration");
        req.setRequestMethod(SimpleHttpRequest.HTTP.POST);
        req.setRawBody(requestBody);
        req.registerListener(new SimpleHttpRequest.SimpleHttpRequestResponseListener() {
            @Override
            public void onSimpleHttpRequestCancelled(SimpleHttpRequest simpleHttpRequest) {
                UserInteractor.this.removeRequest(req);
                if (requestUserConfigurationCallback != null) {
                    requestUserConfigurationCallback.onError();
                }
            }

            @Override
            public void onSimpleHttpRequestFailed(SimpleHttpRequest simpleHttpRequest) {
                UserInteractor.this.removeRequest(req);
                if (requestUserConfigurationCallback != null) {
                    requestUserConfigurationCallback.onError();
                }
            }

            @Override
            public void onSimpleHttpRequestCompleted(SimpleHttpRequest simpleHttpRequest) {
                // Any completed request reports onSuccess; the response is not checked.
                UserInteractor.this.removeRequest(req);
                if (requestUserConfigurationCallback != null) {
                    requestUserConfigurationCallback.onSuccess();
                }
            }
        });
        req.run();
    }

    /**
     * Receives getUser's outcome: onSuccess only with a non-null parsed UserDetails, onError on
     * cancellation, failure or a body that parses to nothing.
     */
    public interface RequestUserDetailsCallback {
        void onError();
        void onSuccess(UserDetails userDetails);
    }

    /**
     * Receives getUserConfiguration's outcome; onSuccess gets the configuration only after
     * saveUserConfiguration has stored it.
     */
    public interface RequestUserConfigurationCallback {
        void onError();
        void onSuccess(UserConfiguration userConfiguration);
    }
}
