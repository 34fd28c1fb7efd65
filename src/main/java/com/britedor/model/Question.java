/*
 * Holds one question as read from JSON, together with the answer attached to it, and carries it
 * between Android components as a Parcel. QuestionDeserializer first lets a plain Gson fill the
 * fields, then reads the same JSON's "answer" (and for numeric types "custom_answer") into an
 * Answer subclass chosen by the type string. writeToParcel and the Parcel constructor must handle
 * the same fields in the same order. The attached answer is not among those fields, so a parcel
 * round trip leaves it null.
 */
package com.britedor.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class Question implements Parcelable {

    public static final String TAG = Question.class.getSimpleName();

    public static final boolean CONSIDER_ALL_RESULTS_AS_PRIVATE = false;

    @Expose(serialize = true, deserialize = true)
    @SerializedName("id")
    private int id;

    @Expose(serialize = true, deserialize = true)
    @SerializedName("short_title")
    private String shortTitle;

    @Expose(serialize = true, deserialize = true)
    @SerializedName("title")
    private String title;

    @Expose(serialize = true, deserialize = true)
    @SerializedName("allow_custom_answer")
    private boolean allowCustomAnswer;

    @Expose(serialize = true, deserialize = true)
    @SerializedName("hint")
    private String hint;

    @Expose(serialize = true, deserialize = true)
    @SerializedName("type")
    private String type;

    @Expose(serialize = true, deserialize = true)
    @SerializedName("created")
    private String created;

    @Expose(serialize = true, deserialize = true)
    @SerializedName("published")
    private boolean published;

    @Expose(serialize = true, deserialize = true)
    @SerializedName("required")
    private boolean required;

    /**
     * Attached answer, reached through setAnswer and getAnswer; it has no SerializedName and is
     * not parceled, so QuestionDeserializer is the shown place that fills it.
     */
    private Answer _answer;

    /**
     * Boxed so that a missing bound stays null; the Parcel code uses writeValue and readValue so
     * that null survives the round trip.
     */
    @Expose(serialize = true, deserialize = true)
    @SerializedName("min")
    private Integer min;

    @Expose(serialize = true, deserialize = true)
    @SerializedName("max")
    private Integer max;

    @Expose(serialize = true, deserialize = true)
    @SerializedName("custom_answer")
    private String customAnswer;

    @Expose(serialize = true, deserialize = true)
    @SerializedName("message")
    private String message;

    @Expose(serialize = true, deserialize = true)
    @SerializedName("options")
    private ArrayList<QuestionOption> options;

    @Expose(serialize = true, deserialize = true)
    @SerializedName("geo_fence")
    private GeoFence geoFence;

    @Expose(serialize = true, deserialize = true)
    @SerializedName("skippable")
    private boolean skippable;

    @Expose
    @SerializedName("skipped")
    private boolean skipped;

    @Expose(serialize = true, deserialize = true)
    @SerializedName("private")
    private boolean privateQuestion;

    @Expose
    @SerializedName("image")
    private String imageUrl;

    @Expose(serialize = true, deserialize = true)
    @SerializedName("extra_data")
    private ExtraData extraData;

    @Expose(serialize = true, deserialize = true)
    @SerializedName("stats")
    private Stats stats;

    /**
     * Gson uses this no-arg constructor, so these defaults remain for any key missing from the
     * JSON; for example a question with no "skipped" key ends up with skipped true.
     */
    public Question() {
        _answer = null;
        customAnswer = null;
        // Starts as an empty list, but a setter call can still make it null, which is why
        // getOptions checks for null.
        options = new ArrayList<>();
        geoFence = null;
        skippable = false;
        // A question counts as skipped by default
        skipped = true;
        privateQuestion = false;
        imageUrl = null;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, with booleans as bytes where
     * any non-zero value means true; changing one method without the other shifts every later
     * field.
     */
    protected Question(Parcel in) {
        id = in.readInt();
        shortTitle = in.readString();
        title = in.readString();
        allowCustomAnswer = in.readByte() != 0;
        hint = in.readString();
        type = in.readString();
        created = in.readString();
        published = in.readByte() != 0;
        required = in.readByte() != 0;
        // readValue with the Integer class loader restores either null or the boxed value that
        // writeValue stored.
        min = (Integer) in.readValue(Integer.class.getClassLoader());
        max = (Integer) in.readValue(Integer.class.getClassLoader());
        customAnswer = in.readString();
        message = in.readString();
        // Each option is rebuilt through QuestionOption.CREATOR, matching writeTypedList on the
        // write side.
        options = in.createTypedArrayList(QuestionOption.CREATOR);
        geoFence = in.readParcelable(GeoFence.class.getClassLoader());
        skippable = in.readByte() != 0;
        skipped = in.readByte() != 0;
        privateQuestion = in.readByte() != 0;
        imageUrl = in.readString();
        extraData = in.readParcelable(ExtraData.class.getClassLoader());
        stats = in.readParcelable(Stats.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(shortTitle);
        dest.writeString(title);
        // Booleans go out as one byte, 1 or 0.
        dest.writeByte((byte) (allowCustomAnswer ? 1 : 0));
        dest.writeString(hint);
        dest.writeString(type);
        dest.writeString(created);
        dest.writeByte((byte) (published ? 1 : 0));
        dest.writeByte((byte) (required ? 1 : 0));
        dest.writeValue(min);
        dest.writeValue(max);
        dest.writeString(customAnswer);
        dest.writeString(message);
        dest.writeTypedList(options);
        dest.writeParcelable(geoFence, flags);
        dest.writeByte((byte) (skippable ? 1 : 0));
        dest.writeByte((byte) (skipped ? 1 : 0));
        dest.writeByte((byte) (privateQuestion ? 1 : 0));
        dest.writeString(imageUrl);
        dest.writeParcelable(extraData, flags);
        dest.writeParcelable(stats, flags);
    }

    @Override
    public String toString() {
        // Returns the title alone, which is null when none was set.
        return getTitle();
    }

    /**
     * True only when an answer is attached and that answer reports itself as set; the null check
     * runs first so the second call cannot throw.
     */
    public boolean hasAnswerSet() {
        if (getAnswer() == null) {
            return false;
        }

        if (!getAnswer().isAnswerSet()) {
            return false;
        }

        return true;
    }

    public void setAnswer(Answer answer) {
        _answer = answer;
    }

    public Answer getAnswer() {
        return _answer;
    }

    /**
     * Returns the stored list itself, so edits to it change this question; when options is null, a
     * new empty list comes back on every call, and adding to it stores nothing.
     */
    public List<QuestionOption> getOptions() {
        if (options != null) {
            return options;
        }

        return new ArrayList<>();
    }

    public boolean isPrivateQuestion() {
        return privateQuestion;
    }

    /**
     * Used by Parcel to rebuild questions through the Parcel constructor.
     */
    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };

    /**
     * Builds a Question from JSON and attaches an answer whose class depends on the question's
     * type string.
     */
    public static class QuestionDeserializer implements JsonDeserializer<Question> {
        @Override
        public Question deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject jsonObject = json.getAsJsonObject();
            // A fresh Gson rather than the context, so that parsing the Question does not re-enter
            // this deserializer if it is registered for Question.
            Gson gson = new Gson();

            Question question = gson.fromJson(json, Question.class);

            Log.d(TAG, "Parsing question: " + json);

            // With no type string, no answer is attached and _answer stays null.
            if (question.getType() != null) {
                String questionType = question.getType();
                try {
                    // Types answered with one integer; a type string matching none of the three
                    // groups leaves the answer null.
                    if (questionType.equals(QuestionType.NUMERIC.name) || questionType.equals(QuestionType.RATING.name)
                            || questionType.equals(QuestionType.SINGLE_ANSWER.name) || questionType.equals(QuestionType.SLIDER.name) || questionType.equals(QuestionType.IMAGE_CHOICE.name)
                            || questionType.equals(QuestionType.POSTAL_CODE.name) || questionType.equals(QuestionType.POSTAL_CODE_NL.name)
                                || questionType.equals(QuestionType.BIRTH_YEAR.name)) {
                        AnswerNumeric answerNumeric = new AnswerNumeric();
                        answerNumeric.setQuestionId(question.getId());
                        // Falls back to no answer if the value cannot be parsed
                        try {
                            // Worked cases: "answer": 3 gives 3; a missing key makes get return
                            // null, and Gson returns null without throwing; "answer": "abc"
                            // throws, and the catch sets null.
                            answerNumeric.setAnswer(gson.fromJson(jsonObject.get("answer"), Integer.class));
                        } catch (Exception e) {
                            answerNumeric.setAnswer(null);
                        }
                        try {
                            // The plain Gson pass has already stored the same "custom_answer" on
                            // the question, so the value ends up in both places.
                            answerNumeric.setCustomAnswer(gson.fromJson(jsonObject.get("custom_answer"), String.class));
                        } catch (Exception e) {
                            answerNumeric.setCustomAnswer(null);
                        }
                        question.setAnswer(answerNumeric);
                    } else if (questionType.equals(QuestionType.OPEN_QUESTION.name) || questionType.equals(QuestionType.DATETIME.name)
                            || questionType.equals(QuestionType.DATE.name) || questionType.equals(QuestionType.TIME.name) || questionType.equals(QuestionType.PICTURE.name)
                                || questionType.equals(QuestionType.VIDEO.name)) {
                        // Types answered with one string, with the same null fallback as the
                        // numeric branch.
                        AnswerString answerString = new AnswerString();
                        answerString.setQuestionId(question.getId());
                        // Falls back to no answer if the value cannot be parsed
                        try {
                            answerString.setAnswer(gson.fromJson(jsonObject.get("answer"), String.class));
                        } catch (Exception e) {
                            answerString.setAnswer(null);
                        }
                        question.setAnswer(answerString);
                    } else if (questionType.equals(QuestionType.MULTI_ANSWER.name)) {
                        AnswerNumericArray answerNumericArray = new AnswerNumericArray();
                        answerNumericArray.setQuestionId(question.getId());
                        // Falls back to an empty list if the value cannot be parsed
                        try {
                            // For "answer": [1, 4] the list is [1, 4]; a missing key yields null
                            // rather than the empty list, since only a thrown exception reaches
                            // the fallback.
                            answerNumericArray.setAnswer((ArrayList<Integer>) gson.fromJson(jsonObject.get("answer"), new TypeToken<ArrayList<Integer>>() {
                            }.getType()));
                        } catch (Exception e) {
                            answerNumericArray.setAnswer(new ArrayList<Integer>());
                        }
                        question.setAnswer(answerNumericArray);
                    }
                } catch (Exception e) {
                    // Each branch calls setAnswer last, so a failure caught here leaves the
                    // question without an answer; the question is still returned.
                    Log.e(TAG, "Could not parse answer [question='" + question.getTitle() + "']: " + e.getLocalizedMessage());
                }
            }

            return question;
        }
    }
}
