/*
 * Pairs a message with a success flag, plus a flagged marker. The two-argument constructor leaves
 * flagged false, and the three-argument constructor sets all three values.
 */
package com.dordeno.vivashow.eventbus;

public class StatusEvent {
    public String message;
    public boolean success;
    /**
     * Stays false unless the three-argument constructor or a direct write to this public field
     * sets it.
     */
    public boolean flagged = false;

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public StatusEvent(String message, boolean success) {
        this.message = message;
        this.success = success;
    }

    public StatusEvent(String message, boolean success, boolean flagged) {
        this.message = message;
        this.success = success;
        this.flagged = flagged;
    }
}
