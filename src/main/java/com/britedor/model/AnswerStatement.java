/*
 * Holds one question's answer as a map from integer keys to int arrays, with optional free text,
 * for Gson JSON mapping and Android Parcel transport. The map goes through Java serialization
 * rather than typed Parcel calls, and the Parcel constructor casts it back. Both sides must keep
 * the same field order.
 */
package com.britedor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Data
@EqualsAndHashCode
@NoArgsConstructor
public class AnswerStatement implements Answer, Parcelable {
    @Setter
    @Getter
    @Expose
    @SerializedName("question_id")
    private int questionId;
    @Getter
    @Setter
    @Expose
    @SerializedName("answer")
    private HashMap<Integer,int[]> answer;
    @Getter
    @Setter
    @Expose
    @SerializedName("custom_answer")
    private String customAnswer = null;

    @Override
    public boolean isAnswerSet(){
        // The answer counts as set when either the map or the custom text is non-null, so an empty
        // map still counts.
        return (answer != null || customAnswer != null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.questionId);
        dest.writeSerializable(this.answer);
        dest.writeString(this.customAnswer);
    }

    protected AnswerStatement(Parcel in) {
        this.questionId = in.readInt();
        // readSerializable returns an Object, so the map type is restored by this cast, and a null
        // map written above reads back as null.
        this.answer = (HashMap<Integer,int[]>) in.readSerializable();
        this.customAnswer = in.readString();
    }
    public static final Creator<AnswerStatement> CREATOR = new Creator<AnswerStatement>() {
        @Override
        public AnswerStatement createFromParcel(Parcel source) {
            return new AnswerStatement(source);
        }

        @Override
        public AnswerStatement[] newArray(int size) {
            return new AnswerStatement[size];
        }
    };
}
