/*
 * Gson fills a dialogue from JSON, and the dialogue travels between Android components as a
 * Parcelable. Android rebuilds an instance from a Parcel through CREATOR, and the Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them. A change to one
 * side without the other shifts every later field.
 */
package com.britedor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A dialogue: a set of questions a brand sends to its respondents. The publish date is in epoch
 * seconds (0 while unpublished); the code, when set, lets respondents join it.
 */
@Data
@NoArgsConstructor
public class Dialogue implements Parcelable {

    @Expose @SerializedName("id") private int id;
    @Expose @SerializedName("title") private String title;
    @Expose @SerializedName("description") private String description;
    @Expose @SerializedName("finished") private boolean finished;
    @Expose @SerializedName("publish_date") private long publishDate;
    @Expose @SerializedName("max_respondents") private int maxRespondents;
    @Expose @SerializedName("code") private BrandCodeRequest code = null;

    /**
     * The read order must mirror writeToParcel: int, string, string, byte, long, int, then the
     * parcelable code.
     */
    protected Dialogue(Parcel in) {
        id = in.readInt();
        title = in.readString();
        description = in.readString();
        // finished travels as one byte: 1 for true, 0 for false.
        finished = in.readByte() != 0;
        publishDate = in.readLong();
        maxRespondents = in.readInt();
        // code may be null. writeParcelable marks a null and readParcelable then returns null, so
        // an unset code survives the round trip.
        code = in.readParcelable(BrandCodeRequest.class.getClassLoader());
    }

    public static final Creator<Dialogue> CREATOR = new Creator<Dialogue>() {
        @Override
        public Dialogue createFromParcel(Parcel in) {
            return new Dialogue(in);
        }

        @Override
        public Dialogue[] newArray(int size) {
            return new Dialogue[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeByte((byte) (finished ? 1 : 0));
        dest.writeLong(publishDate);
        dest.writeInt(maxRespondents);
        dest.writeParcelable(code, flags);
    }
}
