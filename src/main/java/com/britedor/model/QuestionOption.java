/*
 * Holds one selectable option of a question (an id, a value and a meta string), filled by Gson
 * from JSON and passed between Android components as a Parcel. The Parcel constructor reads the
 * three fields in the order writeToParcel writes them, and Question restores its option list
 * through CREATOR.
 */
package com.britedor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class QuestionOption implements Parcelable {

    @Expose(serialize = true, deserialize = true)
    @SerializedName("id")
    private int id;

    @Expose(serialize = true, deserialize = true)
    @SerializedName("value")
    private String value;

    @Expose(serialize = true, deserialize = true)
    @SerializedName("meta")
    private String meta;

    public QuestionOption() {

    }

    /**
     * Reads id, value and meta in the same order writeToParcel writes them; reordering either side
     * mixes up the fields.
     */
    protected QuestionOption(Parcel in) {
        id = in.readInt();
        value = in.readString();
        meta = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(value);
        dest.writeString(meta);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Question's createTypedArrayList to rebuild each option from the parcel.
     */
    public static final Creator<QuestionOption> CREATOR = new Creator<QuestionOption>() {
        @Override
        public QuestionOption createFromParcel(Parcel in) {
            return new QuestionOption(in);
        }

        @Override
        public QuestionOption[] newArray(int size) {
            return new QuestionOption[size];
        }
    };
}
