/*
 * Carries the data part of a push message: a count, an optional dialogue id and title, and an
 * optional brand id and name. Gson reads it under short JSON keys, and Android passes it between
 * components as a Parcelable. The ids are Integer so that a missing key stays null rather than
 * becoming 0.
 */
package com.britedor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class PushDataPayload implements Parcelable {
    @Expose
    @SerializedName("c")
    private int count;

    @Expose
    @SerializedName("did")
    private Integer dialogueId = null;

    @Expose
    @SerializedName("dt")
    private String dialogueTitle = null;

    @Expose
    @SerializedName("bid")
    private Integer brandId = null;

    @Expose
    @SerializedName("bn")
    private String brandName = null;


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
        // writeValue keeps a null id as null across the parcel, and readValue in the constructor
        // must read it back at this same position.
        dest.writeValue(this.dialogueId);
        dest.writeString(this.dialogueTitle);
        dest.writeValue(this.brandId);
        dest.writeString(this.brandName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them; reordering either side shifts
     * every later value.
     */
    protected PushDataPayload(Parcel in) {
        this.count = in.readInt();
        this.dialogueId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.dialogueTitle = in.readString();
        this.brandId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.brandName = in.readString();
    }

    public static final Parcelable.Creator<PushDataPayload> CREATOR = new Parcelable.Creator<PushDataPayload>() {
        @Override
        public PushDataPayload createFromParcel(Parcel source) {
            return new PushDataPayload(source);
        }

        @Override
        public PushDataPayload[] newArray(int size) {
            return new PushDataPayload[size];
        }
    };
}
