package com.britedor.custom;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Google Analytics custom dimension: its index and value, sent with a screen view through
 * HitBuilders setCustomDimension. Parcelable, so lists of them travel as intent extras.
 */
public class GADimension implements Parcelable {

    private final int mId;
    private final String mValue;

    public GADimension(int id, String value) {
        mId = id;
        mValue = value;
    }

    protected GADimension(Parcel in) {
        mId = in.readInt();
        mValue = in.readString();
    }

    public int getId() {
        return mId;
    }

    public String getValue() {
        return mValue;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GADimension> CREATOR = new Creator<GADimension>() {
        @Override
        public GADimension createFromParcel(Parcel in) {
            return new GADimension(in);
        }

        @Override
        public GADimension[] newArray(int size) {
            return new GADimension[size];
        }
    };

}
