/*
 * Stores one answer option's share of responses, orders options by descending percent, and caps
 * long lists for display by folding the tail into a single "_other" entry. Gson fills value and
 * percent from JSON, and the Parcel form writes value then percent and reads them back in the same
 * order.
 */
package com.britedor.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@SuppressWarnings("ALL")
@NoArgsConstructor @Data
public class QuestionStatsChoiceValue implements Parcelable, Comparable<QuestionStatsChoiceValue> {
    public static final int STATS_COUNT_MAX = 7;
    public static final String OTHER_VALUES_KEY = "_other";

    @Expose @SerializedName("value") private String value;
    @Expose @SerializedName("percent") private float percent;

    protected QuestionStatsChoiceValue(Parcel in) {
        value = in.readString();
        percent = in.readFloat();
    }

    public static final Creator<QuestionStatsChoiceValue> CREATOR = new Creator<QuestionStatsChoiceValue>() {
        @Override
        public QuestionStatsChoiceValue createFromParcel(Parcel in) {
            return new QuestionStatsChoiceValue(in);
        }

        @Override
        public QuestionStatsChoiceValue[] newArray(int size) {
            return new QuestionStatsChoiceValue[size];
        }
    };

    @Override
    public int compareTo(@NonNull QuestionStatsChoiceValue another) {
        // Negating the comparison sorts the highest percent first: 40 against 25 gives -1, so 40
        // comes before 25.
        return -Float.compare(percent, another.getPercent());
    }

    /**
     * The method never sorts, so the entries kept are the first six in input order; with nine
     * entries and no "_other", entries seven to nine are summed into a new "_other" and seven
     * entries are returned.
     */
    public static List<QuestionStatsChoiceValue> groupInOther(List<QuestionStatsChoiceValue> statsValues) {
        if (statsValues == null) { return null; }

        // Lists shorter than seven come back as the same instance, untouched; a list of exactly
        // seven is still regrouped into six entries plus "_other".
        if (statsValues.size() < STATS_COUNT_MAX) {
            return statsValues;
        }

        List<QuestionStatsChoiceValue> groupedStatsValues = new ArrayList<>();

        // Find an already existing "Other"
        List<QuestionStatsChoiceValue> statsValuesCopy = new ArrayList<>(statsValues);
        QuestionStatsChoiceValue otherStatsValue = null;
        for (QuestionStatsChoiceValue statsValue : statsValuesCopy) {
            // Only the first "_other" entry is taken; any later duplicate stays in the copy and is
            // treated like any other option.
            if (statsValue.getValue().equals(OTHER_VALUES_KEY)) {
                otherStatsValue = statsValue;
                break;
            }
        }

        // Remove old "Other"
        if (otherStatsValue != null) {
            // Taking the existing "_other" out keeps it from filling one of the six kept slots;
            // its percent becomes the starting sum and it is mutated in place.
            statsValuesCopy.remove(otherStatsValue);
        }

        // Create new "Other"
        else {
            otherStatsValue = new QuestionStatsChoiceValue();
            otherStatsValue.setValue(OTHER_VALUES_KEY);
            otherStatsValue.setPercent(0.0f);
        }

        // Group values
        for (int i=0; i < statsValuesCopy.size(); i++) {
            QuestionStatsChoiceValue statsValue = statsValuesCopy.get(i);
            // Six regular entries leave room for the "_other" slot, so the result never exceeds
            // STATS_COUNT_MAX entries.
            if (i < (STATS_COUNT_MAX - 1)) {
                groupedStatsValues.add(statsValue);
            } else {
                otherStatsValue.setPercent(otherStatsValue.getPercent() + statsValue.getPercent());
            }
        }

        // Add other to grouped
        groupedStatsValues.add(otherStatsValue);

        return groupedStatsValues;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeFloat(percent);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
