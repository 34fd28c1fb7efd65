/*
 * Holds one word with its share of responses, chosen by the deserializer when an element has
 * "word" and "percent". The Parcel form writes the word and then the double and reads them back in
 * the same order.
 */
package com.britedor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor @Data
public class QuestionStatsWordsValue implements Parcelable {
    @Expose @SerializedName("word") private String word;
    /**
     * The JSON key "percent" maps onto a field named percentage, so the Lombok accessors are
     * getPercentage and setPercentage.
     */
    @Expose @SerializedName("percent") private double percentage;

    protected QuestionStatsWordsValue(Parcel in) {
        word = in.readString();
        percentage = in.readDouble();
    }

    public static final Creator<QuestionStatsWordsValue> CREATOR = new Creator<QuestionStatsWordsValue>() {
        @Override
        public QuestionStatsWordsValue createFromParcel(Parcel in) {
            return new QuestionStatsWordsValue(in);
        }

        @Override
        public QuestionStatsWordsValue[] newArray(int size) {
            return new QuestionStatsWordsValue[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(word);
        dest.writeDouble(percentage);
    }
}
