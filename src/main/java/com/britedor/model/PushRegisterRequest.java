/*
 * Describes the body of a push-token registration: device id, token, platform code, app and
 * environment names, and OS and app versions. Gson serializes it under snake_case keys, and
 * Android can pass it between components as a Parcelable. The public constants match the platform,
 * app and environment fields by name, but nothing here assigns them. A no-arg instance therefore
 * holds nulls and platform 0 until setters fill the fields.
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
public class PushRegisterRequest implements Parcelable {
    /**
     * These are the codes for the int platform field; its default of 0 is neither of them.
     */
    public static final int PLATFORM_IOS = 2;
    public static final int PLATFORM_ANDROID = 1;

    public static final String APP = "com.britedor.reporter";
    public static final String ENVIRONMENT = "prod";

    @Expose
    @SerializedName("device_id")
    private String deviceId = null;

    @Expose
    @SerializedName("token")
    private String token = null;

    @Expose
    @SerializedName("platform")
    private int platform;

    @Expose
    @SerializedName("app")
    private String app = null;

    @Expose
    @SerializedName("env")
    private String environment = null;

    @Expose
    @SerializedName("os_version")
    private String versionOS = null;

    @Expose
    @SerializedName("app_version")
    private String versionApp = null;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceId);
        dest.writeString(this.token);
        dest.writeInt(this.platform);
        dest.writeString(this.app);
        dest.writeString(this.environment);
        dest.writeString(this.versionOS);
        dest.writeString(this.versionApp);
    }

    /**
     * Reads seven values in the same order writeToParcel writes them; readString returns null for
     * a null that writeString wrote.
     */
    protected PushRegisterRequest(Parcel in) {
        this.deviceId = in.readString();
        this.token = in.readString();
        this.platform = in.readInt();
        this.app = in.readString();
        this.environment = in.readString();
        this.versionOS = in.readString();
        this.versionApp = in.readString();
    }

    public static final Parcelable.Creator<PushRegisterRequest> CREATOR = new Parcelable.Creator<PushRegisterRequest>() {
        @Override
        public PushRegisterRequest createFromParcel(Parcel source) {
            return new PushRegisterRequest(source);
        }

        @Override
        public PushRegisterRequest[] newArray(int size) {
            return new PushRegisterRequest[size];
        }
    };
}
