/*
 * Holds a statement's text and a list of StatementResult entries, chosen by the deserializer
 * whenever an element carries "result". The Parcel form writes the statement and then the typed
 * list, read back in the same order.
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
public class QuestionStatsStatementValue implements Parcelable {
    @Expose @SerializedName("statement") private String statement;
    @Expose @SerializedName("result") private ArrayList<StatementResult> result;

    protected QuestionStatsStatementValue(Parcel in) {
        statement = in.readString();
        // createTypedArrayList with StatementResult.CREATOR is the counterpart of writeTypedList,
        // so both sides must keep the same element type.
        result = in.createTypedArrayList(StatementResult.CREATOR);
    }

    public static final Creator<QuestionStatsStatementValue> CREATOR = new Creator<QuestionStatsStatementValue>() {
        @Override
        public QuestionStatsStatementValue createFromParcel(Parcel in) {
            return new QuestionStatsStatementValue(in);
        }

        @Override
        public QuestionStatsStatementValue[] newArray(int size) {
            return new QuestionStatsStatementValue[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(statement);
        dest.writeTypedList(result);
    }

}
