/*
 * Answer whose value is a file Uri tied to a question id, carried between components through a
 * Parcel.
 */
package com.britedor.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class AnswerFile implements Answer, Parcelable {

    @Expose
    @SerializedName("question_id")
    private int questionId;
    @SerializedName("answer")
    private Uri answer = null;

    @Override
    public boolean isAnswerSet() { return answer != null; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.questionId);
        // The Uri is written as a Parcelable and read back with Uri's class loader; a null Uri
        // comes back as null.
        dest.writeParcelable(this.answer, flags);
    }

    public AnswerFile() {
    }

    protected AnswerFile(Parcel in) {
        this.questionId = in.readInt();
        this.answer = in.readParcelable(Uri.class.getClassLoader());
    }

    public static final Parcelable.Creator<AnswerFile> CREATOR = new Parcelable.Creator<AnswerFile>() {
        @Override
        public AnswerFile createFromParcel(Parcel source) {
            return new AnswerFile(source);
        }

        @Override
        public AnswerFile[] newArray(int size) {
            return new AnswerFile[size];
        }
    };
}
