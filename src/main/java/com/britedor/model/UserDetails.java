/*
 * Carries the account data for one user, mapped from JSON keys by Gson and sent across Android
 * components as a Parcelable. Lombok supplies accessors and equality. The parcel constructor reads
 * each field in the same order, and with the same read call, that writeToParcel writes it; a
 * mismatch shifts every later field.
 */
package com.britedor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class UserDetails implements Parcelable {
  @Expose @SerializedName("msisdn") private String msisdn = null;
  @Expose @SerializedName("uuid") private String uuid = null;
  @Expose @SerializedName("referral_code") private String referralCode = null;
  @Expose @SerializedName("other_brands") private Boolean otherBrands = null;
  @Expose @SerializedName("bank_account_name") private String bankAccountName = null;
  @Expose @SerializedName("bank_account_number") private String bankAccountNumber = null;
  @Expose @SerializedName("balance") private Integer balance = null;
  @Expose @SerializedName("created") private String createdDateString = null;
  @Expose @SerializedName("active") private Boolean active = null;
  /**
   * Primitive, so a missing JSON key leaves 0 rather than null; the same holds for id, and
   * canSwitchBrands defaults to false.
   */
  @Expose @SerializedName("brand_id") private int brandId = 0;
  @Expose @SerializedName("can_switch_brands") private boolean canSwitchBrands = false;
  @Expose @SerializedName("email") private String email = null;
  @Expose @SerializedName("id") private int id = 0;
  @Expose @SerializedName("name") private String name = null;
  @Expose @SerializedName("roles") private ArrayList<String> roles = null;

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Nullable wrappers go through writeValue so null survives the round trip, while the primitive
   * fields use writeInt and writeByte directly.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.msisdn);
    dest.writeString(this.uuid);
    dest.writeString(this.referralCode);
    dest.writeValue(this.otherBrands);
    dest.writeString(this.bankAccountName);
    dest.writeString(this.bankAccountNumber);
    dest.writeValue(this.balance);
    dest.writeString(this.createdDateString);
    dest.writeValue(this.active);
    dest.writeInt(this.brandId);
    // Parcel has no boolean writer here, so true is stored as byte 1 and false as 0; the reader
    // treats any nonzero byte as true.
    dest.writeByte(this.canSwitchBrands ? (byte) 1 : (byte) 0);
    dest.writeString(this.email);
    dest.writeInt(this.id);
    dest.writeString(this.name);
    // A null roles list is written as a length of -1 and comes back as null from
    // createStringArrayList.
    dest.writeStringList(this.roles);
  }

  protected UserDetails(Parcel in) {
    this.msisdn = in.readString();
    this.uuid = in.readString();
    this.referralCode = in.readString();
    this.otherBrands = (Boolean) in.readValue(Boolean.class.getClassLoader());
    this.bankAccountName = in.readString();
    this.bankAccountNumber = in.readString();
    this.balance = (Integer) in.readValue(Integer.class.getClassLoader());
    this.createdDateString = in.readString();
    this.active = (Boolean) in.readValue(Boolean.class.getClassLoader());
    this.brandId = in.readInt();
    this.canSwitchBrands = in.readByte() != 0;
    this.email = in.readString();
    this.id = in.readInt();
    this.name = in.readString();
    this.roles = in.createStringArrayList();
  }

  public static final Parcelable.Creator<UserDetails> CREATOR = new Parcelable.Creator<UserDetails>() {
    @Override public UserDetails createFromParcel(Parcel source) {
      return new UserDetails(source);
    }

    @Override public UserDetails[] newArray(int size) {
      return new UserDetails[size];
    }
  };
}
