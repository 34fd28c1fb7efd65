/*
 * Drives ActivityQuestionsDialogue under Robolectric through whole answering runs and through
 * single questions injected with showQuestion, then checks the Next and Skip buttons, the answer
 * objects the fragments build and what the server recorded. Screens are opened with the same
 * extras used from a brand screen or from a push, and most tests first log in and wait for
 * question 201 of dialogue 2. The app's requests finish on other threads, so every step that
 * depends on a reply polls through waitUntil, while purely local view changes only need the main
 * looper idled. Server-side answers are read back over HTTP with the logged-in user's token.
 */
package com.britedor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.britedor.custom.CircularSeekBar;
import com.britedor.custom.SliderSeekBar;
import com.britedor.interactor.QuestionInteractor;
import com.britedor.model.AnswerNumeric;
import com.britedor.model.AnswerNumericArray;
import com.britedor.model.AnswerStatement;
import com.britedor.model.Brand;
import com.britedor.model.Dialogue;
import com.britedor.utils.dragdroputils.RecyclerListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

/**
 * Answering a dialogue's questions in ActivityQuestionsDialogue against the stand-in backend.
 */
public class AnswerDialogueTest extends BackendTest {

    /**
     * Source of ids for questions built by show; it is pre-incremented, so the first id is 1001,
     * and static, so ids keep rising across tests in one run and stay apart from the 2xx and 3xx
     * server ids these tests wait for.
     */
    private static int questionId = 1000;

    /**
     * setup() runs the activity through its creation and resume steps, so its views exist when
     * this returns; anything it loads over the network still has to be waited for.
     */
    private static ActivityQuestionsDialogue start(Intent intent) {
        return Robolectric.buildActivity(ActivityQuestionsDialogue.class, intent).setup().get();
    }

    /** As ActivityBrand.onShowQuestions opens it. */
    private static ActivityQuestionsDialogue fromBrandScreen(int brandId, int dialogueId) {
        // Only the ids and a description are filled in; the activity gets these objects as extras,
        // whereas fromPush sends bare ids.
        Brand brand = new Brand();
        brand.setID(brandId);
        Dialogue dialogue = new Dialogue();
        dialogue.setId(dialogueId);
        dialogue.setDescription("About this dialogue");
        return start(new Intent(RuntimeEnvironment.getApplication(), ActivityQuestionsDialogue.class)
                .putExtra("brand", brand).putExtra("dialogue", dialogue));
    }

    /** As ServiceGCMListener.showNotificationQuestions opens it. */
    private static ActivityQuestionsDialogue fromPush(int brandId, int dialogueId) {
        // The tests show that a screen opened this way finds the dialogue by id and closes with an
        // error toast when it is not among those it can load.
        return start(new Intent(RuntimeEnvironment.getApplication(), ActivityQuestionsDialogue.class)
                .putExtra("brand_id", brandId).putExtra("dialogue_id", dialogueId).putExtra("opened_from_push", true));
    }

    private static void waitForQuestion(final ActivityQuestionsDialogue activity, final int id) throws Exception {
        // Polls until the shown fragment holds the question with this id; the null check comes
        // first because nothing is shown while the dialogue is still loading.
        waitUntil(() -> activity.mCurrentQuestionFragment != null && activity.mCurrentQuestionFragment.mQuestion.getId() == id);
    }

    /** The admin's screen on the open dialogue 2, once its first question is shown. */
    private static ActivityQuestionsDialogue adminScreen() throws Exception {
        logIn("admin@britedor.example", "admin123");
        // Opening from a push is what makes Skip visible on the first question, as
        // skippingFromAPushShowsTheNextQuestion checks.
        ActivityQuestionsDialogue activity = fromPush(1, 2);
        waitForQuestion(activity, 201);
        return activity;
    }

