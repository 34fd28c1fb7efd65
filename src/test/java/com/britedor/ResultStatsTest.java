/*
 * Tests the model and formatting rules behind the result screens. stats runs JSON through
 * QuestionStatsDeserializer and returns the first parsed value, so each shape can be checked for
 * the value class it produces. values builds choice lists with chosen percentages to test
 * groupInOther. The remaining tests check the three fragments' VALUE_FORMATTER, empty results and
 * a parcel round trip of an unanswered AnswerNumericArray.
 */
package com.britedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.os.Parcel;

import com.britedor.model.AnswerNumericArray;
import com.britedor.model.QuestionStats;
import com.britedor.model.QuestionStatsChoiceValue;
import com.britedor.model.QuestionStatsNumericValue;
import com.britedor.model.QuestionStatsSliderValue;
import com.britedor.model.QuestionStatsSortingValue;
import com.britedor.model.QuestionStatsStatementValue;
import com.britedor.model.QuestionStatsWordsValue;
import com.google.gson.GsonBuilder;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules the result screens rest on: which stats shape becomes which values, grouping into
 * "other", and how percentages are shown.
 */
public class ResultStatsTest extends BackendTest {

    /**
     * Wraps the given JSON under "results". A parsed list gives its first element and any other
     * result is returned as it is; every caller passes a non-empty input.
     */
    private static Object stats(String results) {
        final Object stats = new GsonBuilder()
                .registerTypeAdapter(QuestionStats.class, new QuestionStats.QuestionStatsDeserializer()).create()
                .fromJson("{\"results\": " + results + "}", QuestionStats.class).getStats();
        return stats instanceof List ? ((List<?>) stats).get(0) : stats;
    }

    /**
     * A negative percent marks an entry as the existing "other" group with the absolute value; any
     * other entry is named "v" plus the percent's integer part. For example, -12 becomes the other
     * key at 12, and 8 becomes "v8" at 8.
     */
    private static List<QuestionStatsChoiceValue> values(float... percents) {
        final List<QuestionStatsChoiceValue> values = new ArrayList<>();
        for (float percent : percents) {
            final QuestionStatsChoiceValue value = new QuestionStatsChoiceValue();
            value.setValue(percent < 0 ? QuestionStatsChoiceValue.OTHER_VALUES_KEY : "v" + (int) percent);
            value.setPercent(Math.abs(percent));
            values.add(value);
        }
        return values;
    }

    @Test
    public void eachStatsShapeBecomesItsValues() {
        // Shapes tested: from/to gives a slider value. value/percent gives a choice, whether as a
        // list or under "options". word gives a words value, and a statement with nested results
        // gives a statement value. A statement with percent and count arrays gives a sorting
        // value, and an object with answer and average gives a numeric value.
        assertEquals(QuestionStatsSliderValue.class, stats("[{\"from\": 0, \"to\": 9, \"value\": 2, \"percent\": 40}]").getClass());
        assertEquals("Latte", ((QuestionStatsChoiceValue) stats("[{\"value\": \"Latte\", \"percent\": 40}]")).getValue());
        assertEquals(40f, ((QuestionStatsChoiceValue) stats("{\"options\": [{\"value\": \"Latte\", \"percent\": 40}]}")).getPercent(), 0);
        assertEquals("coffee", ((QuestionStatsWordsValue) stats("[{\"word\": \"coffee\", \"percent\": 60}]")).getWord());
        final QuestionStatsStatementValue statement = (QuestionStatsStatementValue) stats(
                "[{\"statement\": \"Prices are fair\", \"result\": [{\"category\": \"Agree\", \"percent\": 50}]}]");
        assertEquals("Agree 50.0", statement.getResult().get(0).getCategory() + " " + statement.getResult().get(0).getPercent());
        assertEquals("[40.0, 60.0]", ((QuestionStatsSortingValue) stats(
                "[{\"statement\": \"Taste\", \"percent\": [40, 60], \"count\": [2, 3]}]")).getPercent().toString());
        assertEquals(12.5f, ((QuestionStatsNumericValue) stats("{\"answer\": 5, \"average\": 12.5}")).getAverage(), 0);
    }

    @Test
    public void fromSevenValuesTheSmallestGoIntoOther() {
        final List<QuestionStatsChoiceValue> six = values(30, 20, 15, 15, 10, 10);
        // With six values the very same list instance comes back, so nothing is grouped.
        assertSame(six, QuestionStatsChoiceValue.groupInOther(six));

        // Nine values keep the first six, with the second v10 at index 5. The last three, 8 + 7 +
        // 5 = 20, merge into "other" at index 6, for seven entries in all.
        List<QuestionStatsChoiceValue> grouped = QuestionStatsChoiceValue.groupInOther(values(20, 15, 15, 10, 10, 10, 8, 7, 5));
        assertEquals(7, grouped.size());
        assertEquals("v10 _other 20.0", grouped.get(5).getValue() + " " + grouped.get(6).getValue() + " " + grouped.get(6).getPercent());

        // The existing other entry of 12 is merged with the remaining 8 into a single "other" of
        // 20, not kept next to it.
        grouped = QuestionStatsChoiceValue.groupInOther(values(20, 15, 15, 10, 10, 10, -12, 8));
        assertEquals(7, grouped.size());
        assertEquals("_other 20.0", grouped.get(6).getValue() + " " + grouped.get(6).getPercent());
    }

    @Test
    public void percentagesAreRoundedAndZeroShowsNothing() {
        // Percentages round to the nearest whole number: 33.6 gives 34, 33.4 gives 33 and 0.5
        // gives 1. A zero gives an empty label in all three formatters.
        assertEquals("34%", FragmentResultTypeChoice.VALUE_FORMATTER.getFormattedValue(33.6f, null, 0, null));
        assertEquals("33%", FragmentResultTypeScale.VALUE_FORMATTER.getFormattedValue(33.4f, null, 0, null));
        assertEquals("1%", FragmentResultTypeStatementSingle.VALUE_FORMATTER.getFormattedValue(0.5f, null, 0, null));
        assertEquals("", FragmentResultTypeChoice.VALUE_FORMATTER.getFormattedValue(0f, null, 0, null));
        assertEquals("", FragmentResultTypeScale.VALUE_FORMATTER.getFormattedValue(0f, null, 0, null));
        assertEquals("", FragmentResultTypeStatementSingle.VALUE_FORMATTER.getFormattedValue(0f, null, 0, null));
    }

    @Test
    public void aQuestionWithNoAnswersYetHasEmptyStats() {
        final GsonBuilder gson = new GsonBuilder()
                .registerTypeAdapter(QuestionStats.class, new QuestionStats.QuestionStatsDeserializer());
        // Both empty shapes, a bare empty array and an empty options array, give an empty list
        // rather than null.
        assertEquals(new ArrayList<>(), gson.create().fromJson("{\"results\": []}", QuestionStats.class).getStats());
        assertEquals(new ArrayList<>(), gson.create().fromJson("{\"results\": {\"options\": []}}", QuestionStats.class).getStats());
    }

    @Test
    public void anUnansweredListAnswerStaysUnansweredAcrossAParcel() {
        final Parcel parcel = Parcel.obtain();
        new AnswerNumericArray().writeToParcel(parcel, 0);
        // Rewinding to position 0 is needed before reading, since writing left the position at the
        // end of the data.
        parcel.setDataPosition(0);
        assertFalse(AnswerNumericArray.CREATOR.createFromParcel(parcel).isAnswerSet());
        parcel.recycle();
    }
}
