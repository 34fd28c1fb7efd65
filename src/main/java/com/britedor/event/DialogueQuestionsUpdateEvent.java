/*
 * Holds one final int, a new dialogue question count, set once at construction.
 */
package com.britedor.event;

public class DialogueQuestionsUpdateEvent {

    public final int newQuestionsCount;

    public DialogueQuestionsUpdateEvent(int newQuestionsCount) {
        this.newQuestionsCount = newQuestionsCount;
    }
}
