/*
 * Gson fills a question's slider style and category labels, and the object is carried through
 * Parcels. The Parcel constructor reads the two fields in the order writeToParcel writes them.
 */
package com.britedor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Type-specific question data: the slider style ("circle" or horizontal) and the statement
 * categories (index 0 disagree, 1 neutral, 2 agree).
 */
@Data
@NoArgsConstructor
public class ExtraData implements Parcelable {

    /**
     * The "horizontal" default stays only when the no-argument constructor builds the object and
     * the JSON has no slider_type. A Parcel restores whatever was written, null included.
     */
    @Expose @SerializedName("slider_type") private String sliderType = "horizontal";
    @Expose @SerializedName("categories") private String[] categories;

    protected ExtraData(Parcel in) {
        sliderType = in.readString();
        categories = in.createStringArray();
    }

    public static final Creator<ExtraData> CREATOR = new Creator<ExtraData>() {
        @Override
        public ExtraData createFromParcel(Parcel in) {
            return new ExtraData(in);
        }

        @Override
        public ExtraData[] newArray(int size) {
            return new ExtraData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sliderType);
        dest.writeStringArray(categories);
    }
}
