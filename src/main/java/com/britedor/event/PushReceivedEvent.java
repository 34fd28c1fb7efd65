package com.britedor.event;

/**
 * This event gets raised when a push message was received.
 */
public class PushReceivedEvent {

    /**
     * Brand id of the received push; final, so the event never changes.
     */
    public final int brandID;

    public PushReceivedEvent(int brandID) {
        this.brandID = brandID;
    }
}
