/*
 * Robolectric tests of the brand list that ActivityMain shows to an admin, run against the backend
 * that BackendTest provides. Every test logs in first, builds ActivityMain and calls brands to
 * wait until FragmentBrands has loaded rows. The tests then drive the list through item clicks,
 * real touch gestures or install-referrer codes. idle advances the main looper so posted work and
 * animations finish, and swipeAt sends the gesture through the root window so the list's own touch
 * handling decides what happens. rows flattens the adapter items to their visible text, so
 * assertions compare category headers and brand names in their order.
 */
package com.britedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BrandListTest extends BackendTest {

    /**
     * Application context from Robolectric, used for the receiver call, string resources, shared
     * preferences and the shadow's record of started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each test in this class starts logged in as the admin user.
     */
    @Before
    public void logInAsAdmin() throws Exception {
        logIn("admin@britedor.example", "admin123");
    }

    /**
     * Moves the main looper's clock forward by millis and runs everything due by then, so
     * postDelayed work and running animations complete before the next assertion.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Idles 300 ms so the fragment transaction has committed, then finds the fragment by its tag.
     * It then blocks until the asynchronously loaded brand list is non-empty, so callers can read
     * mBrands right away.
     */
    private static FragmentBrands brands(ActivityMain activity) throws Exception {
        idle(300);
        final FragmentBrands fragment =
                (FragmentBrands) activity.getSupportFragmentManager().findFragmentByTag(FragmentBrands.TAG);
        waitUntil(() -> !fragment.mBrands.isEmpty());
        return fragment;
    }

    /**
     * Brand rows give their brand's name; any other item is cast to a category header and gives
     * its name.
     */
    private static List<String> rows(FragmentBrands fragment) {
        final List<String> names = new ArrayList<>();
        for (FragmentBrands.BrandAdapterItem item : fragment.mBrands) {
            names.add(item instanceof FragmentBrands.BrandItem ? ((FragmentBrands.BrandItem) item).brand.getName()
                    : ((FragmentBrands.BrandCategoryItem) item).name);
        }
        return names;
    }

    /** Drags a row leftwards over 80% of its width, through the window as a finger would. */
    private static void swipe(ListView list, int position) {
        // The index counts visible children, so it equals the adapter position only while the list
        // is scrolled to its top, as it is in these short lists.
        final View row = list.getChildAt(position);
        // Aims at the row's vertical middle in list coordinates; a row with top 100 and height 60
        // is touched at 130.
        swipeAt(list, row.getTop() + row.getHeight() / 2f);
    }

    /** Drags leftwards over 80% of the list's width at the given height in the list. */
    private static void swipeAt(ListView list, float top) {
        final int[] at = new int[2];
        // The list's screen position converts list coordinates into window coordinates, because
        // the events go to the root view rather than to the list.
        list.getLocationOnScreen(at);
        // The finger starts 10 px inside the list's right edge.
        final float x = at[0] + list.getWidth() - 10, y = at[1] + top;
        final long t = SystemClock.uptimeMillis();
        final View window = list.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Eight moves, 10 ms apart, each another tenth of the width to the left. For a width of
        // 1000 and a start at 990, the last move reaches 190, which is where the UP lands as well.
        for (int i = 1; i <= 8; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x - i * list.getWidth() / 10f, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x - 0.8f * list.getWidth(), y, 0));
        // Gives the swipe animation and any work it posts time to finish.
        idle(500);
    }

    @Test
    public void listGroupsBrandsTogglesHistoryAndSwitches() throws Exception {
        final ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        final FragmentBrands fragment = brands(activity);
        // Two brands come first, then a history header with one brand beneath it.
        assertEquals(Arrays.asList("Northside Coffee", "Bike Works", "History and rejected", "Old Bookshop"), rows(fragment));
        waitUntil(() -> ((NavigationDrawerItem) activity.mViewNavigationDrawerList.getItemAtPosition(0)).getCounterValue() == 1);

        // Clicking the header at position 2 collapses the history section, which removes its brand
        // from the rows.
        fragment.mViewBrands.performItemClick(null, 2, 0);
        assertEquals(Arrays.asList("Northside Coffee", "Bike Works", "History and rejected"), rows(fragment));
        // A newly built ActivityMain also shows only three rows, so the collapsed state outlasts
        // this fragment instance.
        assertEquals(3, rows(brands(Robolectric.buildActivity(ActivityMain.class).setup().get())).size());

        // Clicking a brand row starts ActivityBrand. assertStarted returns that intent, which then
        // builds the activity so the test can check which brand it loads.
        fragment.mViewBrands.performItemClick(null, 1, 0);
        final ActivityBrand brand =
                Robolectric.buildActivity(ActivityBrand.class, assertStarted(ActivityBrand.class)).setup().get();
        waitUntil(() -> brand.mBrand != null);
        assertEquals("Bike Works", brand.mBrand.getName());

        activity.selectItem(1);
        idle(300);
        assertStarted(ActivitySettings.class);
    }

    @Test
    public void swipeRejectsABrandUnlessUndone() throws Exception {
        final ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        final FragmentBrands fragment = brands(activity);

        // Swiping row 1 hides that row. The snackbar's action brings it back, and the extra idle
        // lets the row's view update.
        swipe(fragment.mViewBrands, 1);
        assertEquals(View.GONE, fragment.mViewBrands.getChildAt(1).getVisibility());
        activity.findViewById(R.id.snackbar_action).performClick();
        idle(500);
        assertEquals(View.VISIBLE, fragment.mViewBrands.getChildAt(1).getVisibility());

        // Without undo, waiting 4000 ms lets the rejection go through. The reloaded list shows the
        // swiped brand under the history header, and the swipe started no activity.
        swipe(fragment.mViewBrands, 0);
        idle(4000);
        waitUntil(() -> rows(fragment).equals(
                Arrays.asList("Bike Works", "History and rejected", "Northside Coffee", "Old Bookshop")));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aDragBetweenRowsSwipesNone() throws Exception {
        final FragmentBrands fragment = brands(Robolectric.buildActivity(ActivityMain.class).setup().get());
        final ListView list = fragment.mViewBrands;
        // Drags along the bottom edge of the first row, the boundary between two rows; afterwards
        // every row must still be visible.
        swipeAt(list, list.getChildAt(0).getBottom());
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(View.VISIBLE, list.getChildAt(i).getVisibility());
        }
    }

    /**
     * Hands the receiver a referrer extra directly, then pauses and resumes the activity. The
     * resumed activity is expected to show a progress dialog, and the test waits for it to close.
     * Afterwards the stored brand code must be gone from the default preferences, whichever way
     * the request ended.
     */
    private void sendReferrerCode(ActivityController<ActivityMain> controller, String code) throws Exception {
        new ReceiverInstallReferrer().onReceive(app, new Intent().putExtra("referrer", "brandcode=" + code));
        controller.pause().resume();
        final Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        waitUntil(() -> !progress.isShowing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("installreferrer.brandcode"));
    }

    @Test
    public void referrerBrandCodeIsSentAndItsErrorShown() throws Exception {
        final ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
        brands(controller.get());

        // For an accepted code the latest dialog is still the progress dialog, so no error dialog
        // followed it.
        sendReferrerCode(controller, "RIDE");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        // A rejected code leaves an alert dialog whose message is the brand-code error string.
        sendReferrerCode(controller, "BIKES");
        assertEquals(app.getString(R.string.brands_error_brand_code),
                shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
    }
}
