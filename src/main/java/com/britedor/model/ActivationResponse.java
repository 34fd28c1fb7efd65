/*
 * Holds the token response fields that Gson reads from snake_case JSON keys, and carries them
 * between Android components through a Parcel. writeToParcel and the Parcel constructor handle the
 * five fields in the same order, and the round trip depends on that. CREATOR is what Parcel uses
 * to rebuild instances and arrays.
 */
package com.britedor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class ActivationResponse implements Parcelable {
    @Expose
    @SerializedName("access_token")
    public String accessToken;
    /**
     * Primitive int, so a response with no expires_in key leaves it at 0.
     */
    @Expose
    @SerializedName("expires_in")
    public int expiresIn;
    @Expose
    @SerializedName("token_type")
    public String tokenType;
    @Expose
    public String scope;
    @Expose
    @SerializedName("refresh_token")
    public String refreshToken;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accessToken);
        dest.writeInt(this.expiresIn);
        dest.writeString(this.tokenType);
        dest.writeString(this.scope);
        dest.writeString(this.refreshToken);
    }

    public ActivationResponse() {
    }

    /**
     * Reads in the exact order writeToParcel writes: token, expiry, type, scope, refresh token.
     */
    protected ActivationResponse(Parcel in) {
        this.accessToken = in.readString();
        this.expiresIn = in.readInt();
        this.tokenType = in.readString();
        this.scope = in.readString();
        this.refreshToken = in.readString();
    }

    public static final Creator<ActivationResponse> CREATOR = new Creator<ActivationResponse>() {
        @Override
        public ActivationResponse createFromParcel(Parcel source) {
            return new ActivationResponse(source);
        }

        @Override
        public ActivationResponse[] newArray(int size) {
            return new ActivationResponse[size];
        }
    };
}
