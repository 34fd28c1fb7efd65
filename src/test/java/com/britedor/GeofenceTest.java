/*
 * Checks that entering a geofence unlocks a location-bound question. A respondent first asks for
 * the next question of brand 1, dialogue 2 and gets 204. ServiceGeofenceTransition then handles an
 * ENTER transition for fence "203", and the next question becomes 203. nextQuestion clears a
 * shared one-slot holder, makes an asynchronous request and waits for the callback to fill the
 * holder.
 */
package com.britedor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.britedor.interactor.QuestionInteractor;
import com.britedor.model.Question;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;

public class GeofenceTest extends BackendTest {

    /**
     * A one-element array lets the anonymous callback hand back its result. It is reset before
     * each request so the wait sees the new answer; only onFinished fills it.
     */
    private final Question[] next = new Question[1];

    private void nextQuestion() throws Exception {
        next[0] = null;
        // Brand 1 and dialogue 2 match the brand and dialogue ids in the transition intent below.
        new QuestionInteractor(RuntimeEnvironment.getApplication()).getNextQuestion(1, 2,
                new QuestionInteractor.NextQuestionCallback() {
                    public void onFinished(Question question) {
                        next[0] = question;
                    }

                    public void onNoMoreQuestions() {
                    }

                    public void onError() {
                    }
                });
        waitUntil(() -> next[0] != null);
    }

    @Test
    public void enteringAGeofenceUnlocksItsQuestion() throws Exception {
        logIn("resp1@britedor.example", "respond123");
        nextQuestion();
        assertEquals(204, next[0].getId());

        // The extras use GeofencingEvent's own keys, so the service reads them as an ENTER event
        // for the single fence id "203", with the brand and dialogue given alongside.
        ServiceGeofenceTransition service = Robolectric.buildService(ServiceGeofenceTransition.class, new Intent()
                .putExtra(GeofencingEvent.EXTRA_TRANSITION, Geofence.GEOFENCE_TRANSITION_ENTER)
                .putStringArrayListExtra(GeofencingEvent.EXTRA_GEOFENCE_IDS, new ArrayList<>(Arrays.asList("203")))
                .putExtra(ServiceGeofenceTransition.EXTRA_BRAND_ID, 1)
                .putExtra(ServiceGeofenceTransition.EXTRA_BRAND_NAME, "Northside Coffee")
                .putExtra(ServiceGeofenceTransition.EXTRA_DIALOGUE_ID, 2)
                .putExtra(ServiceGeofenceTransition.EXTRA_DIALOGUE_NAME, "Autumn menu"))
                .create().startCommand(0, 1).get();
        // The service counts as done once it has stopped itself.
        waitUntil(() -> shadowOf(service).isStoppedBySelf());
        nextQuestion();
        assertEquals(203, next[0].getId());
        // The first log line under the geofencing tag records which fences were removed after the
        // entry.
        assertEquals("Removed geofences [203]", ShadowLog.getLogsForTag("GeofencingApi").get(0).msg);
    }
}
