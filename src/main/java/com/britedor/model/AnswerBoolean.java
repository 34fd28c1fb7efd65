/*
 * Yes/no answer to one question; Gson maps it to question_id and answer, and Parcel carries it
 * between components.
 */
package com.britedor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class AnswerBoolean implements Answer, Parcelable {

    @Expose
    @SerializedName("question_id")
    private int questionId;
    /**
     * Boxed Boolean, so null means unanswered and isAnswerSet relies on that; false still counts
     * as set.
     */
    @Expose
    @SerializedName("answer")
    private Boolean answer;

    @Override
    public boolean isAnswerSet() { return answer != null; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.questionId);
        // writeValue keeps a null Boolean, and readValue brings it back as null; the constructor
        // reads the id and then the answer, in this order.
        dest.writeValue(this.answer);
    }

    public AnswerBoolean() {
    }

    protected AnswerBoolean(Parcel in) {
        this.questionId = in.readInt();
        this.answer = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Parcelable.Creator<AnswerBoolean> CREATOR = new Parcelable.Creator<AnswerBoolean>() {
        @Override
        public AnswerBoolean createFromParcel(Parcel source) {
            return new AnswerBoolean(source);
        }

        @Override
        public AnswerBoolean[] newArray(int size) {
            return new AnswerBoolean[size];
        }
    };
}
