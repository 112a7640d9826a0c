package com.dordeno.mobile.engine.composite.task;

/**
 * A two-call lifecycle contract for a task: start it, then destroy it.
 */
public interface CompositeTaskApi {
    void start();

    void onDestroy();
}
