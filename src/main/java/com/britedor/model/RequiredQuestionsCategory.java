/*
 * Gson reads required questions into one list; the list stays null when the JSON has no questions
 * key.
 */
package com.britedor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A category of required questions.
 */
@Data
@NoArgsConstructor
public class RequiredQuestionsCategory {

    @Expose @SerializedName("questions") private ArrayList<Question> questions;
}
