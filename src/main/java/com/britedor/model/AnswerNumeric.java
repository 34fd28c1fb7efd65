/*
 * Numeric answer to one question that can carry free text in custom_answer instead; Gson maps it
 * to JSON and Parcel carries it between components.
 */
package com.britedor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class AnswerNumeric implements Answer, Parcelable {

    @Expose
    @SerializedName("question_id")
    private int questionId;
    /**
     * Boxed Integer, so null can mean no number was given.
     */
    @Expose
    @SerializedName("answer")
    private Integer answer;
    @Expose
    @SerializedName("custom_answer")
    private String customAnswer = null;

    /**
     * Counts as set when a number or custom text is present: answer 3 with no custom text is set,
     * and both null is not.
     */
    @Override
    public boolean isAnswerSet() { return answer != null || customAnswer != null; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.questionId);
        // writeValue and readValue keep a null Integer; the Parcel constructor must read id,
        // answer and then custom text in this order.
        dest.writeValue(this.answer);
        dest.writeString(this.customAnswer);
    }

    public AnswerNumeric() {
    }

    protected AnswerNumeric(Parcel in) {
        this.questionId = in.readInt();
        this.answer = (Integer) in.readValue(Integer.class.getClassLoader());
        this.customAnswer = in.readString();
    }

    public static final Parcelable.Creator<AnswerNumeric> CREATOR = new Parcelable.Creator<AnswerNumeric>() {
        @Override
        public AnswerNumeric createFromParcel(Parcel source) {
            return new AnswerNumeric(source);
        }

        @Override
        public AnswerNumeric[] newArray(int size) {
            return new AnswerNumeric[size];
        }
    };
}
