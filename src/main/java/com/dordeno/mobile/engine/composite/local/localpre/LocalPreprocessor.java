/*
 * Common contract that lets LocalPre free each local preprocessor through release.
 */
package com.dordeno.mobile.engine.composite.local.localpre;

public interface LocalPreprocessor {
    void release();
}
