/*
 * Holds one question's answer as a single string with optional custom text. Gson maps it to JSON,
 * and it travels between Android components as a Parcelable whose constructor reads fields in the
 * order writeToParcel wrote them.
 */
package com.britedor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Data
@EqualsAndHashCode
@NoArgsConstructor
public class AnswerString implements Answer, Parcelable {
    @Setter @Getter
    @Expose
    @SerializedName("question_id")
    private int questionId;
    @Getter  @Setter @Expose @SerializedName("answer")
    private String answer;
    @Getter  @Setter @Expose @SerializedName("custom_answer")
    private String customAnswer;

    @Override
    public boolean isAnswerSet(){
        // Only the main answer decides this, unlike the other answer types here: a customAnswer on
        // its own still leaves the question reported as unanswered.
        return (answer != null );
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as questionId, answer, customAnswer; either string may be null and
        // reads back as null.
        dest.writeInt(this.questionId);
        dest.writeString(this.answer);
        dest.writeString(this.customAnswer);
    }

    protected AnswerString(Parcel in) {
        this.questionId = in.readInt();
        this.answer = in.readString();
        this.customAnswer = in.readString();
    }
    public static final Creator<AnswerString> CREATOR = new Creator<AnswerString>() {
        @Override
        public AnswerString createFromParcel(Parcel source) {
            return new AnswerString(source);
        }

        @Override
        public AnswerString[] newArray(int size) {
            return new AnswerString[size];
        }
    };
}
