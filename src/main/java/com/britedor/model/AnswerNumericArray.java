/*
 * Holds one question's answer as a list of integers plus optional free text. Gson maps it to JSON
 * keys, and it travels between Android components as a Parcelable. writeToParcel and the protected
 * Parcel constructor must keep the same field order, because a Parcel is read back by position.
 * Android rebuilds instances through CREATOR.
 */
package com.britedor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Data
@EqualsAndHashCode
@NoArgsConstructor
public class AnswerNumericArray implements Answer, Parcelable {
    @Setter @Getter
    @Expose
    @SerializedName("question_id")
    private int questionId;
    @Getter  @Setter
    @Expose
    @SerializedName("answer")
    private ArrayList<Integer> answer;
    @Getter  @Setter
    @Expose
    @SerializedName("custom_answer")
    private String customAnswer = null;

    @Override
    public boolean isAnswerSet(){
        return (answer != null) || (customAnswer != null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as questionId, then answer, then customAnswer, and the constructor
        // below reads them in exactly this order.
        dest.writeInt(this.questionId);
        dest.writeList(this.answer);
        dest.writeString(this.customAnswer);
    }
    protected AnswerNumericArray(Parcel in) {
        this.questionId = in.readInt();
        // A list written as null reads back as null, so an unanswered question stays unanswered.
        this.answer = in.readArrayList(Integer.class.getClassLoader());
        this.customAnswer = in.readString();
    }
    public static final Creator<AnswerNumericArray> CREATOR = new Creator<AnswerNumericArray>() {
        @Override
        public AnswerNumericArray createFromParcel(Parcel source) {
            return new AnswerNumericArray(source);
        }

        @Override
        public AnswerNumericArray[] newArray(int size) {
            return new AnswerNumericArray[size];
        }
    };
}
