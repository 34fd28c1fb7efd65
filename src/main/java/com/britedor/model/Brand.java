/*
 * Describes a brand mapped from JSON by Gson: identity, name, logo and image addresses, an
 * unanswered count, a description and reward-plan settings. It is passed between Android
 * components as a Parcelable. Lombok supplies private field access, accessors, equality over every
 * field and a no-argument constructor. The Parcel writer and reader walk the same eleven fields in
 * one fixed order, so a new field must be inserted at the matching position in both.
 */
package com.britedor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.AccessLevel;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.FieldDefaults;

@FieldDefaults(level = AccessLevel.PRIVATE)
@Data
@EqualsAndHashCode
@NoArgsConstructor
public class Brand implements Parcelable {

    @Getter
    @Setter
    @Expose
    @SerializedName("id")
    int ID;

    @Getter
    @Setter @Expose @SerializedName("name")
    String name;

    @Expose(serialize = false)
    @SerializedName("is_rejected")
    @Getter
    @Setter
    boolean rejected;

    @Expose(serialize = false)
    @SerializedName("is_old")
    @Getter
    @Setter
    boolean old;

    @Getter @Setter @Expose @SerializedName("logo")
    String logoURL;

    @Getter
    @Setter @Expose @SerializedName("image")
    String imageURL;

    @Getter @Setter @Expose @SerializedName("unanswered")
    int unansweredQuestions;

    @Getter @Setter @Expose @SerializedName("description")
    String description;

    @Getter
    @Setter
    @Expose
    @SerializedName("reward_plan_enabled")
    boolean rewardPlanEnabled;

    @Getter
    @Setter
    @Expose
    @SerializedName("no_reward_description")
    String rewardDisabledDescription;

    @Getter
    @Setter
    @Expose
    @SerializedName("last_update")
    int lastUpdateTimestamp;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ID);
        dest.writeString(this.name);
        // Each flag travels as one byte, 1 for true and 0 for false, and the constructor rebuilds
        // it as byte != 0.
        dest.writeByte(this.rejected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.old ? (byte) 1 : (byte) 0);
        dest.writeString(this.logoURL);
        dest.writeString(this.imageURL);
        dest.writeInt(this.unansweredQuestions);
        dest.writeString(this.description);
        dest.writeByte(this.rewardPlanEnabled ? (byte) 1:(byte) 0);
        dest.writeString(this.rewardDisabledDescription);
        dest.writeInt(this.lastUpdateTimestamp);
    }

    protected Brand(Parcel in) {
        // Reads must mirror writeToParcel exactly. For example, swapping the name and logoURL
        // reads here would silently put the logo address into name.
        this.ID = in.readInt();
        this.name = in.readString();
        this.rejected = in.readByte() != 0;
        this.old = in.readByte() != 0;
        this.logoURL = in.readString();
        this.imageURL = in.readString();
        this.unansweredQuestions = in.readInt();
        this.description = in.readString();
        this.rewardPlanEnabled = in.readByte() != 0;
        this.rewardDisabledDescription = in.readString();
        this.lastUpdateTimestamp = in.readInt();
    }

    public static final Creator<Brand> CREATOR = new Creator<Brand>() {
        @Override
        public Brand createFromParcel(Parcel source) {
            return new Brand(source);
        }

        @Override
        public Brand[] newArray(int size) {
            return new Brand[size];
        }
    };
}
