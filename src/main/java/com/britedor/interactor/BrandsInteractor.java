/*
 * Fetches and changes the user's brands over the HTTP API and reports each outcome through
 * caller-supplied callbacks. Each public method builds a request with createRequestForJsonContent,
 * sets a URL under ApiConfiguration's base url, attaches a listener and calls run(). The listener
 * first calls removeRequest on the captured request and then dispatches to the callback, which is
 * null-checked in every branch. The two GET methods parse the body with Gson and treat a null
 * result or any thrown exception as an error. The two POST methods pass the user's login token and
 * report success on completion without reading the body.
 */
package com.britedor.interactor;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.brimelin.lib.network.core.SimpleHttpRequest;
import com.britedor.ApplicationBriteDor;
import com.britedor.configuration.ApiConfiguration;
import com.britedor.model.Brand;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Relies on Interactor for createRequestForJsonContent and removeRequest, the inherited helpers
 * every method here uses.
 */
public class BrandsInteractor extends Interactor {

    /** The class tag. */
    public static final String TAG = BrandsInteractor.class.getSimpleName();

    /**
     * Instantiate a new interactor.
     *
     * @param context
     */
    public BrandsInteractor(Context context) {
        super(context);
    }

    /**
     * For getUserBrands, cancellation maps to onCancelled, and a request failure or a null or
     * unparsable body maps to onError.
     */
    public interface UserBrandsCallback {

        public void onFinished(List<Brand> brands);

        public void onError();

        public void onCancelled();

    }

    /**
     * Retrieve the brands of the current user.
     *
     * @param callback the interaction callback
     */
    public void getUserBrands(final UserBrandsCallback callback) {
        // Prepare the request for json content
        final SimpleHttpRequest req = createRequestForJsonContent(null);
        // The request is created with a null token argument, unlike rejectBrand and switchBrand,
        // which pass LOGIN_MANAGER's user token.
        req.setHttpHost(ApiConfiguration.getInstance().url + "/api/v1/brand-switch/brands");
        req.setRequestMethod(SimpleHttpRequest.HTTP.GET);

        req.registerListener(new SimpleHttpRequest.SimpleHttpRequestResponseListener() {
            // Among these methods, only getUserBrands reports cancellation separately from errors.
            @Override
            public void onSimpleHttpRequestCancelled(SimpleHttpRequest request) {
                removeRequest(req);

                if (callback != null) {
                    callback.onCancelled();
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

                // Gson setup, parsing and the onFinished call all sit inside this try, so a
                // malformed body ends in onError, and so does an exception thrown by onFinished
                // itself.
                try {
                    GsonBuilder builder = new GsonBuilder();
                    Gson gson = builder.create();

                    // The anonymous TypeToken subclass keeps the full List<Brand> type past
                    // erasure, so Gson builds Brand elements instead of generic maps.
                    Type type = new TypeToken<List<Brand>>() {
                    }.getType();
                    List<Brand> brands = gson.fromJson(request.getResponseBody(), type);

                    // Gson returns null for an empty body, and that case goes to onError; a body
                    // of [] yields an empty list and goes to onFinished.
                    if (brands != null)
                    {
                        if (callback != null) {
                            callback.onFinished(brands);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onError();
                    }
                }
            }
        });

        req.run();
    }

    /**
     * UserBrandCallback has no onCancelled, so getUserBrand reports cancellation through onError
     * as well.
     */
    public interface UserBrandCallback {

        public void onFinished(Brand brand);

        public void onError();

    }

    /**
     * Retrieve the current brand of the current admin.
     *
     * @param callback the interaction callback
     */
    public void getUserBrand(final UserBrandCallback callback) {
        // Prepare the request for json content
        final SimpleHttpRequest req = createRequestForJsonContent(null);
        req.setHttpHost(ApiConfiguration.getInstance().url + "/api/v1/brand/admin/brand");
        req.setRequestMethod(SimpleHttpRequest.HTTP.GET);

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

                try {
                    GsonBuilder builder = new GsonBuilder();
                    Gson gson = builder.create();

                    // Parsed as a single Brand object, so a JSON array or other mismatched body
                    // throws and lands in the catch below.
                    Brand brand = gson.fromJson(request.getResponseBody(), Brand.class);

                    if (brand != null)
                    {
                        if (callback != null) {
                            callback.onFinished(brand);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onError();
                    }
                }
            }
        });

        req.run();
    }

    /**
     * Rejects the specified brand.
     *
     * @param brandID the id of the brand
     * @param callback the interaction callback
     */
    public void rejectBrand(int brandID, final Callback callback) {
        // Prepare a request with json content
        final SimpleHttpRequest req = createRequestForJsonContent(ApplicationBriteDor.LOGIN_MANAGER.getUserToken());
        // brandID is concatenated as decimal text with no range check; brandID 42 gives
        // <base>/api/v1/user/brands/42/reject, and 0 or negative ids are sent as they are.
        req.setHttpHost(ApiConfiguration.getInstance().url + "/api/v1/user/brands/" + brandID + "/reject");
        req.setRequestMethod(SimpleHttpRequest.HTTP.POST);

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

            // Any completed response counts as success; the body is not read.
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

    /**
     * Switches the active brand.
     *
     * @param brandID the id of the desired brand
     * @param callback the interaction callback
     */
    public void switchBrand(int brandID, final Callback callback) {
        // Prepare request for json content
        final SimpleHttpRequest req = createRequestForJsonContent(ApplicationBriteDor.LOGIN_MANAGER.getUserToken());
        // Follows the rejectBrand pattern: brandID 42 gives <base>/api/v1/brand-switch/brands/42,
        // and no raw body is set on this POST.
        req.setHttpHost(ApiConfiguration.getInstance().url + "/api/v1/brand-switch/brands/" + brandID);
        req.setRequestMethod(SimpleHttpRequest.HTTP.POST);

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
