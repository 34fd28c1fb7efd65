/*
 * Holds one slider bucket: an integer "from", an optional "to" and a float "value", which the
 * deserializer picks when an element has all three keys. The Parcel form writes from, to and value
 * and reads them back in the same order.
 */
package com.britedor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
public class QuestionStatsSliderValue implements Parcelable {
    @Expose @SerializedName("from") private int from;
    /**
     * Boxed so an absent or null "to" in the JSON stays null instead of becoming 0.
     */
    @Expose @SerializedName("to") private Integer to;
    @Expose @SerializedName("value") private float value;

    protected QuestionStatsSliderValue(Parcel in) {
        from = in.readInt();
        // readValue pairs with writeValue, which tags the type and so carries a null "to" through
        // the Parcel, unlike readInt.
        to = (Integer) in.readValue(Integer.class.getClassLoader());
        value = in.readFloat();
    }

    public static final Creator<QuestionStatsSliderValue> CREATOR = new Creator<QuestionStatsSliderValue>() {
        @Override
        public QuestionStatsSliderValue createFromParcel(Parcel in) {
            return new QuestionStatsSliderValue(in);
        }

        @Override
        public QuestionStatsSliderValue[] newArray(int size) {
            return new QuestionStatsSliderValue[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(from);
        dest.writeValue(to);
        dest.writeFloat(value);
    }
}
