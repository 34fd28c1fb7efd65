package com.britedor.event;

/**
 * This event gets raised when the questions in the
 * profile get updated.
 */
public class ProfileQuestionsUpdatedEvent {
    /**
     * Set once in the constructor; this count is the event's only state.
     */
    public final int newQuestionsCount;

    public ProfileQuestionsUpdatedEvent(int newQuestionsCount) {
        this.newQuestionsCount = newQuestionsCount;
    }
}
