/*
 * List of image URLs under the JSON key images, carried through a Parcel; unlike the answer types,
 * it does not implement Answer.
 */
package com.britedor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class AnswerImages implements Parcelable {

    @Expose
    @SerializedName("images")
    private List<String> imageUrls;

    /**
     * The only public constructor; it stores the list reference as given.
     */
    public AnswerImages(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Paired with createStringArrayList in the Parcel constructor, so a null list comes back
        // null and a non-null one is rebuilt as a new ArrayList.
        dest.writeStringList(this.imageUrls);
    }

    protected AnswerImages(Parcel in) {
        this.imageUrls = in.createStringArrayList();
    }

    public static final Parcelable.Creator<AnswerImages> CREATOR = new Parcelable.Creator<AnswerImages>() {
        @Override
        public AnswerImages createFromParcel(Parcel source) {
            return new AnswerImages(source);
        }

        @Override
        public AnswerImages[] newArray(int size) {
            return new AnswerImages[size];
        }
    };
}
