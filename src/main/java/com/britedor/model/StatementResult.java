/*
 * Pairs a category label with its share of the answers as a float; Gson reads it and it is passed
 * in Parcels.
 */
package com.britedor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One category's share of the answers to a statement ("_other" groups the rest).
 */
@Data
@NoArgsConstructor
public class StatementResult implements Parcelable {

    @Expose @SerializedName("category") private String category;
    @Expose @SerializedName("percent") private float percent;

    /**
     * category is read first and percent second, matching writeToParcel. Any other order in either
     * method would give each field the other's bytes.
     */
    protected StatementResult(Parcel in) {
        category = in.readString();
        percent = in.readFloat();
    }

    public static final Creator<StatementResult> CREATOR = new Creator<StatementResult>() {
        @Override
        public StatementResult createFromParcel(Parcel in) {
            return new StatementResult(in);
        }

        @Override
        public StatementResult[] newArray(int size) {
            return new StatementResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(category);
        dest.writeFloat(percent);
    }
}
