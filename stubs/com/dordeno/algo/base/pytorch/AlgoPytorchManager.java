package com.dordeno.algo.base.pytorch;

/**
 * Stand-in for the PyTorch inference backend of the AI libraries (com.dordeno.algo.base, a native
 * library not served by any registry). It answers only which major model version the backend
 * reads, the value the model manager also assumes when it cannot ask (2); it runs no model.
 */
public class AlgoPytorchManager {
    public static final int SUPPORT_MODEL_VERSION = 2;

    public static int getSupporthModelVersion() {
        return SUPPORT_MODEL_VERSION;
    }
}
