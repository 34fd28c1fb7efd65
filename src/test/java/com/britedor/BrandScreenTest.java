/*
 * Robolectric tests of FragmentBrand, the list of one brand's dialogues. The fragment is hosted by
 * ActivityBrand, or by ActivityMain once the saved configuration holds a brand id. dialogues waits
 * for the fragment and then for its asynchronously loaded rows, and rows flattens them to dialogue
 * titles and category names. The tests tap rows to fold the history section and to open questions
 * or results, use the info menu, and use the drawer of a user who cannot switch brands.
 */
package com.britedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.britedor.model.Configuration;
import com.britedor.model.Dialogue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BrandScreenTest extends BackendTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static FragmentBrand dialogues(FragmentActivity activity) throws Exception {
        // There are two waits: the fragment is added to the activity asynchronously, and it then
        // loads its dialogues on its own.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(FragmentBrand.TAG) != null);
        final FragmentBrand fragment = (FragmentBrand) activity.getSupportFragmentManager().findFragmentByTag(FragmentBrand.TAG);
        waitUntil(() -> !fragment.mDialogues.isEmpty());
        return fragment;
    }

    private static List<String> rows(FragmentBrand fragment) {
        final List<String> titles = new ArrayList<>();
        for (FragmentBrand.DialogueAdapterItem item : fragment.mDialogues) {
            titles.add(item instanceof FragmentBrand.DialogueItem ? ((FragmentBrand.DialogueItem) item).dialogue.getTitle()
                    : ((FragmentBrand.DialogueCategoryItem) item).name);
        }
        return titles;
    }

    @Test
    public void brandScreenListsDialoguesWithCollapsibleHistoryAndInformation() throws Exception {
        logIn("admin@britedor.example", "admin123");
        final ActivityBrand activity = Robolectric.buildActivity(ActivityBrand.class).setup().get();
        final FragmentBrand fragment = dialogues(activity);
        assertEquals("Northside Coffee", fragment.mViewBrand.getText().toString());
        assertEquals(Arrays.asList("Autumn menu", "History", "Taste panel spring"), rows(fragment));

        // The history header sits at position 1. The first click collapses the dialogue under it
        // and the second click shows it again.
        fragment.mViewDialogues.performItemClick(null, 1, 0);
        assertEquals(Arrays.asList("Autumn menu", "History"), rows(fragment));
        fragment.mViewDialogues.performItemClick(null, 1, 0);
        assertEquals(Arrays.asList("Autumn menu", "History", "Taste panel spring"), rows(fragment));

        // The info menu item starts ActivitySimpleInformation, which is built from that started
        // intent so its description text can be read.
        shadowOf(activity).clickMenuItem(R.id.action_info);
        final ActivitySimpleInformation information =
                Robolectric.buildActivity(ActivitySimpleInformation.class, assertStarted(ActivitySimpleInformation.class)).setup().get();
        assertEquals("Coffee bar at the north side of the station.",
                ((TextView) information.findViewById(R.id.description)).getText().toString());
    }

    @Test
    public void tappingADialogueOpensItsQuestionsOrItsResults() throws Exception {
        logIn("admin@britedor.example", "admin123");
        // Saving brand id 1 into the configuration before ActivityMain is created makes it host
        // FragmentBrand, which dialogues then finds.
        final Configuration configuration = ApplicationBriteDor.getConfiguration(app);
        configuration.setBrandId(1);
        ApplicationBriteDor.saveConfiguration(app, configuration);
        final FragmentBrand fragment = dialogues(Robolectric.buildActivity(ActivityMain.class).setup().get());

        // Row 0 is the open dialogue and starts ActivityQuestionsDialogue with the dialogue as a
        // parcelable extra. Row 2, under History, starts ActivityResults with only the dialogue
        // id.
        fragment.mViewDialogues.performItemClick(null, 0, 0);
        assertEquals("Autumn menu", assertStarted(ActivityQuestionsDialogue.class).<Dialogue>getParcelableExtra("dialogue").getTitle());

        fragment.mViewDialogues.performItemClick(null, 2, 0);
        assertEquals(1, assertStarted(ActivityResults.class).getIntExtra("dialogue_id", 0));
    }

    @Test
    public void drawerOfAUserWhoCannotSwitchShowsDialoguesOrSettings() throws Exception {
        logIn("reporter@britedor.example", "reporter123");
        final ActivityBrand activity = Robolectric.buildActivity(ActivityBrand.class).setup().get();
        final FragmentBrand fragment = dialogues(activity);

        // For this user, drawer entry 0 keeps the same fragment instance in the container instead
        // of replacing it, and entry 1 opens settings. Each click is followed by 300 ms of idling
        // so the drawer and any transaction finish.
        activity.mViewNavigationDrawerList.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertSame(fragment, activity.getSupportFragmentManager().findFragmentById(R.id.container));

        activity.mViewNavigationDrawerList.performItemClick(null, 1, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertStarted(ActivitySettings.class);
    }
}
