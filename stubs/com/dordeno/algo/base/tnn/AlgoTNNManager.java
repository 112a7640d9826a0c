package com.dordeno.algo.base.tnn;

/**
 * Stand-in for the TNN inference backend of the AI libraries (com.dordeno.algo.base, a native
 * library not served by any registry). It answers only which major model version the backend
 * reads, the value the model manager also assumes when it cannot ask (2); it runs no model.
 */
public class AlgoTNNManager {
    public static final int SUPPORT_MODEL_VERSION = 2;

    public static int getSupportModelVersion() {
        return SUPPORT_MODEL_VERSION;
    }
}
