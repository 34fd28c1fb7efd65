/*
 * Launches the app under Robolectric from its launcher intent or from a link given as a system
 * property, then follows each activity it starts and prints the visible texts of every screen. The
 * loop idles the main looper in short steps while real time passes for background requests,
 * launches each newly started activity with its intent, and stops after five seconds without a new
 * start.
 */
package com.britedor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The start command (not a test): launches the app as a device would, from its launcher or from the
 * britedor:// link in -Dlink, against the stand-in server, and prints each screen it reaches.
 */
public class AppHost extends BackendTest {

    @Test
    public void run() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final String link = System.getProperty("link");
        // An absent or empty link falls back to the launcher intent; a given link becomes a VIEW
        // intent limited to the app's package.
        Intent intent = link == null || link.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.getPackageName());
        // The component is resolved up front because launch needs a concrete activity class name.
        intent.setComponent(intent.resolveActivity(app.getPackageManager()));
        System.out.println("Stand-in server at " + server.url());

        ActivityController<? extends Activity> screen = launch(intent);
        long quietSince = System.currentTimeMillis();
        // The five-second window restarts on every launch.
        while (System.currentTimeMillis() - quietSince < 5000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            final Intent next = shadowOf(app).getNextStartedActivity();
            // A started intent with no component did not resolve inside the app, so it is only
            // reported by its action.
            if (next != null && next.getComponent() == null) {
                System.out.println("-- outside the app: " + next.getAction());
            } else if (next != null) {
                print(screen.get());
                // Only a finishing screen is torn down; any other stays created behind the new
                // one.
                if (screen.get().isFinishing()) {
                    screen.pause().stop().destroy();
                }
                screen = launch(next);
                quietSince = System.currentTimeMillis();
            }
        }
        print(screen.get());
    }

    private static ActivityController<? extends Activity> launch(Intent intent) throws Exception {
        final Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first, printing each shown TextView with text, edit fields
     * included.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
