/*
 * Loads the brand admin's dialogues from the HTTP API, either the whole list or one by id, and
 * delivers them through callbacks. Both methods build a request with
 * createRequestForJsonContent(null), set a GET URL under ApiConfiguration's base url, register a
 * listener and call run(). Each listener calls removeRequest on the captured request, then sends
 * cancellation to onCancelled and a request failure to onError. A completed response goes to
 * onFinished when Gson parses it to a non-null value, and to onError otherwise. Callbacks may be
 * null, and every branch checks before calling.
 */
package com.britedor.interactor;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brimelin.lib.network.core.SimpleHttpRequest;
import com.britedor.configuration.ApiConfiguration;
import com.britedor.model.Dialogue;

import java.util.Arrays;
import java.util.List;

public class DialogueInteractor extends Interactor {

    /** The class tag. */
    public static final String TAG = DialogueInteractor.class.getSimpleName();

    /**
     * Instantiate a new interactor.
     *
     * @param context
     */
    public DialogueInteractor(Context context) {
        super(context);
    }

    /**
     * For getDialogues, cancellation reaches onCancelled rather than onError, so a cancelled load
     * can be told apart from a failed one.
     */
    public interface DialoguesCallback {

        public void onFinished(List<Dialogue> dialogues);

        public void onError();

        public void onCancelled();

    }

    /**
     * Retrieve the dialogues created by the brand self.
     *
     * @param callback the interaction callback
     */
    public void getDialogues(final DialoguesCallback callback) {
        // Prepare the request
        final SimpleHttpRequest req = createRequestForJsonContent(null);
        req.setHttpHost(ApiConfiguration.getInstance().url + "/api/v1/brand/admin/dialogues");
        req.setRequestMethod(SimpleHttpRequest.HTTP.GET);

        req.registerListener(new SimpleHttpRequest.SimpleHttpRequestResponseListener() {
            @Override
            public void onSimpleHttpRequestCancelled(SimpleHttpRequest request1) {
                removeRequest(req);

                if (callback != null) {
                    callback.onCancelled();
                }
            }

            @Override
            public void onSimpleHttpRequestFailed(SimpleHttpRequest request1) {
                removeRequest(req);

                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onSimpleHttpRequestCompleted(SimpleHttpRequest request1) {
                removeRequest(req);

                // Parsing and the onFinished call share this try, so an exception thrown by
                // onFinished also produces an onError call.
                try {
                    GsonBuilder builder = new GsonBuilder();
                    Gson gson = builder.create();

                    // Parsing to Dialogue[] gives Gson the element type without a TypeToken; a
                    // body of [] yields an empty array, and so an empty list reaches onFinished.
                    Dialogue[] dialoguesArray = gson.fromJson(request1.getResponseBody(), Dialogue[].class);

                    // A null array, which Gson returns for an empty body, is treated as an error
                    // rather than as no dialogues.
                    if (dialoguesArray != null)
                    {
                        if (callback != null) {
                            // Arrays.asList wraps the array in a fixed-size list, so callers that
                            // add or remove elements get UnsupportedOperationException, though
                            // replacing elements works.
                            callback.onFinished(Arrays.asList(dialoguesArray));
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
     * For getDialogue, the same three outcomes as DialoguesCallback apply, with onFinished
     * carrying a single Dialogue.
     */
    public interface DialogueCallback {

        public void onFinished(Dialogue dialogue);

        public void onError();

        public void onCancelled();

    }

    /**
     * Retrieve information about the specified dialogue.
     *
     * @param dialogueID the id of the dialogue
     * @param callback the interaction callback
     */
    public void getDialogue(int dialogueID, final DialogueCallback callback) {
        // Prepare the request
        final SimpleHttpRequest req = createRequestForJsonContent(null);
        // dialogueID is appended as decimal text with no validation; for example, 7 gives
        // <base>/api/v1/brand/admin/dialogues/7.
        req.setHttpHost(ApiConfiguration.getInstance().url + "/api/v1/brand/admin/dialogues/" + dialogueID);
        req.setRequestMethod(SimpleHttpRequest.HTTP.GET);

        req.registerListener(new SimpleHttpRequest.SimpleHttpRequestResponseListener() {
            @Override
            public void onSimpleHttpRequestCancelled(SimpleHttpRequest request1) {
                removeRequest(req);

                if (callback != null) {
                    callback.onCancelled();
                }
            }

            @Override
            public void onSimpleHttpRequestFailed(SimpleHttpRequest request1) {
                removeRequest(req);

                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onSimpleHttpRequestCompleted(SimpleHttpRequest request1) {
                removeRequest(req);

                try {
                    GsonBuilder builder = new GsonBuilder();
                    Gson gson = builder.create();

                    // Expects a single JSON object; an array body makes Gson throw, and the catch
                    // turns that into onError.
                    Dialogue dialogue = gson.fromJson(request1.getResponseBody(), Dialogue.class);

                    if (dialogue != null)
                    {
                        if (callback != null) {
                            callback.onFinished(dialogue);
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

}
