/*
 * Callbacks for a main-thread block starting and ending, with its duration.
 */
package com.dordeno.mobile.component.perf.inspector.block;

import androidx.annotation.WorkerThread;

public interface BlockListener {
    @WorkerThread
    void onBlockStart();

    @WorkerThread
    void onBlockEnd(long blockDuration);
}
