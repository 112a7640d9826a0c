/*
 * Describes the state of one export, identified by its path, as an integer status code. Each of
 * the four static factories sets one code, and the matching is-method tests for that code. Only
 * ofProgress fills message and progress; the other factories leave them null and 0.
 */
package com.dordeno.vivashow.eventbus;

public class ExportStatusEvent {
    public String path;
    /**
     * 0 means progress, 1 cancelled, 2 done and 3 failed. Because the field is public, any other
     * value makes every is-method return false.
     */
    public int status;

    public String message;
    public int progress;


    public int getProgress() {
        return progress;
    }

    public String getMessage() {
        return message;
    }

    public String getPath() {
        return path;
    }

    public ExportStatusEvent() {
    }

    public static ExportStatusEvent ofProgress(String path, String msg, int progress) {
        ExportStatusEvent event = new ExportStatusEvent();
        event.path = path;
        event.status = 0;
        event.progress = progress;
        event.message = msg;

        return event;
    }

    public static ExportStatusEvent ofCancelled(String path) {
        ExportStatusEvent event = new ExportStatusEvent();
        event.path = path;
        event.status = 1;

        return event;
    }

    public static ExportStatusEvent ofDone(String path) {
        ExportStatusEvent event = new ExportStatusEvent();
        event.path = path;
        event.status = 2;

        return event;
    }

    public static ExportStatusEvent ofFailed(String path) {
        ExportStatusEvent event = new ExportStatusEvent();
        event.path = path;
        event.status = 3;

        return event;
    }

    public boolean isDone() {
        return status == 2;
    }

    public boolean isProgress() {
        return status == 0;
    }

    public boolean isCancelled() {
        return status == 1;
    }

    public boolean isFailed() {
        return status == 3;
    }
}
