/*
 * Holds a question's answer statistics as an untyped value and supplies a Gson deserializer that
 * picks the concrete statistics shape from the JSON keys it finds. The deserializer first unwraps
 * an object's "results" member, and an "options" array inside that when present. It then either
 * reads an array by looking at its first element's keys, or reads a plain object as a numeric
 * summary. Callers must check the runtime type of stats, since it is an ArrayList of one of the
 * value classes or a single QuestionStatsNumericValue.
 */
package com.britedor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import lombok.Data;
import lombok.NonNull;

@Data
public class QuestionStats implements Parcelable {
    @NonNull private Object stats;

    public QuestionStats(Object stats) {
        this.stats = stats;
    }

    protected QuestionStats(Parcel in) {}

    public static final Creator<QuestionStats> CREATOR = new Creator<QuestionStats>() {
        @Override
        public QuestionStats createFromParcel(Parcel in) {
            return new QuestionStats(in);
        }

        @Override
        public QuestionStats[] newArray(int size) {
            return new QuestionStats[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {}

    /**
     * Declared for Object so it can return either a QuestionStats or null when no known shape
     * matches.
     */
    public static class QuestionStatsDeserializer implements JsonDeserializer<Object> {
        public static final String TAG = QuestionStatsDeserializer.class.getSimpleName();

        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // GSON instance
            Gson gson = new Gson();

            // Check if json is object
            if (json.isJsonObject()) {
                // The "results" member replaces the element being read, so a wrapper object such
                // as {"results": [...]} is handled the same as a bare array.
                json = json.getAsJsonObject().get("results");

                // If json (results) is object also look for array ("options")
                if (json.isJsonObject()) {
                    // When "results" is an object without "options", it stays an object and falls
                    // through to the numeric branch below.
                    json = json.getAsJsonObject();
                    if (((JsonObject) json).has("options")) {
                        json = ((JsonObject) json).getAsJsonArray("options");
                    }
                }
            }

            // Check if json is array
            if (json.isJsonArray()) {
                JsonArray jsonArray = json.getAsJsonArray();
                // A question with no answers yet has no elements, and so an empty list of values.
                if (jsonArray.size() == 0) {
                    return new QuestionStats(new ArrayList<>());
                }

                // Only the first element is inspected, and the whole array is then parsed as that
                // element's class.
                JsonElement jsonElement = jsonArray.get(0);
                if (! jsonElement.isJsonObject()) {
                    // A first element that is a number or string matches no known shape, so null
                    // is returned.
                    return null;
                }

                JsonObject jsonObject = jsonElement.getAsJsonObject();
                // Slider is tested before choice because slider elements also carry "value":
                // {"from":0,"to":10,"value":3.5} is a slider bucket, while
                // {"value":"Yes","percent":40} lacks from and to and reaches the choice branch.
                if (jsonObject.has("from") && jsonObject.has("to") && jsonObject.has("value")) {
                    // QuestionStatsSliderValue[]
                    ArrayList<QuestionStatsSliderValue> questionStatsSliderValues = gson.fromJson(jsonArray, new TypeToken<ArrayList<QuestionStatsSliderValue>>(){}.getType());
                    return new QuestionStats(questionStatsSliderValues);
                } else if (jsonObject.has("value") && jsonObject.has("percent")) {
                    // QuestionStatsChoiceValue[]
                    ArrayList<QuestionStatsChoiceValue> questionStatsChoiceValues = gson.fromJson(jsonArray, new TypeToken<ArrayList<QuestionStatsChoiceValue>>(){}.getType());
                    return new QuestionStats(questionStatsChoiceValues);
                } else if (jsonObject.has("word") && jsonObject.has("percent")) {
                    // QuestionStatsWordsValue[]
                    ArrayList<QuestionStatsWordsValue> questionStatsWordsValues = gson.fromJson(jsonArray, new TypeToken<ArrayList<QuestionStatsWordsValue>>(){}.getType());
                    return new QuestionStats(questionStatsWordsValues);
                } else if (jsonObject.has("result")) {
                    // QuestionStatsStatementValue[]
                    ArrayList<QuestionStatsStatementValue> questionStatsStatementValues = gson.fromJson(jsonArray, new TypeToken<ArrayList<QuestionStatsStatementValue>>(){}.getType());
                    return new QuestionStats(questionStatsStatementValues);
                } else if (jsonObject.has("statement") && (jsonObject.has("percent") || jsonObject.has("count"))) {
                    // QuestionStatsSortingValue[]
                    ArrayList<QuestionStatsSortingValue> questionStatsSortingValues = gson.fromJson(jsonArray, new TypeToken<ArrayList<QuestionStatsSortingValue>>() {
                    }.getType());
                    return new QuestionStats(questionStatsSortingValues);
                }
            } else {
                // A summary object such as {"answer":12,"average":4.5} becomes a single
                // QuestionStatsNumericValue rather than a list.
                JsonObject jsonObject = json.getAsJsonObject();
                if (jsonObject.has("answer") && jsonObject.has("average")) {
                    // QuestionStatsNumericValue
                    QuestionStatsNumericValue questionStatsNumericValue = gson.fromJson(jsonObject, QuestionStatsNumericValue.class);
                    return new QuestionStats(questionStatsNumericValue);
                }
            }

            // Reached when an array's first object matches none of the key sets, or an object
            // lacks "answer" or "average".
            return null;
        }
    }
}
