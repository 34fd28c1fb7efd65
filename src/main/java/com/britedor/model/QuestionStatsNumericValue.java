/*
 * Holds the integer "answer" and float "average" of a numeric question's statistics, which Gson
 * fills from those JSON keys. The Parcel form writes the int and then the float, and the Parcel
 * constructor must read them back in that order.
 */
package com.britedor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor @Data
public class QuestionStatsNumericValue implements Parcelable {
    @Expose @SerializedName("answer") private int answer;
    @Expose @SerializedName("average") private float average;

    /**
     * Reads fields in the same order writeToParcel writes them; swapping either side would mix up
     * the int and float bytes.
     */
    protected QuestionStatsNumericValue(Parcel in) {
        answer = in.readInt();
        average = in.readFloat();
    }

    public static final Creator<QuestionStatsNumericValue> CREATOR = new Creator<QuestionStatsNumericValue>() {
        @Override
        public QuestionStatsNumericValue createFromParcel(Parcel in) {
            return new QuestionStatsNumericValue(in);
        }

        @Override
        public QuestionStatsNumericValue[] newArray(int size) {
            return new QuestionStatsNumericValue[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(answer);
        dest.writeFloat(average);
    }
}
