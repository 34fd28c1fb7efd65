/*
 * Holds a sorting statement's text with float lists under "percent" and "count". The deserializer
 * picks this class when an element has "statement" and either list, so one list may arrive as
 * null. The Parcel form writes the statement and both lists and reads them back in the same order.
 */
package com.britedor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor @Data
public class QuestionStatsSortingValue implements Parcelable {
    @Expose @SerializedName("statement") private String statement;
    @Expose @SerializedName("percent") private ArrayList<Float> percent;
    @Expose @SerializedName("count") private ArrayList<Float> count;

    protected QuestionStatsSortingValue(Parcel in) {
        statement = in.readString();
        // Fresh lists are created before readList fills them, so after unparcelling both lists are
        // non-null; a list written as null comes back empty.
        percent = new ArrayList<>();
        in.readList(percent, Float.class.getClassLoader());
        count = new ArrayList<>();
        in.readList(count, Float.class.getClassLoader());
    }

    public static final Creator<QuestionStatsSortingValue> CREATOR = new Creator<QuestionStatsSortingValue>() {
        @Override
        public QuestionStatsSortingValue createFromParcel(Parcel in) {
            return new QuestionStatsSortingValue(in);
        }

        @Override
        public QuestionStatsSortingValue[] newArray(int size) {
            return new QuestionStatsSortingValue[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(statement);
        dest.writeList(percent);
        dest.writeList(count);
    }

}
