/*
 * Maps each question type's wire name to an enum constant and to the answer class that type uses,
 * with null where no answer class is given. getQuestionType does the reverse lookup from a wire
 * name.
 */
package com.britedor.model;

public enum QuestionType {
    SINGLE_ANSWER("single_answer", AnswerNumeric.class),
    OPEN_QUESTION("open_question", AnswerString.class),
    IMAGE_CHOICE("image_choice", AnswerNumeric.class),
    SLIDER("slider", AnswerNumeric.class),
    DATETIME("datetime", AnswerString.class),
    DATE("date", AnswerString.class),
    TIME("time", AnswerString.class),
    MULTI_ANSWER("multi_answer", AnswerNumericArray.class),
    RATING("rating", AnswerNumeric.class),
    NUMERIC("numeric", AnswerNumeric.class),
    PICTURE("picture", AnswerString.class),
    VIDEO("video", AnswerString.class),
    COMMENT("comment", null),
    POSTAL_CODE("postal_code", AnswerNumeric.class),
    POSTAL_CODE_NL("postal_code_nl", AnswerNumeric.class),
    BIRTH_YEAR("birth_year", AnswerNumeric.class),
    STATEMENT("statement", null),
    ORDER("sorting", null),
    SCALE("scale", null),
    ;

    /**
     * This field hides nothing of Enum.name(): ORDER.name() still returns "ORDER", while this
     * field and toString give "sorting".
     */
    public final String name;
    public final Class classType;

    QuestionType(String name, Class classType) {
        this.name = name;
        this.classType = classType;
    }

    public String toString() {
        return this.name;
    }

    /**
     * A linear, case-sensitive scan over all constants; an unknown or null value returns null,
     * since equals with null is false.
     */
    public static QuestionType getQuestionType(String value) {
        for (QuestionType questionType : QuestionType.values()) {
            if (questionType.name.equals(value)) {
                return questionType;
            }
        }
        return null;
    }
}
