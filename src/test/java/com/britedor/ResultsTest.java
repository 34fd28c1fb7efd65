/*
 * Exercises the results screen under Robolectric against a running backend. Each test opens
 * ActivityResults with a brand fetched through BrandsInteractor and a dialogue id. It then uses
 * settle to run the main looper until the pager, a page, a result fragment or a cache reaches the
 * expected state. Pages are found by the tag FragmentPagerAdapter gives its fragments, built from
 * R.id.vertical_viewpager and the position. From there the test reaches the FragmentResult in
 * layout_stats and, below it, the fragment tagged FragmentResultType.TAG. Text checks go through
 * text(), which flattens only the visible TextViews of a view tree into one string.
 */
package com.britedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britedor.interactor.BrandsInteractor;
import com.britedor.model.AnswerString;
import com.britedor.model.Brand;
import com.britedor.model.Question;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

public class ResultsTest extends BackendTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the results as the brand screens do: the brand and the dialogue id as extras. */
    private ActivityController<ActivityResults> open(int dialogueId) throws Exception {
        logIn("admin@britedor.example", "admin123");
        // The callback may run off the test thread, so the brand goes through an AtomicReference
        // that waitUntil polls. onError leaves it null, so only a successful reply ends the wait.
        final AtomicReference<Brand> brand = new AtomicReference<>();
        new BrandsInteractor(app).getUserBrand(new BrandsInteractor.UserBrandCallback() {
            public void onFinished(Brand b) {
                brand.set(b);
            }

            public void onError() {
            }
        });
        waitUntil(() -> brand.get() != null);
        final Intent intent = new Intent(app, ActivityResults.class);
        intent.putExtra(ActivityResults.EXTRA_BRAND, brand.get());
        intent.putExtra(ActivityResults.EXTRA_DIALOGUE_ID, dialogueId);
        // setup() takes the activity through create, start and resume, so loading has already
        // begun when the controller comes back.
        return Robolectric.buildActivity(ActivityResults.class, intent).setup();
    }

    /** Waits while the app's clock runs, so delayed posts and animations happen. */
    private static void settle(final Callable<Boolean> condition) throws Exception {
        waitUntil(() -> {
            // Each poll advances the paused main looper's clock by 100 ms before checking, so
            // delayed posts and running animations move on between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }

    private static String text(View view) {
        // INVISIBLE and GONE views add nothing, and neither do any of their children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Each visible TextView adds its text and a bar, so a TextView showing Cortado yields
        // "Cortado|". Tests can then match a whole label by ending it with a bar.
        String text = view instanceof TextView ? ((TextView) view).getText() + "|" : "";
        // The instanceof test in the loop condition makes a plain view run zero iterations.
        // Children are walked depth first in child order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text += text(((ViewGroup) view).getChildAt(i));
        }
        return text;
    }

    private static View page(ActivityResults activity, int position) throws Exception {
        // Passing false jumps straight to the page without a smooth scroll, so no scroll animation
        // has to finish first.
        activity.mViewPager.setCurrentItem(position, false);
        final String tag = "android:switcher:" + R.id.vertical_viewpager + ":" + position;
        // The pager may build the fragment and its view only after the looper runs, so settle
        // waits until the view exists before it is returned.
        settle(() -> activity.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static String resultType(ActivityResults activity, int position) {
        // The chain goes from the page fragment through its child manager to the FragmentResult in
        // layout_stats, then through that fragment's child manager to the type fragment.
        final FragmentResult result = (FragmentResult) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vertical_viewpager + ":" + position)
                .getChildFragmentManager().findFragmentById(R.id.layout_stats);
        // Either fragment may not be attached yet. In that case the method returns null instead of
        // failing, so settle simply keeps polling.
        final Fragment type = result == null ? null : result.getChildFragmentManager().findFragmentByTag(FragmentResultType.TAG);
        // The simple class name is what the test compares against "FragmentResultType" plus the
        // prefix of a pages entry.
        return type == null ? null : type.getClass().getSimpleName();
    }

    private <T extends Activity> T viewer(Class<T> type, View tapped) throws Exception {
        tapped.performClick();
        // The viewer is built from the intent the click started, so it receives the extras the
        // results page put into it.
        return Robolectric.buildActivity(type, assertStarted(type)).setup().get();
    }

    @Test
    public void headerAndOnePagePerQuestionWithItsResults() throws Exception {
        final ActivityController<ActivityResults> controller = open(1);
        final ActivityResults activity = controller.get();
        assertEquals(View.VISIBLE, activity.mViewLoading.getVisibility());
        // 21 pages is the header plus the 20 questions counted as "i/20" below. Loading becomes
        // INVISIBLE, not GONE, once they are in.
        settle(() -> activity.mViewPager.getAdapter().getCount() == 21);
        assertEquals(View.INVISIBLE, activity.mViewLoading.getVisibility());

        final View header = page(activity, 0);
        settle(() -> text(header).contains("Taste panel spring|"));
        // Each entry is "Type:text". The part before the first colon completes the
        // FragmentResultType class name, and the rest must appear in the page's text. For example,
        // "Choice:Oat milk (60%) |" needs FragmentResultTypeChoice and that label. An empty text
        // such as in "Picture:" only checks the type, because contains("") is always true.
        final String[] pages = {"Scale:Other|", "Choice:Oat milk (60%) |", "Open:coffee|", "ImageChoice:50%|",
                "SliderView:", "DateTime:4 answers|", "Date:4 answers|", "Time:4 answers|", "Rating:40%|",
                "Numeric:Average: 12.0|", "Picture:", "Video:", "Comment:Thanks for joining the taste panel.",
                "ZipCode:", "Unsupported:not supported", "SliderView:", "StatementView:Prices are fair|",
                "Order:Taste|", "Scale:Certainly|", "Geofence:Station kiosk|"};
        // The questions whose stats, and whose answers, the screen keeps once they are shown.
        final String stats = "101 102 104 105 109 110 114 116 117 118 119";
        // Ids are matched as substrings of these lists, and ids left out are not checked against
        // either cache.
        final String answers = "101 102 103 106 107 108 110 111 112";
        for (int i = 1; i <= pages.length; i++) {
            final int position = i;
            // mQuestions is indexed by page position, so index i holds the question shown on page
            // i.
            final int id = activity.mQuestions.get(i).getId();
            final String type = "FragmentResultType" + pages[i - 1].substring(0, pages[i - 1].indexOf(':'));
            final String shown = pages[i - 1].substring(pages[i - 1].indexOf(':') + 1);
            final View view = page(activity, i);
            assertEquals(i + "/20", ((TextView) view.findViewById(R.id.question_count)).getText());
            settle(() -> type.equals(resultType(activity, position)) && text(view).contains(shown)
                    && (!stats.contains("" + id) || activity.getQuestionStatsFromCache(id) != null)
                    && (!answers.contains("" + id) || activity.getAnswersFromCache(id) != null));
        }
        // Page 4 is the ImageChoice question: 4 answers out of 5, and 4 / 5 gives 80.0%.
        assertEquals("4 / 5 (80.0%)", ((TextView) page(activity, 4).findViewById(R.id.number_of_answers)).getText());

        final View single = page(activity, 1);
        // The first tap turns the card to its back, which hides layout_stats and lists answers
        // such as Cortado. The second tap turns it back.
        single.findViewById(R.id.see_more).performClick();
        settle(() -> single.findViewById(R.id.layout_stats).getVisibility() == View.GONE
                && text(single.findViewById(R.id.layout_back)).contains("Cortado|"));
        single.findViewById(R.id.see_more).performClick();
        settle(() -> single.findViewById(R.id.layout_stats).getVisibility() == View.VISIBLE);

        // Page 11 is the Picture question and page 12 the Video question, by their order in pages.
        final ViewPager images = viewer(ActivityImageSlider.class, page(activity, 11).findViewById(R.id.image_right_top))
                .findViewById(R.id.viewpager_images);
        // getCurrentItem is zero-based, so "1 of 3" means the viewer opened on the second of three
        // images.
        assertEquals("1 of 3", images.getCurrentItem() + " of " + images.getAdapter().getCount());
        final ViewPager videos = viewer(ActivityVideoSlider.class, page(activity, 12).findViewById(R.id.top_right))
                .findViewById(R.id.viewpager_images);
        assertEquals("1 of 2", videos.getCurrentItem() + " of " + videos.getAdapter().getCount());
        // Behind a viewer the results screen stops, and the system parcels its saved state.
        final Bundle saved = new Bundle();
        // The controller must be paused and stopped before saving state, as the system would do
        // when a viewer covers the screen.
        controller.pause().stop().saveInstanceState(saved);
        // Writing the bundle into a Parcel makes the test fail if the saved state holds a value a
        // Parcel cannot carry.
        Parcel.obtain().writeBundle(saved);
    }

    private static boolean swipes(ViewPager pager) {
        // The pager returns true when it takes the down event at (10, 10) and so would begin a
        // drag. The tests expect false while the current page shows its back.
        return pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
    }

    @Test
    public void aRecreatedScreenShowsItsCardsAndTheyStillStopThePager() throws Exception {
        final ActivityController<ActivityResults> controller = open(1);
        settle(() -> controller.get().mViewPager.getAdapter().getCount() == 21);
        // The page is built before recreate, so its fragments are part of the state the new
        // activity restores.
        page(controller.get(), 1);
        controller.recreate();
        // recreate replaces the activity instance, so the old reference must not be used after
        // this line.
        final ActivityResults activity = controller.get();
        settle(() -> activity.mViewPager.getAdapter().getCount() == 21);
        final View single = page(activity, 1);
        assertTrue(swipes(activity.mViewPager));
        single.findViewById(R.id.see_more).performClick();
        settle(() -> single.findViewById(R.id.layout_stats).getVisibility() == View.GONE
                && text(single.findViewById(R.id.layout_back)).contains("Cortado|"));
        assertFalse(swipes(activity.mViewPager));
        single.findViewById(R.id.see_more).performClick();
        settle(() -> single.findViewById(R.id.layout_stats).getVisibility() == View.VISIBLE);
        assertTrue(swipes(activity.mViewPager));
    }

    /** The result type fragment of a page, once its answers are in, with its view destroyed and built again. */
    private static View rebuilt(ActivityResults activity, int position) throws Exception {
        // The fragment is taken only once both it and its answers are in place. This makes the
        // rebuilt view find answers already cached.
        page(activity, position);
        final int id = activity.mQuestions.get(position).getId();
        settle(() -> resultType(activity, position) != null && activity.getAnswersFromCache(id) != null);
        final Fragment type = ((FragmentResult) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vertical_viewpager + ":" + position)
                .getChildFragmentManager().findFragmentById(R.id.layout_stats))
                .getChildFragmentManager().findFragmentByTag(FragmentResultType.TAG);
        // Detaching destroys the fragment's view and attaching builds a new one through
        // onCreateView. commitNow applies each step at once, so getView returns the new view.
        type.getFragmentManager().beginTransaction().detach(type).commitNow();
        type.getFragmentManager().beginTransaction().attach(type).commitNow();
        return type.getView();
    }

    @Test
    public void aRebuiltPictureOrVideoGridOpensItsAnswers() throws Exception {
        final ActivityResults activity = open(1).get();
        settle(() -> activity.mViewPager.getAdapter().getCount() == 21);
        // The grids are rebuilt before being tapped, so the viewers must open from listeners set
        // up on the new views.
        viewer(ActivityImageSlider.class, rebuilt(activity, 11).findViewById(R.id.image_right_top));
        viewer(ActivityVideoSlider.class, rebuilt(activity, 12).findViewById(R.id.top_right));
    }

    @Test
    public void statsOfAnotherShapeEndTheLoading() throws Exception {
        final ActivityResults activity = open(1).get();
        settle(() -> activity.mViewPager.getAdapter().getCount() == 21);
        // The rating question's stats are choice values: neither words nor slider ranges; the open
        // question's are words, not provinces.
        final Question rating = activity.mQuestions.get(9), open = activity.mQuestions.get(3);
        // These type fragments are created outside the pager. They are added directly to the
        // content view and get a question whose stats have a different shape from the one each
        // type reads.
        final FragmentResultType[] types = {new FragmentResultTypeOpen(), FragmentResultTypeSliderView.newInstance(true),
                new FragmentResultTypeZipCode()};
        // The questions are paired with types by index: Open and SliderView get the rating
        // question, and ZipCode gets the open question.
        final Question[] questions = {rating, rating, open};
        for (int i = 0; i < types.length; i++) {
            final FragmentResultType type = types[i];
            type.setQuestion(questions[i]);
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, type).commitNow();
            // Loading merely leaving VISIBLE is enough. A type that never ends its loading keeps
            // this wait going.
            settle(() -> type.getView().findViewById(R.id.loading).getVisibility() != View.VISIBLE);
        }
    }

    @Test
    public void customAnswersToAStringQuestionShowTheirCustomText() throws Exception {
        final ActivityResults activity = open(1).get();
        settle(() -> activity.mViewPager.getAdapter().getCount() == 21);
        // This question is built by hand, so only the answer put in the cache below, not one from
        // the server, can supply the text.
        final Question open = new Question();
        open.setId(103);
        open.setType("open_question");
        open.setAllowCustomAnswer(true);
        final AnswerString answer = new AnswerString();
        answer.setCustomAnswer("Oat flat white");
        // The explicit type argument makes singletonList give a List of Answer, not of
        // AnswerString.
        activity.addAnswersToCache(open.getId(), Collections.<com.britedor.model.Answer>singletonList(answer));
        final FragmentResultBack back = new FragmentResultBack();
        back.setQuestion(open);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, back).commitNow();
        settle(() -> text(back.getView()).contains("Oat flat white|"));
    }

    @Test
    public void aDialogueNotInTheListEndsTheLoadingWithAnError() throws Exception {
        final ActivityResults activity = open(3).get();
        // The loading view is hidden first. The toast is then awaited on its own, so it may appear
        // later than that.
        settle(() -> activity.mViewLoading.getVisibility() != View.VISIBLE);
        settle(() -> app.getString(R.string.result_error_loading).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, activity.mViewPager.getAdapter().getCount());
    }
}
