/*
 * Holds a named circular area, given by a centre latitude and longitude and an integer radius.
 * Gson maps it to and from JSON through the serialized names, and Android can pass it between
 * components as a Parcelable. Lombok supplies the accessors, and the parcel constructor must read
 * the fields back in exactly the order writeToParcel writes them.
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
public class GeoFence implements Parcelable {

    @Expose
    @SerializedName("lat")
    private double lat;

    @Expose
    @SerializedName("lon")
    private double lon;

    @Expose
    @SerializedName("radius")
    private int radius;

    @Expose
    @SerializedName("name")
    private String name = null;

    @Expose
    @SerializedName("accepted")
    private Boolean accepted = null;

    @Expose
    @SerializedName("locked")
    private Boolean locked = null;

    /**
     * Falls back to the coordinates when the name is null or empty, so lat 52.5 and lon 13.4 give
     * "52.5; 13.4".
     */
    public String getBestName() {
        if (this.getName() != null && !this.getName().isEmpty()) {
            return this.getName();
        }
        else {
            return String.valueOf(getLat()) + "; " + String.valueOf(getLon());
        }
    }

    // An unknown lock state counts as locked
    public boolean isLocked() {
        return this.locked == null || this.locked;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lon);
        dest.writeInt(this.radius);
        dest.writeString(this.name);
        // The nullable Booleans use writeValue, which tags each value, so a null comes back as
        // null instead of being turned into false.
        dest.writeValue(this.accepted);
        dest.writeValue(this.locked);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected GeoFence(Parcel in) {
        this.lat = in.readDouble();
        this.lon = in.readDouble();
        this.radius = in.readInt();
        this.name = in.readString();
        this.accepted = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.locked = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Parcelable.Creator<GeoFence> CREATOR = new Parcelable.Creator<GeoFence>() {
        @Override
        public GeoFence createFromParcel(Parcel source) {
            return new GeoFence(source);
        }

        @Override
        public GeoFence[] newArray(int size) {
            return new GeoFence[size];
        }
    };
}
