/*
 * A single-method handle, returned by the downloader factories, that lets callers cancel the task.
 */
package com.dordeno.mobile.component.ai.model;

public interface CheckTask {
    void cancel();
}
