package com.britedor.interactor;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brimelin.lib.network.core.SimpleHttpRequest;
import com.britedor.configuration.ApiConfiguration;
import com.britedor.model.Configuration;

/**
 * An interactor for retrieving Configuration.
 */
public class ConfigurationInteractor extends Interactor {

    /** The class tag. */
    public static final String TAG = ConfigurationInteractor.class.getSimpleName();

    /**
     * The configuration callback interface.
     */
    public interface ConfigurationCallback {

        /**
         * Called when the configuration was successfully retrieved.
         *
         * @param configuration the configuration
         */
        public void onSuccess(Configuration configuration);

        /**
         * Called when the configuration could not be retrieved.
         */
        public void onError();

    }

    /**
     * Creates a new instance.
     *
     * @param context the application context
     */
    public ConfigurationInteractor(Context context) {
        super(context);
    }

    /**
     * Request to retrieve the configuration.
     *
     * @param callback the callback
     */
    public void configuration(final ConfigurationCallback callback) {
        // This request is built with the no-argument overload, unlike most other interactors.
        final SimpleHttpRequest req = createRequestForJsonContent();
        req.setRequestMethod(SimpleHttpRequest.HTTP.GET);
        req.setHttpHost(ApiConfiguration.getInstance().url + "/api/v1/config/dashboard");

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

                // A parse exception is logged and reported as onError.
                try {
                    // Convert the response to a configuration
                    GsonBuilder builder = new GsonBuilder();
                    Gson gson = builder.create();
                    // A JSON null body parses to null.
                    Configuration configuration = gson.fromJson(request.getResponseBody(), Configuration.class);

                    // There is no null check before onSuccess, so onSuccess may receive a null
                    // configuration and must handle it.
                    if (callback != null) {
                        callback.onSuccess(configuration);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Could not parse configuration.", e);

                    if (callback != null) {
                        callback.onError();
                    }
                }
            }
        });

        req.run();
    }

}
