/*
 * Gson reads a question's recipient and response counts, and they are passed in Parcels as two
 * ints.
 */
package com.britedor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * How many respondents a question was sent to and how many answered it.
 */
@Data
@NoArgsConstructor
public class Stats implements Parcelable {

    @Expose @SerializedName("recipients") private int recipients;
    @Expose @SerializedName("responses") private int responses;

    /**
     * recipients is read first and responses second, matching writeToParcel. Since both are ints,
     * a swap would silently exchange the counts rather than fail.
     */
    protected Stats(Parcel in) {
        recipients = in.readInt();
        responses = in.readInt();
    }

    public static final Creator<Stats> CREATOR = new Creator<Stats>() {
        @Override
        public Stats createFromParcel(Parcel in) {
            return new Stats(in);
        }

        @Override
        public Stats[] newArray(int size) {
            return new Stats[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(recipients);
        dest.writeInt(responses);
    }
}