    /** Shows a question of the given type and fields, as if the server had sent it next. */
    private static FragmentAnswerable show(ActivityQuestionsDialogue activity, String type, String fields) {
        // The fields string is pasted after the title, so it must be empty or start with a comma;
        // for example the first call with ("rating", ",\"required\":true") parses
        // {"id":1001,"type":"rating","title":"Q","required":true}.
        activity.showQuestion(QuestionInteractor.parseQuestion(
                "{\"id\":" + (++questionId) + ",\"type\":\"" + type + "\",\"title\":\"Q\"" + fields + "}"));
        // Idling runs any work showQuestion posted to the main looper before
        // mCurrentQuestionFragment and its views are read back.
        idle();
        return activity.mCurrentQuestionFragment;
    }

    private static void idle() {
        // Runs only the tasks already due on the main looper and does not move its clock, so
        // delayed work needs idleFor instead, as the statement and slider tests use.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks, then lets the click debouncing of the view injectors reset. */
    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static FragmentQuestion current(ActivityQuestionsDialogue activity) {
        // The cast throws ClassCastException when the shown fragment is of another class, so this
        // is only used where a FragmentQuestion is expected.
        return (FragmentQuestion) activity.mCurrentQuestionFragment;
    }

    private byte[] get(String path) throws Exception {
        // The request goes straight to the server, outside the app's own client, carrying the
        // token the app holds after logIn.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestProperty("Authorization", "Bearer " + ApplicationBriteDor.LOGIN_MANAGER.getUserToken());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // getInputStream throws IOException on an error status, so a missing file or answer list
        // fails the test instead of returning a body.
        try (InputStream in = c.getInputStream()) {
            // Copies one byte at a time until read returns -1 at the end of the stream.
            for (int b; (b = in.read()) >= 0; ) {
                out.write(b);
            }
        }
        return out.toByteArray();
    }

    private String answers(int question) throws Exception {
        // The path is fixed to dialogue 2 on the admin side, so this only reads answers to the
        // admin's dialogue.
        return new String(get("/api/v1/brand/admin/dialogues/2/questions/" + question + "/answers"), "UTF-8");
    }

    /**
     * Walks dialogue 2 from question 201 to the end, then checks that the results screen opened
     * and that the server stored two of the answers.
     */
    @Test
    public void answeringRunSendsEachAnswerEvenAnEmptyOptionalOneAndEndsInTheResults() throws Exception {
        logIn("admin@britedor.example", "admin123");
        ActivityQuestionsDialogue activity = fromBrandScreen(1, 2);
        waitForQuestion(activity, 201);
        // View id 2012 is the option whose id must later show up as the recorded answer of
        // question 201.
        click(current(activity).getView().findViewById(2012));
        click(current(activity).mButtonNext);
        waitForQuestion(activity, 202);
        // Clicked twice, as in choiceAnswersFollowTheRequiredAndCustomAnswerRules, where two
        // clicks leave that option's value as the answer.
        click(current(activity).getView().findViewById(R.id.rating_option_3));
        click(current(activity).getView().findViewById(R.id.rating_option_3));
        click(current(activity).mButtonNext);
        // The wait expects 204 straight after 202, so the run must go on without showing 203.
        waitForQuestion(activity, 204);
        ((EditText) current(activity).getView().findViewById(R.id.input_string)).setText("More soup");
        click(current(activity).mButtonNext);
        waitForQuestion(activity, 205);
        // Next on 205 is pressed with nothing entered and must still move on; since this is the
        // last question, the activity then finishes.
        click(current(activity).mButtonNext);
        waitUntil(activity::isFinishing);

        // The results screen must be the first activity started after the run.
        assertStarted(ActivityResults.class);
        // The server is read only after the activity finished, so both answers must already have
        // been sent by then.
        assertTrue(answers(201).contains("\"answer\":2012"));
        assertTrue(answers(204).contains("More soup"));
    }

    @Test
    public void skippingFromAPushShowsTheNextQuestion() throws Exception {
        ActivityQuestionsDialogue activity = adminScreen();
        // Skip is shown on the first question of a screen opened from a push and must be gone on
        // the question that follows.
        View skip = activity.findViewById(R.id.button_skip);
        assertEquals(View.VISIBLE, skip.getVisibility());
        click(skip);
        waitForQuestion(activity, 202);
        assertEquals(View.GONE, skip.getVisibility());
        // mProgress must be back at null once 202 is shown.
        assertNull(activity.mProgress);
    }

    @Test
    public void aPushForADialogueNotInTheListClosesTheScreen() throws Exception {
        logIn("admin@britedor.example", "admin123");
        // The admin asks for dialogue 3 under brand 1 by id only; the activity cannot load it, so
        // it must finish and show the loading error toast.
        ActivityQuestionsDialogue activity = fromPush(1, 3);
        waitUntil(activity::isFinishing);
        assertEquals(activity.getString(R.string.dialogues_error_loading), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderCircularSliderAndPictureAnswersAreAccepted() throws Exception {
        logIn("resp3@britedor.example", "respond123");
        ActivityQuestionsDialogue activity = fromBrandScreen(2, 3);
        waitForQuestion(activity, 302);
        // The order answer's rows are moved through the adapter's drag callback directly, without
        // touch gestures.
        FragmentAnswerOrder order = (FragmentAnswerOrder) current(activity).mFragmentAnswer;
        RecyclerListAdapter rows = (RecyclerListAdapter) ((RecyclerView) order.getView()).getAdapter();
        // If the rows start as 3021, 3022, 3023, moving 2 to 1 gives 3021, 3023, 3022 and then 1
        // to 0 gives the asserted 3023, 3021, 3022.
        rows.onItemMove(2, 1);
        rows.onItemMove(1, 0);
        assertEquals(Arrays.asList(3023, 3021, 3022), ((AnswerNumericArray) order.getAnswer()).getAnswer());
        click(current(activity).mButtonNext);

        waitForQuestion(activity, 303);
        CircularSeekBar circle = (CircularSeekBar) current(activity).getView().findViewById(R.id.progress_arc);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at the right edge, half way down the view, sets the arc; the
        // assertion pins the value that this point yields.
        circle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, circle.getWidth(), circle.getHeight() / 2f, 0));
        assertEquals(13, (int) ((AnswerNumeric) current(activity).getAnswer()).getAnswer());
        click(current(activity).mButtonNext);

        waitForQuestion(activity, 304);
        FragmentQuestion picture = current(activity);
        // A picture question starts with Next disabled until a media file is delivered.
        assertFalse(picture.mButtonNext.isEnabled());
        // button_media starts an activity for result; its intent is fetched below and answered as
        // if a picture had been picked.
        click(picture.getView().findViewById(R.id.button_media));
        File file = File.createTempFile("bike", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8 by 8 JPEG is enough to give a real file whose bytes can be compared after the
            // upload.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
        assertTrue(picture.mButtonNext.isEnabled());
        click(picture.mButtonNext);
        waitUntil(activity::isFinishing);

        assertStarted(ActivityResults.class);
        // The uploaded file must reach the server byte for byte; its path contains the question id
        // 304.
        assertArrayEquals(Files.readAllBytes(file.toPath()), get("/files/answer_6_304.jpg"));
    }

    @Test
    public void numericAnswersKeepTheirBoundsAndAnEmptyOneIsNotSent() throws Exception {
        ActivityQuestionsDialogue activity = adminScreen();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Each row holds a type, extra fields, then four inputs: those at index 3 and 4 are the
        // lowest and highest that must enable Next, and those at 2 and 5 lie just outside and must
        // not, e.g. 120 years back up to this year for birth_year, and 1000 to 9999 for
        // postal_code_nl with 0999 and 12AB refused.
        String[][] cases = {
                {"numeric", ",\"min\":1,\"max\":10", "0", "1", "10", "11"},
                {"birth_year", "", "" + (year - 121), "" + (year - 120), "" + year, "" + (year + 1)},
                {"postal_code_nl", "", "0999", "1000", "9999", "12AB"},
        };
        for (String[] c : cases) {
            FragmentQuestion question = (FragmentQuestion) show(activity, c[0], c[1]);
            // Postal codes use their own input field; the other two types share input_numeric.
            EditText input = (EditText) question.getView().findViewById(
                    c[0].equals("postal_code_nl") ? R.id.input_postal_code : R.id.input_numeric);
            for (int i = 2; i < c.length; i++) {
                input.setText(c[i]);
                // The message names the type and the input so a failing row can be told apart.
                assertEquals(c[0] + " " + c[i], i == 3 || i == 4, question.mButtonNext.isEnabled());
            }
            // With the field emptied, asking for the next question must do nothing: no progress,
            // no finish, and the same fragment still shown.
            input.setText("");
            activity.onNextQuestion(FragmentAnswerable.NextQuestionMode.ANSWER);
            idle();
            assertNull(activity.mProgress);
            assertFalse(activity.isFinishing());
            assertEquals(question, activity.mCurrentQuestionFragment);
        }
    }

    @Test
    public void choiceAnswersFollowTheRequiredAndCustomAnswerRules() throws Exception {
        ActivityQuestionsDialogue activity = adminScreen();
        // A required rating keeps Next off until an option is picked; the optional rating shown
        // below has it on from the start.
        FragmentQuestion rating = (FragmentQuestion) show(activity, "rating", ",\"required\":true");
        assertFalse(rating.mButtonNext.isEnabled());
        click(rating.getView().findViewById(R.id.rating_option_2));
        click(rating.getView().findViewById(R.id.rating_option_2));
        assertEquals(2, (int) ((AnswerNumeric) rating.getAnswer()).getAnswer());
        assertTrue(((FragmentQuestion) show(activity, "rating", "")).mButtonNext.isEnabled());

        // Two options plus allow_custom_answer give three rows, the third being the custom one.
        String options = ",\"allow_custom_answer\":true,\"options\":[{\"id\":1,\"value\":\"Tea\"},{\"id\":2,\"value\":\"Coffee\"}]";
        for (String type : new String[]{"single_answer", "multi_answer"}) {
            FragmentQuestion choice = (FragmentQuestion) show(activity, type, options);
            // Child 2 of options_container is the custom row after Tea and Coffee; its first child
            // holds the check box at index 0 and the text field at index 1.
            ViewGroup custom = (ViewGroup) ((ViewGroup) choice.getView().findViewById(R.id.options_container)).getChildAt(2);
            View box = ((ViewGroup) custom.getChildAt(0)).getChildAt(0);
            EditText text = (EditText) ((ViewGroup) custom.getChildAt(0)).getChildAt(1);
            click(box);
            // Ticking the custom box while its text is still empty must not count as an answer.
            assertFalse(type, choice.mButtonNext.isEnabled());
            click(choice.getView().findViewById(2));
            text.setText("Latte");
            // single_answer yields an AnswerNumeric in which the custom text replaces the option,
            // leaving the option null; multi_answer yields an AnswerNumericArray with both Coffee
            // (id 2) and the text.
            if (choice.getAnswer() instanceof AnswerNumeric) {
                assertEquals("Latte", ((AnswerNumeric) choice.getAnswer()).getCustomAnswer());
                assertNull(((AnswerNumeric) choice.getAnswer()).getAnswer());
            } else {
                assertEquals("Latte", ((AnswerNumericArray) choice.getAnswer()).getCustomAnswer());
                assertEquals(Arrays.asList(2), ((AnswerNumericArray) choice.getAnswer()).getAnswer());
            }
            text.setText("");
            // Clearing the text leaves multi_answer with Coffee still chosen, so Next stays on,
            // while single_answer is left with nothing.
            assertEquals(type.equals("multi_answer"), choice.mButtonNext.isEnabled());
        }
    }

    @Test
    public void statementCardsLandInTheirCategories() throws Exception {
        ActivityQuestionsDialogue activity = adminScreen();
        String cards = ",\"options\":[{\"id\":1,\"value\":\"Light\"},{\"id\":2,\"value\":\"Fast\"},{\"id\":3,\"value\":\"Cheap\"}]";
        String[] categories = {"[\"No\",\"Maybe\",\"Yes\"]", "[\"No\",\"Yes\"]"};
        int[][] buttons = {{R.id.button_agree, R.id.button_disagree, R.id.button_neutral},
                {R.id.button_neutral, R.id.button_disagree, R.id.button_neutral}};
        // Expected maps by category index: with No, Maybe, Yes, pressing agree, disagree, neutral
        // on cards 1, 2, 3 gives No [2], Maybe [3], Yes [1]; with No, Yes, neutral on cards 1 and
        // 3 gives Yes [1, 3] and disagree on card 2 gives No [2].
        int[][][] expected = {{{2}, {3}, {1}}, {{2}, {1, 3}}};
        for (int c = 0; c < categories.length; c++) {
            FragmentQuestionDialogueStack stack = (FragmentQuestionDialogueStack) show(activity, "statement",
                    cards + ",\"extra_data\":{\"categories\":" + categories[c] + "}");
            for (int button : buttons[c]) {
                // Next stays hidden while any card is still unplaced.
                assertEquals(View.GONE, stack.mButtonNext.getVisibility());
                stack.getView().findViewById(button).performClick();
                // Moves the looper clock on a second so delayed work from the press has run before
                // the next press.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            assertEquals(View.VISIBLE, stack.mButtonNext.getVisibility());
            Map<Integer, int[]> answer = ((AnswerStatement) stack.getAnswer()).getAnswer();
            assertEquals(expected[c].length, answer.size());
            for (int category = 0; category < expected[c].length; category++) {
                assertArrayEquals(expected[c][category], answer.get(category));
            }
        }
        // button_info belongs to the activity, not the stack fragment, and must open
        // ActivitySimpleInformation.
        click(activity.findViewById(R.id.button_info));
        assertStarted(ActivitySimpleInformation.class);
    }

    @Test
    public void theStateOfAnAnswerSurvivesItsRecreation() throws Exception {
        ActivityQuestionsDialogue activity = adminScreen();
        FragmentQuestion question = (FragmentQuestion) show(activity, "image_choice",
                ",\"options\":[{\"id\":1,\"value\":\"a.png\"},{\"id\":2,\"value\":\"b.png\"}]");
        GridView grid = (GridView) question.mFragmentAnswer.getView().findViewById(R.id.images_container);
        // The tile of option 2 is one recycled from option 1's.
        grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid).performClick();
        // Clicking a tile starts ActivityImageChoiceImage for result; the test builds it from that
        // intent, presses its Next, and feeds its result code and intent back to the dialogue as
        // the system would.
        Intent image = shadowOf(activity).getNextStartedActivityForResult().intent;
        ActivityImageChoiceImage chosen = Robolectric.buildActivity(ActivityImageChoiceImage.class, image).setup().get();
        chosen.mViewButtonNext.performClick();
        shadowOf(activity).receiveResult(image, shadowOf(chosen).getResultCode(), shadowOf(chosen).getResultIntent());
        idle();
        assertTrue(question.mButtonNext.isEnabled());

        // The answer fragment's saved state is moved into a fresh fragment for the same question,
        // so the choice must come back from that state alone, keeping Next on and the answer at 2.
        Fragment.SavedState state = question.getChildFragmentManager().saveFragmentInstanceState(question.mFragmentAnswer);
        FragmentAnswer recreated = question.getAnswerFragment(question.mQuestion);
        recreated.setInitialSavedState(state);
        question.getChildFragmentManager().beginTransaction().replace(R.id.answer_container, recreated).commitNow();
        // mFragmentAnswer is pointed at the new fragment by hand, so getAnswer and the Next state
        // read the restored instance.
        question.mFragmentAnswer = recreated;

        assertTrue(question.mButtonNext.isEnabled());
        assertEquals(2, (int) ((AnswerNumeric) question.getAnswer()).getAnswer());
    }

    @Test
    public void aChoiceWhoseViewIsRecreatedAnswersOnlyWhatItShows() throws Exception {
        ActivityQuestionsDialogue activity = adminScreen();
        FragmentQuestion choice = (FragmentQuestion) show(activity, "multi_answer",
                ",\"options\":[{\"id\":1,\"value\":\"Tea\"},{\"id\":2,\"value\":\"Coffee\"}]");
        click(choice.mFragmentAnswer.getView().findViewById(1));
        // Detaching and attaching destroys and rebuilds the answer view; Next is off afterwards,
        // so the earlier pick of option 1 no longer counts once it is not shown.
        choice.getChildFragmentManager().beginTransaction().detach(choice.mFragmentAnswer).commitNow();
        choice.getChildFragmentManager().beginTransaction().attach(choice.mFragmentAnswer).commitNow();
        assertFalse(choice.mButtonNext.isEnabled());
        click(choice.mFragmentAnswer.getView().findViewById(2));
        // Only option 2 is in the answer, not 1 and 2.
        assertEquals(Arrays.asList(2), ((AnswerNumericArray) choice.getAnswer()).getAnswer());
    }

    @Test
    public void aSliderShowsItsRestoredAnswer() throws Exception {
        ActivityQuestionsDialogue activity = adminScreen();
        FragmentQuestion circle = (FragmentQuestion) show(activity, "slider",
                ",\"min\":0,\"max\":20,\"answer\":7,\"extra_data\":{\"slider_type\":\"circle\"}");
        // The answer given in the question's JSON becomes the starting value and is shown as text
        // on the circle.
        assertEquals(7, (int) ((AnswerNumeric) circle.getAnswer()).getAnswer());
        assertEquals("7", ((TextView) circle.getView().findViewById(R.id.progress_text)).getText().toString());

        FragmentQuestion line = (FragmentQuestion) show(activity, "slider", ",\"min\":0,\"max\":20,\"answer\":10");
        // Moves the clock on 100 ms so work the slider posts with a delay has run before its
        // widths are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        SliderSeekBar bar = (SliderSeekBar) line.getView().findViewById(R.id.progress);
        int thumb = ((SeekBar) bar.findViewById(R.id.progress_seekbar)).getThumb().getIntrinsicWidth();
        assertTrue(bar.getWidth() > 0);
        // 10 in a range of 0 to 20 is half way, so the fill spans half the bar plus half a thumb;
        // for a 400 px bar and a 40 px thumb that is 220.
        assertEquals(thumb / 2 + bar.getWidth() / 2, bar.findViewById(R.id.progress_fill).getLayoutParams().width);
    }

    @Test
    public void aVideoLongerThanTheLimitIsNoAnswer() throws Exception {
        ActivityQuestionsDialogue activity = adminScreen();
        FragmentQuestion video = (FragmentQuestion) show(activity, "video", "");
        click(video.getView().findViewById(R.id.button_media));
        Uri uri = Uri.fromFile(File.createTempFile("ride", ".mp4"));
        // Registers a duration of 30000 ms for this Uri so MediaMetadataRetriever reports it; the
        // empty temp file holds no real media.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(activity, uri),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "30000");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(uri));
        idle();
        // The video is refused: Next stays off and no answer object exists.
        assertFalse(video.mButtonNext.isEnabled());
        assertNull(video.getAnswer());
    }

    @Test
    public void aQuestionScrollsInAnActivityWithoutAToolbar() throws Exception {
        logIn("admin@britedor.example", "admin123");
        // A bare FragmentActivity hosts the fragment, so none of the app's own activity layout
        // surrounds it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentQuestionDialogue question = new FragmentQuestionDialogue();
        question.setImageURL(Utils.getFullImageUrl(host, "brand1_image.png"));
        // new char[100] is 100 NUL characters, each replaced by the two characters \n, so the JSON
        // title carries 100 escaped line breaks and is tall enough to scroll.
        question.setQuestion(QuestionInteractor.parseQuestion("{\"id\":1,\"type\":\"open_question\",\"title\":\"Q" + new String(new char[100]).replace("\0", "\\n") + "\"}"));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, question).commitNow();
        idle();
        question.mViewScrollPanel.scrollTo(0, 40);
        // The scroll position only stays at 40 if the content is taller than the panel.
        assertEquals(40, question.mViewScrollPanel.getScrollY());
    }
}
