/*
 * Wraps a single code string, which Gson maps to a JSON code key, and lets the same value travel
 * between Android components as a Parcelable.
 */
package com.britedor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Data
@EqualsAndHashCode
@NoArgsConstructor
public class BrandCodeRequest implements Parcelable {
    @Expose
    @SerializedName("code")
    @Getter
    @Setter
    private String code;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the only field, so the Parcel holds just this string, possibly null, and the
        // constructor reads it back.
        dest.writeString(this.code);
    }

    protected BrandCodeRequest(Parcel in) {
        this.code = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel, and uses newArray
     * when it reads arrays of them.
     */
    public static final Parcelable.Creator<BrandCodeRequest> CREATOR = new Parcelable.Creator<BrandCodeRequest>() {
        @Override
        public BrandCodeRequest createFromParcel(Parcel source) {
            return new BrandCodeRequest(source);
        }

        @Override
        public BrandCodeRequest[] newArray(int size) {
            return new BrandCodeRequest[size];
        }
    };
}
