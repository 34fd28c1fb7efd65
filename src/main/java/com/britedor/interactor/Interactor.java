/*
 * Builds HTTP requests with shared setup and tracks each one so that all of them can be cancelled
 * together. createRequest is the base step that every other factory method goes through, and the
 * authorized and JSON variants add headers on top of it. A request stays in the tracked list until
 * the caller passes it to removeRequest or calls cancelAndRemoveAll.
 */
package com.britedor.interactor;

import android.content.Context;

import com.brimelin.lib.network.core.SimpleHttpRequest;
import com.britedor.ApplicationBriteDor;

import java.util.ArrayList;

public class Interactor {

    public static final String DATE_FORMAT_MYSQL = "yyyy-MM-dd HH:mm:ss";
    public static final boolean USE_PARALLEL_EXECUTION = false;
    public static final String EMPTY_BODY = "";

    private final Context mContext;
    /**
     * Holds every request made by createRequest until removeRequest or cancelAndRemoveAll drops
     * it.
     */
    private final ArrayList<SimpleHttpRequest> mRequestQueue;

    // CONSTRUCTOR

    public Interactor(Context context) {
        mContext = context;
        mRequestQueue = new ArrayList<>();
    }

    // GETTERS

    public Context getContext() {
        return mContext;
    }

    // HELPER METHODS

    public SimpleHttpRequest createRequest() {
        SimpleHttpRequest request = new SimpleHttpRequest(mContext);
        request.setParallelExecution(USE_PARALLEL_EXECUTION);
        // Adding the request here is what lets cancelAndRemoveAll reach it later.
        mRequestQueue.add(request);
        return request;
    }

    public SimpleHttpRequest createAuthorizedRequest() {
        SimpleHttpRequest request = createRequest();
        request.addHeader("Accept", "application/json");
        // The token is read once, when the request is built, not when it is sent.
        request.addHeader("Authorization", "Bearer " + ApplicationBriteDor.LOGIN_MANAGER.getUserToken());
        return request;
    }

    public SimpleHttpRequest createRequestForJsonContent() {
        SimpleHttpRequest request = createRequest();
        request.addHeader("Accept", "application/json");
        request.addHeader("Content-Type", "application/json");
        return request;
    }

    public SimpleHttpRequest createRequestForJsonContent(String authorizationToken) {
        SimpleHttpRequest request = createRequestForJsonContent();
        // An explicit token takes priority over the logged-in user's token; if both are null, no
        // Authorization header is added.
        if (authorizationToken != null) {
            request.addHeader("Authorization", "Bearer " + authorizationToken);
        } else if (ApplicationBriteDor.LOGIN_MANAGER.getUserToken() != null) {
            request.addHeader("Authorization", "Bearer " + ApplicationBriteDor.LOGIN_MANAGER.getUserToken());
        }
        return request;
    }

    // ACTIONS

    public void removeRequest(SimpleHttpRequest request) {
        if (request != null) {
            mRequestQueue.remove(request);
        }
    }

    public void cancelAndRemoveAll() {
        for (SimpleHttpRequest request: mRequestQueue) {
            // Only requests that are not already cancelled get cancel called on them.
            if (!request.isCancelled()) {
                request.cancel();
            }
        }
        // The list is cleared after the loop rather than during it, so it is not modified while
        // being iterated.
        mRequestQueue.clear();
    }

    // INNER CLASSES

    public interface Callback {
        public void onSuccess();
        public void onError();
    }

}
