/*
 * Contract for answer types: a question id plus a check that a value is present.
 */
package com.britedor.model;

public interface Answer {
    int getQuestionId();
    void setQuestionId(int questionId);
    boolean isAnswerSet();
}
