/*
 * A single-method interface, so Kotlin callers can pass a lambda. Each call carries the algorithm
 * type along with run-wide byte counts.
 */
package com.dordeno.mobile.component.ai.model;

/**
 * Byte progress of a model download run: index of count models, current of total bytes over all
 * of them.
 */
public interface DownloadProgressListener {
    void onProgress(int algoType, int index, int count, long current, long total);
}
