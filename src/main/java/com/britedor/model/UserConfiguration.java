/*
 * Holds per-user settings read from JSON through Gson field names and passed between Android
 * components as a Parcelable. Lombok generates the accessors, while the hand-written boolean
 * methods treat a missing value as false. The parcel constructor must read fields in exactly the
 * order writeToParcel writes them.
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
public class UserConfiguration implements Parcelable {
  /**
   * Default for profileQuestions, so an instance built without that key reports false from
   * hasProfileQuestions.
   */
  public static final Boolean HAS_PROFILE_QUESTIONS = null;

  @Expose @SerializedName("pause") private Boolean pause = null;
  @Expose @SerializedName("pause_days") private Integer pauseDays = null;
  @Expose @SerializedName("file_host") private String fileHost = null;
  @Expose @SerializedName("imageServerUrl") private String imageServerUrl = null;
  @Expose @SerializedName("accept_all_brands") private Boolean acceptAllBrands = null;
  @Expose @SerializedName("lang") private String language = null;
  @Expose @SerializedName("has_profile_questions")
  private Boolean profileQuestions = HAS_PROFILE_QUESTIONS;

  /**
   * Returns the first constant in declaration order when pause is null or false. Otherwise it
   * returns the constant whose days equals pauseDays: for example, pause true with 7 days picks
   * the one with days 7. It returns null if none matches.
   */
  public PauseDialoguesDuration getPauseDialoguesDuration() {
    for (PauseDialoguesDuration duration : PauseDialoguesDuration.values()) {
      if (pause == null
          || !pause
          || getPauseDays() == duration.days) return duration;
    }
    return null;
  }

  public boolean isPause() {
    return pause != null && pause;
  }

  public boolean isAcceptAllBrands() {
    return acceptAllBrands != null && acceptAllBrands;
  }

  public boolean hasProfileQuestions() {
    return profileQuestions != null && profileQuestions;
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * writeValue is used for the wrapper fields because it records a type tag and so keeps null
   * distinct from false or zero.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(this.pause);
    dest.writeValue(this.pauseDays);
    dest.writeString(this.fileHost);
    dest.writeString(this.imageServerUrl);
    dest.writeValue(this.acceptAllBrands);
    dest.writeString(this.language);
    dest.writeValue(this.profileQuestions);
  }

  protected UserConfiguration(Parcel in) {
    this.pause = (Boolean) in.readValue(Boolean.class.getClassLoader());
    this.pauseDays = (Integer) in.readValue(Integer.class.getClassLoader());
    this.fileHost = in.readString();
    this.imageServerUrl = in.readString();
    this.acceptAllBrands = (Boolean) in.readValue(Boolean.class.getClassLoader());
    this.language = in.readString();
    this.profileQuestions = (Boolean) in.readValue(Boolean.class.getClassLoader());
  }

  public static final Parcelable.Creator<UserConfiguration> CREATOR = new Parcelable.Creator<UserConfiguration>() {
    @Override public UserConfiguration createFromParcel(Parcel source) {
      return new UserConfiguration(source);
    }

    @Override public UserConfiguration[] newArray(int size) {
      return new UserConfiguration[size];
    }
  };
}
