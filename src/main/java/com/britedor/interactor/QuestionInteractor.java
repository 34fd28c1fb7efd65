/*
 * Wraps the question endpoints of the REST API: listing a dialogue's questions and answers,
 * posting answers (with optional file upload), fetching the next question, reading question
 * statistics, and accepting, rejecting, unlocking or skipping a question. Every request method
 * follows the same path: it builds a URL from ApiConfiguration's base url, gets a
 * SimpleHttpRequest from the inherited factory methods, registers an anonymous listener and calls
 * run(). The listener first passes the request to removeRequest, then maps the cancelled, failed
 * or completed outcome onto the caller's callback interface, checking for a null callback each
 * time. The static parse helpers turn response bodies into Question and Answer objects with Gson,
 * using Question.QuestionDeserializer for questions, and signal unparseable input by returning
 * null.
 */
package com.britedor.interactor;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brimelin.lib.network.core.SimpleHttpRequest;
import com.britedor.configuration.ApiConfiguration;
import com.britedor.model.Answer;
import com.britedor.model.AnswerFile;
import com.britedor.model.ErrorResponse;
import com.britedor.model.Question;
import com.britedor.model.QuestionStats;
import com.britedor.model.RequiredQuestionsCategory;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Each public request method is fire-and-forget; results arrive only through the callback
 * interfaces declared at the end of this class.
 */
public class QuestionInteractor extends Interactor {

    /**
     * Log tag shared by every Log call in this class, including those in the static parsers.
     */
    public static final String TAG = QuestionInteractor.class.getSimpleName();

    /**
     * HTTP status that getNextQuestion treats as "a question is in the body"; any status other
     * than this and NEXT_QUESTION_RESULT_EMPTY is reported as onError.
     */
    public static final int NEXT_QUESTION_RESULT_OK = 200;
    /**
     * HTTP status that getNextQuestion treats as "no more questions"; the body is not read in that
     * case.
     */
    public static final int NEXT_QUESTION_RESULT_EMPTY = 204;

    public QuestionInteractor(Context context) {
        super(context);
    }

    /**
     * Get all questions of a dialogue.
     * Only use this method for own brand dialogues.
     *
     * @param brandId                The id of the brand, not used in the request
     * @param dialogueId             The id of the dialogue that contains the questions
     * @param callback               The callback of the result
     */
    public void getQuestions(int brandId, int dialogueId, final QuestionsCallback callback) {
        // For dialogueId 12 this produces base url + "/api/v1/brand/admin/dialogues/12/questions";
        // brandId does not appear in the path.
        String host = ApiConfiguration.getInstance().url +
                "/api/v1/brand/admin/dialogues/" + dialogueId + "/questions";

        getQuestions(host, callback);
    }

