/*
 * Tests push messaging. The test object registers on ApplicationBriteDor.BUS, so its two
 * @Subscribe methods collect registration and push events into events. register forces a GCM
 * registration, runs the ServiceRegistrationIntent from the intent this queues, waits for an event
 * and reports whether the token was marked as sent to the server. push runs ServiceGCMListener
 * with a payload, and notificationIntent reads back the intent that tapping the posted
 * notification would open.
 */
package com.britedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.britedor.event.PushReceivedEvent;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class PushTest extends BackendTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the bus subscribers and cleared at the start of each register call.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void on(ServiceRegistrationIntent.RegistrationCompleted event) {
        events.add(event);
    }

    @Subscribe
    public void on(PushReceivedEvent event) {
        events.add(event);
    }

    private boolean register() throws Exception {
        events.clear();
        ApplicationBriteDor.forceGCMRegistration(app, true);
        // The service is built from the intent that forceGCMRegistration queued on the shadow
        // application.
        Robolectric.buildService(ServiceRegistrationIntent.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        waitUntil(() -> !events.isEmpty());
        return PreferenceManager.getDefaultSharedPreferences(app)
                .getBoolean(ServiceRegistrationIntent.KEY_SENT_TOKEN_TO_SERVER, false);
    }

    @Test
    public void registrationReachesServerOnlyWhenLoggedIn() throws Exception {
        // Gives the device a fixed id before any registration runs.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        ApplicationBriteDor.BUS.register(this);
        // Before login, registration completes but the token is not marked as sent; after login it
        // is.
        assertFalse(register());
        logIn("admin@britedor.example", "admin123");
        assertTrue(register());

        // A token refresh from ServiceInstanceIDListener queues ServiceRegistrationIntent again.
        Robolectric.buildService(ServiceInstanceIDListener.class).create().startCommand(0, 1);
        assertEquals(ServiceRegistrationIntent.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    private void push(String payload, String body) {
        Robolectric.buildService(ServiceGCMListener.class, new Intent()
                .putExtra("from", "000000000000").putExtra("payload", payload)
                .putExtra("body", body).putExtra("title", "push_new_questions_title"))
                .create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent notificationIntent() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Intent[] stack = shadowOf(shadowOf(manager).getNotification(
                ServiceGCMListener.NOTIFICATION_ID_NEW_DIALOGUE_QUESTION).contentIntent).getSavedIntents();
        // The pending intent's last intent is the screen that opens; any earlier ones form the
        // back stack beneath it.
        return stack[stack.length - 1];
    }

    @Test
    public void pushOpensTheRightScreenAndReachesOpenScreens() throws Exception {
        logIn("admin@britedor.example", "admin123");

        // A payload naming a dialogue and a brand opens ActivityQuestionsDialogue for both. One
        // with only a brand opens ActivityBrand, and one with neither opens ActivityMain.
        push("{\"c\":3,\"did\":2,\"bid\":1,\"bn\":\"Northside Coffee\"}", "push_new_questions_brand");
        Intent intent = notificationIntent();
        assertEquals(ActivityQuestionsDialogue.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("brand_id", 0));
        assertEquals(2, intent.getIntExtra("dialogue_id", 0));

        push("{\"c\":1,\"bid\":2,\"bn\":\"Bike Works\"}", "push_new_questions_brand");
        assertEquals(ActivityBrand.class.getName(), notificationIntent().getComponent().getClassName());
        assertEquals(2, notificationIntent().getIntExtra("brand_id", 0));

        // Registering on the bus only now means events holds just the third push, whose brandID is
        // Integer.MIN_VALUE because its payload names no brand.
        ApplicationBriteDor.BUS.register(this);
        push("{\"c\":2}", "push_new_questions");
        assertEquals(ActivityMain.class.getName(), notificationIntent().getComponent().getClassName());
        assertEquals(Integer.MIN_VALUE, ((PushReceivedEvent) events.get(0)).brandID);
    }

    @Test
    public void pushTapOpensTheBrandItNamesNotTheCurrentOne() throws Exception {
        logIn("admin@britedor.example", "admin123");
        push("{\"c\":1,\"bid\":2,\"bn\":\"Bike Works\"}", "push_new_questions_brand");
        // Built from the notification's intent, ActivityBrand loads brand 2, the one in the
        // payload.
        ActivityBrand activity = Robolectric.buildActivity(ActivityBrand.class, notificationIntent()).setup().get();
        waitUntil(() -> activity.mBrand != null);
        assertEquals("Bike Works", activity.mBrand.getName());
    }
}