    /**
     * classOfT selects the Answer subtype each numeric-keyed entry of the response is deserialized
     * into, while the callback receives them as a plain List<Answer>.
     */
    public <T extends Answer> void getAnswers(int dialogueId, int questionId, final Class<T> classOfT, final
    ExtraAnswersCallback callback) {
        String host = ApiConfiguration.getInstance().url +
                "/api/v1/brand/admin/dialogues/" + dialogueId + "/questions/" + questionId + "/answers";

        // A GET with no body; the request object is captured as final so the listener can hand the
        // same instance back to removeRequest.
        final SimpleHttpRequest req = createRequestForJsonContent(null);
        req.setRequestMethod(SimpleHttpRequest.HTTP.GET);
        req.setHttpHost(host);
        // Every one of the three outcomes calls removeRequest(req) before notifying the callback,
        // so the request is released whether or not a callback was given.
        req.registerListener(new SimpleHttpRequest.SimpleHttpRequestResponseListener() {
            @Override
            public void onSimpleHttpRequestCancelled(SimpleHttpRequest p_oCurrentRequest) {
                removeRequest(req);
                if (callback != null) {
                    callback.onCancelled();
                }
            }

            @Override
            public void onSimpleHttpRequestFailed(SimpleHttpRequest p_oCurrentRequest) {
                removeRequest(req);
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onSimpleHttpRequestCompleted(SimpleHttpRequest p_oCurrentRequest) {
                removeRequest(req);
                // parseAnswers returns null for a malformed body, which is reported as onError.
                List<Answer> answers =
                        parseAnswers(p_oCurrentRequest.getResponseBody(), classOfT);
                // A completed request whose body has no numeric keys still reaches onFinished,
                // with an empty list.
                if (answers != null) {
                    if (callback != null) {
                        callback.onFinished(answers);
                    }
                } else {
                    if (callback != null) {
                        callback.onError();
                    }
                }
            }
        });
        // The listener is registered before run(), so no outcome can be missed.
        req.run();
    }

    /**
     * Shared by the public getQuestions overload; a completed request counts as success only if
     * parseQuestions returns a non-null list.
     */
    private void getQuestions(String host, final QuestionsCallback callback) {
        final SimpleHttpRequest req = createRequestForJsonContent(null);
        req.setRequestMethod(SimpleHttpRequest.HTTP.GET);
        req.setHttpHost(host);
        req.registerListener(new SimpleHttpRequest.SimpleHttpRequestResponseListener() {
            @Override
            public void onSimpleHttpRequestCancelled(SimpleHttpRequest p_oCurrentRequest) {
                removeRequest(req);
                if (callback != null) {
                    callback.onCancelled();
                }
            }

            @Override
            public void onSimpleHttpRequestFailed(SimpleHttpRequest p_oCurrentRequest) {
                removeRequest(req);
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onSimpleHttpRequestCompleted(SimpleHttpRequest p_oCurrentRequest) {
                removeRequest(req);
                // A body such as "[]" gives an empty list and reaches onFinished; a body that is
                // not a JSON array of questions makes parseQuestions return null, which is
                // reported as onError.
                List<Question> questions = parseQuestions(p_oCurrentRequest.getResponseBody());
                if (questions != null) {
                    if (callback != null) {
                        callback.onFinished(questions);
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
     * Answers a quesiton
     *
     * @param answer   The answer of the question. This mainly depends on the type of question.
     * @param callback The callback of the result
     */
    public void answerQuestion(Answer answer, final AnswerCallback callback,
                               final SimpleHttpRequest.SimpleHttpRequestProgressListener
                                       progressListener) {
        // Profile-level answer endpoint that takes no brand or dialogue in its path.
        String host = ApiConfiguration.getInstance().url + "/api/v1/profile/questions/answer";
        answerQuestion(host, answer, callback, progressListener);
    }

    /**
     * Answers a quesiton
     *
     * @param brandId    The id of the brand that has the dialogue
     * @param dialogueId The id of the dialogue that contains the question
     * @param answer     The answer of the question. This mainly depends on the type of question.
     * @param callback   The callback of the result
     */
    public void answerQuestion(int brandId, int dialogueId, Answer answer, final AnswerCallback callback,
                               final SimpleHttpRequest.SimpleHttpRequestProgressListener
                                       progressListener) {
        // For brandId 3 and dialogueId 8 this gives base url +
        // "/api/v1/brands/3/dialogues/8/questions/answer".
        String host =
                ApiConfiguration.getInstance().url + "/api/v1/brands/" + brandId + "/dialogues/"
                        + dialogueId + "/questions/answer";

        answerQuestion(host, answer, callback, progressListener);
    }

    /**
     * Posts the answer to the given host as a form field and, for AnswerFile answers, attaches the
     * file; the outcome is reported through AnswerCallback, which distinguishes the two server
     * error codes 5 and 7 from all other failures.
     */
    public void answerQuestion(String host, Answer answer, final AnswerCallback callback,
                                final SimpleHttpRequest.SimpleHttpRequestProgressListener progressListener) {
        final SimpleHttpRequest req = createAuthorizedRequest();
        req.setHttpHost(host);
        req.setRequestMethod(SimpleHttpRequest.HTTP.POST);
        // serializeNulls makes fields that are null appear in the JSON as null instead of being
        // left out.
        Gson gson = new GsonBuilder().serializeNulls().create();
        // The whole serialized answer travels in a single POST field named "json".
        req.addPostField("json", gson.toJson(answer));
        req.registerListener(new SimpleHttpRequest.SimpleHttpRequestResponseListener() {
            @Override
            public void onSimpleHttpRequestCancelled(SimpleHttpRequest p_oCurrentRequest) {
                removeRequest(req);
                // AnswerCallback has no cancelled method, so a cancelled request is reported as
                // onError.
                if (callback != null) callback.onError();
            }

            @Override
            public void onSimpleHttpRequestFailed(SimpleHttpRequest p_oCurrentRequest) {
                removeRequest(req);
                // handled records whether a specific error callback was already sent, so the
                // generic onError below fires only when neither code 5 nor 7 was recognised.
                boolean handled = false;

                // The failure body is read as an ErrorResponse; Gson's fromJson returns null for a
                // null or empty body, which skips the switch and leaves handled false.
                try {
                    GsonBuilder builder = new GsonBuilder();
                    Gson gson = builder.create();
                    ErrorResponse err =
                            gson.fromJson(p_oCurrentRequest.getResponseBody(), ErrorResponse.class);
                    if (err != null) {
                        int errorCode = err.getErrorCode();
                        // Any code other than 5 or 7 falls out of the switch without setting
                        // handled, and ends up as onError.
                        switch (errorCode) {
                            case 5: // question already answered
                                handled = true;
                                if (callback != null) {
                                    callback.onErrorQuestionAlreadyAnswered();
                                }
                                break;
                            case 7: // question has enough respondents
                                handled = true;
                                if (callback != null) {
                                    callback.onErrorQuestionHasEnoughRespondents();
                                }
                                break;
                        }
                    }
                } catch (Exception ex) {
                    // A body that is not valid ErrorResponse JSON lands here; handled stays false,
                    // so the caller still gets onError.
                    Log.e(TAG, "Error while parsing error.", ex);
                }

                if (!handled) {
                    if (callback != null) {
                        callback.onError();
                    }
                }
            }

            @Override
            public void onSimpleHttpRequestCompleted(SimpleHttpRequest p_oCurrentRequest) {
                // Success is reported on any completed request without reading the response body.
                removeRequest(req);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
        // Only AnswerFile answers attach a file and use the progress listener; for other answers
        // progressListener is ignored.
        if (answer instanceof AnswerFile) {
            File file = new File(((AnswerFile) answer).getAnswer().getPath());
            Log.e(TAG, "Image path: " + file.getAbsolutePath());
            // The multipart part is named after the question, so questionId 42 gives the part name
            // "answer_42".
            req.addFile("answer_" + answer.getQuestionId(), file.getAbsoluteFile());
            if (progressListener != null) {
                req.setProgressListener(progressListener);
            }
        }
        // run() comes after the file and progress listener are attached, so they are part of the
        // request that is sent.
        req.run();
    }

    /**
     * Asks the server for the next question of a dialogue and decides the outcome by HTTP status
     * rather than by body content alone.
     */
    public void getNextQuestion(int brandId, int dialogueId, final NextQuestionCallback callback) {
        final SimpleHttpRequest req = createRequestForJsonContent(null);
        req.setRequestMethod(SimpleHttpRequest.HTTP.GET);
        req.setHttpHost(ApiConfiguration.getInstance().url +
                "/api/v1/brands/" + brandId + "/dialogues/" + dialogueId + "/nextquestion");
        req.registerListener(new SimpleHttpRequest.SimpleHttpRequestResponseListener() {
            @Override
            public void onSimpleHttpRequestCancelled(SimpleHttpRequest p_oCurrentRequest) {
                // NextQuestionCallback has no cancelled method, so cancellation is reported as
                // onError.
                removeRequest(req);
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onSimpleHttpRequestFailed(SimpleHttpRequest p_oCurrentRequest) {
                removeRequest(req);
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onSimpleHttpRequestCompleted(SimpleHttpRequest p_oCurrentRequest) {
                removeRequest(req);
                // The status is checked before the body because a 204 response carries no question
                // to parse.
                int code = p_oCurrentRequest.getResponseCode();
                if (code == NEXT_QUESTION_RESULT_EMPTY) {
                    // No more questions
                    if (callback != null) {
                        callback.onNoMoreQuestions();
                    }
                } else if (code == NEXT_QUESTION_RESULT_OK) {
                    // A 200 response whose body parses to null, for example the JSON literal null
                    // or a malformed body, is reported as onError.
                    Question question = parseQuestion(p_oCurrentRequest.getResponseBody());
                    if (question != null) {
                        if (callback != null) {
                            callback.onFinished(question);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                } else {
                    // Unknown error
                    if (callback != null) {
                        callback.onError();
                    }
                }
            }
        });
        req.run();
    }

    /**
     * Get statistics for a single question, without respondent counts.
     *
     * @param questionId The id of the question that will be searched for
     * @param callback   The callback containing the result
     */
    public void getQuestionStats(int questionId, final StatsCallback callback) {
        // Passes false, so the URL gets no count query parameter.
        getQuestionStats(questionId, false, callback);
    }

    /**
     * Get statistics for a single question.
     *
     * @param questionId            The id of the question that will be searched for
     * @param fetchRespondentCounts Whether the respondent counts should be requested too
     * @param callback              The callback containing the result
     */
    public void getQuestionStats(int questionId, boolean fetchRespondentCounts,
                                 final StatsCallback callback) {
        String host = ApiConfiguration.getInstance().url +
                "/api/v1/stats/questions/" + questionId;
        if (fetchRespondentCounts) {
            // For questionId 9 with counts requested the host becomes base url +
            // "/api/v1/stats/questions/9?count=1".
            host += "?count=1";
        }

        final SimpleHttpRequest req = createAuthorizedRequest();
        req.setHttpHost(host);
        req.setRequestMethod(SimpleHttpRequest.HTTP.GET);
        req.registerListener(new SimpleHttpRequest.SimpleHttpRequestResponseListener() {

            @Override
            public void onSimpleHttpRequestCancelled(SimpleHttpRequest p_oCurrentRequest) {
                removeRequest(req);
                if (callback != null) {
                    callback.onCancelled();
                }
            }

            @Override
            public void onSimpleHttpRequestFailed(SimpleHttpRequest p_oCurrentRequest) {
                removeRequest(req);
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onSimpleHttpRequestCompleted(SimpleHttpRequest p_oCurrentRequest) {
                removeRequest(req);
                try {
                    GsonBuilder builder = new GsonBuilder();
                    // The deserializer is registered both as a hierarchy adapter, which also
                    // covers subclasses of QuestionStats, and as an adapter for the exact type.
                    builder.registerTypeHierarchyAdapter(QuestionStats.class,
                            new QuestionStats.QuestionStatsDeserializer());
                    builder.registerTypeAdapter(QuestionStats.class,
                            new QuestionStats.QuestionStatsDeserializer());
                    builder.enableComplexMapKeySerialization();
                    builder.serializeNulls();
                    Gson gson = builder.create();
                    // The raw body is logged at debug level before parsing.
                    Log.d(TAG, p_oCurrentRequest.getResponseBody());
                    QuestionStats stats =
                            gson.fromJson(p_oCurrentRequest.getResponseBody(), QuestionStats.class);
                    // A body of null or an empty body makes fromJson return null, which is
                    // reported as onError with its own log line.
                    if (stats != null) {
                        if (callback != null) {
                            callback.onFinished(stats);
                        }
                    } else {
                        Log.e(TAG, "Stats are null.");
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "Could not parse question statistics: " + ex.getLocalizedMessage());
                    if (callback != null) {
                        callback.onError();
                    }
                }
            }
        });
        req.run();
    }

    /**
     * Accepts a required question.
     *
     * @param brandId       The id of the brand
     * @param dialogueId    The id of the dialogue that contains the question
     * @param requiredQuestionId                The id of the question that will be accepted
     * @param callback      The callback of the result
     */
    public void acceptQuestion(int brandId, int dialogueId, int requiredQuestionId, final
    Callback callback) {
        // Accept, reject and unlock share this shape: an authorized POST to a path ending in the
        // action name, an empty JSON body, success on any completion, and onError for both
        // cancellation and failure.
        final SimpleHttpRequest req = createAuthorizedRequest();
        req.setHttpHost(ApiConfiguration.getInstance().url + "/api/v1/brands/" + brandId +
                "/dialogues/" + dialogueId + "/questions/" + requiredQuestionId + "/accept");
        req.setRequestMethod(SimpleHttpRequest.HTTP.POST);
        req.addHeader("Content-Type", "application/json");
        // The body is an empty string sent with a JSON content type; all the information is in the
        // URL path.
        req.setRawBody("");
        req.registerListener(new SimpleHttpRequest.SimpleHttpRequestResponseListener() {
            @Override
            public void onSimpleHttpRequestCancelled(SimpleHttpRequest p_oCurrentRequest) {
                removeRequest(req);
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onSimpleHttpRequestFailed(SimpleHttpRequest p_oCurrentRequest) {
                removeRequest(req);
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onSimpleHttpRequestCompleted(SimpleHttpRequest p_oCurrentRequest) {
                removeRequest(req);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
        req.run();
    }

    /**
     * Rejects a required question.
     *
     * @param brandId       The id of the brand
     * @param dialogueId    The id of the dialogue that contains the question
     * @param requiredQuestionId                The id of the question that will be rejected
     * @param callback      The callback of the result
     */
    public void rejectQuestion(int brandId, int dialogueId, int requiredQuestionId, final
    Callback callback) {
        // Same request as acceptQuestion, with the path ending in "/reject" instead of "/accept".
        final SimpleHttpRequest req = createAuthorizedRequest();
        req.setHttpHost(ApiConfiguration.getInstance().url + "/api/v1/brands/" + brandId +
                "/dialogues/" + dialogueId + "/questions/" + requiredQuestionId + "/reject");
        req.setRequestMethod(SimpleHttpRequest.HTTP.POST);
        req.addHeader("Content-Type", "application/json");
        req.setRawBody("");
        req.registerListener(new SimpleHttpRequest.SimpleHttpRequestResponseListener() {
            @Override
            public void onSimpleHttpRequestCancelled(SimpleHttpRequest p_oCurrentRequest) {
                removeRequest(req);
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onSimpleHttpRequestFailed(SimpleHttpRequest p_oCurrentRequest) {
                removeRequest(req);
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onSimpleHttpRequestCompleted(SimpleHttpRequest p_oCurrentRequest) {
                removeRequest(req);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
        req.run();
    }

    /**
     * Unlocks a question.
     *
     * @param brandId       The id of the brand
     * @param dialogueId    The id of the dialogue that contains the question
     * @param questionId     The id of the question that will be unlocked
     * @param callback      The callback of the result
     */
    public void unlockQuestion(int brandId, int dialogueId, int questionId, final Callback
            callback) {
        // Same request as acceptQuestion, with the path ending in "/unlock".
        final SimpleHttpRequest req = createAuthorizedRequest();
        req.setHttpHost(ApiConfiguration.getInstance().url + "/api/v1/brands/" + brandId +
                "/dialogues/" + dialogueId + "/questions/" + questionId + "/unlock");
        req.setRequestMethod(SimpleHttpRequest.HTTP.POST);
        req.addHeader("Content-Type", "application/json");
        req.setRawBody("");
        req.registerListener(new SimpleHttpRequest.SimpleHttpRequestResponseListener() {
            @Override
            public void onSimpleHttpRequestCancelled(SimpleHttpRequest p_oCurrentRequest) {
                removeRequest(req);
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onSimpleHttpRequestFailed(SimpleHttpRequest p_oCurrentRequest) {
                removeRequest(req);
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onSimpleHttpRequestCompleted(SimpleHttpRequest p_oCurrentRequest) {
                removeRequest(req);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
        req.run();
    }

    /**
     * Skip a question.
     *
     * @param brandId       The id of the brand
     * @param dialogueId    The id of the dialogue that contains the question
     * @param questionId    The id of the question that will be skipped
     * @param callback      The callback of the result
     */
    public void skipQuestion(int brandId, int dialogueId, int questionId, final Callback
            callback) {
        // Unlike accept, reject and unlock, this request comes from
        // createRequestForJsonContent(null); the headers, body and host are set before the
        // listener, as elsewhere.
        final SimpleHttpRequest req = createRequestForJsonContent(null);
        req.setRequestMethod(SimpleHttpRequest.HTTP.POST);
        req.addHeader("Content-Type", "application/json");
        req.setRawBody("");
        // For brandId 3, dialogueId 8 and questionId 5 the host ends in
        // "/api/v1/brands/3/dialogues/8/questions/5/skip".
        req.setHttpHost(ApiConfiguration.getInstance().url +
                "/api/v1/brands/" + brandId + "/dialogues/" + dialogueId + "/questions/"
                + questionId + "/skip");
        req.registerListener(new SimpleHttpRequest.SimpleHttpRequestResponseListener() {
            @Override
            public void onSimpleHttpRequestCancelled(SimpleHttpRequest p_oCurrentRequest) {
                removeRequest(req);
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onSimpleHttpRequestFailed(SimpleHttpRequest p_oCurrentRequest) {
                removeRequest(req);
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onSimpleHttpRequestCompleted(SimpleHttpRequest p_oCurrentRequest) {
                removeRequest(req);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
        req.run();
    }

    /**
     * Parse the result of a json string to a list of questions
     *
     * @param json The json string containing the questions
     * @return List of questions, or null if parsing was unsuccessful
     */
    public static List<Question> parseQuestions(String json) {
        // Starts as null so any exception makes the method return null, while a valid empty array
        // gives an empty list; callers rely on this to tell failure from no questions.
        List<Question> questions = null;

        try {
            GsonBuilder builder = new GsonBuilder();
            // Each element of the top-level array is built by Question.QuestionDeserializer
            // instead of Gson's default reflection.
            builder.registerTypeAdapter(Question.class, new Question.QuestionDeserializer());
            builder.serializeNulls();
            Gson gson = builder.create();
            // A body such as "[{...},{...}]" gives a two-element array; the JSON literal null
            // gives a null array and leaves the result null.
            Question[] questionsArray = gson.fromJson(json, Question[].class);
            if (questionsArray != null) {
                questions = new ArrayList<>();
                // The array is copied element by element into a mutable ArrayList in server order.
                for (Question question : questionsArray) {
                    questions.add(question);
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "Could not parse questions: " + ex.getLocalizedMessage());
        }

        return questions;
    }

    /**
     * Parse the response of a get answer action
     *
     * @param json The response body
     * @return The answers parsed from the numeric keys, or null if parsing was unsuccessful
     */
    public static <T extends Answer> List<Answer> parseAnswers(String json, Class<T> classOfT) {
        // Starts as an empty list, so an object without numeric keys returns an empty list; null
        // is returned only when an exception occurs.
        List<Answer> answers = new ArrayList<>();

        try {
            Gson gson = new Gson();
            // The body must be a JSON object; an array, a malformed string or a null body throws
            // and the method returns null.
            JSONObject obj = new JSONObject(json);
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Only keys made entirely of digits are treated as answers, so
                // {"1":{...},"2":{...},"total":5} yields two answers and "total" is skipped.
                if (TextUtils.isDigitsOnly(key)) {
                    // getJSONObject throws if a numeric key holds something other than an object,
                    // which discards every answer collected so far and returns null.
                    JSONObject answerObj = obj.getJSONObject(key);
                    // The entry is turned back into a string so Gson can build it as classOfT; the
                    // list follows the iteration order of obj.keys(), not the numeric value of the
                    // keys.
                    T answer = gson.fromJson(answerObj.toString(), classOfT);
                    answers.add(answer);
                }
            }
        } catch (Exception ex) {
            // Any exception from JSON parsing or Gson ends here.
            Log.e(TAG, "Could not parse questions: " + ex.getLocalizedMessage());
            answers = null;
        }

        return answers;
    }

    /**
     * Parse the result of the required questions in a simple list of questions.
     *
     * @param json The json results
     * @return List of questions, or null if parsing was unsuccessful
     */
    public static List<Question> parseRequiredQuestions(String json) {
        // Flattens a JSON array of categories into one list of their questions, keeping category
        // order and then question order within each category.
        List<Question> questions = null;

        try {
            GsonBuilder builder = new GsonBuilder();
            // The Question adapter is registered on this Gson so the questions inside each
            // category are built by Question.QuestionDeserializer.
            builder.registerTypeAdapter(Question.class, new Question.QuestionDeserializer());
            builder.serializeNulls();
            Gson gson = builder.create();
            RequiredQuestionsCategory[] requiredQuestionsCategoryArray =
                    gson.fromJson(json, RequiredQuestionsCategory[].class);
            // A null array, from a body of JSON null, leaves the result null just like a parse
            // failure.
            if (requiredQuestionsCategoryArray != null) {
                questions = new ArrayList<>();
                for (RequiredQuestionsCategory questionsCategory : requiredQuestionsCategoryArray) {
                    // Categories with a null or empty question list add nothing; categories with 3
                    // and 0 questions give a list of 3.
                    if (questionsCategory.getQuestions() != null && !questionsCategory.getQuestions().isEmpty()) {
                        for (Iterator<Question> iterator =
                             questionsCategory.getQuestions().iterator(); iterator.hasNext();) {
                            Question question = iterator.next();
                            questions.add(question);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "Could not parse required questions: " + ex.getLocalizedMessage());
        }

        return questions;
    }

    /**
     * Parse the result of a json string to a question
     *
     * @param json The json string containing the question
     * @return the question, or null if parsing was unsuccessful
     */
    public static Question parseQuestion(String json) {
        // Stays null when parsing throws, so callers such as getNextQuestion see null for both a
        // malformed body and the JSON literal null.
        Question question = null;

        try {
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(Question.class, new Question.QuestionDeserializer());
            builder.serializeNulls();
            Gson gson = builder.create();
            // The whole body is one question object built by Question.QuestionDeserializer.
            question = gson.fromJson(json, Question.class);
        } catch (Exception ex) {
            Log.e(TAG, "Could not parse question: " + ex.getLocalizedMessage());
        }

        return question;
    }

    /**
     * Results of getQuestions; onError covers both a failed request and a completed request whose
     * body could not be parsed.
     */
    public interface QuestionsCallback {
        public void onFinished(List<Question> questionList);

        public void onCancelled();

        public void onError();
    }

    /**
     * Results of getAnswers; onFinished may receive an empty list when the response has no numeric
     * keys.
     */
    public interface ExtraAnswersCallback {
        public void onFinished(List<Answer> answerList);

        public void onCancelled();

        public void onError();
    }

    /**
     * Results of answerQuestion; the two specific error methods correspond to server error codes 5
     * and 7, and cancellation is reported through onError.
     */
    public interface AnswerCallback {
        public void onSuccess();

        public void onErrorQuestionAlreadyAnswered();

        public void onErrorQuestionHasEnoughRespondents();

        public void onError();
    }

    /**
     * Results of getQuestionStats; onError covers failed requests, null stats and parse
     * exceptions.
     */
    public interface StatsCallback {
        public void onFinished(QuestionStats stats);

        public void onCancelled();

        public void onError();
    }

    /**
     * Results of getNextQuestion; onNoMoreQuestions corresponds to status 204, and cancellation is
     * reported through onError.
     */
    public interface NextQuestionCallback {
        public void onFinished(Question question);

        public void onNoMoreQuestions();

        public void onError();
    }
}
