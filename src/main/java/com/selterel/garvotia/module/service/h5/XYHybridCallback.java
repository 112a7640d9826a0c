/*
 * Abstract receiver for a hybrid page's result code and data Intent, shaped like an Activity
 * result.
 */
package com.selterel.garvotia.module.service.h5;

import android.content.Intent;

/**
 * Result of a hybrid page, as the page hands it back to its caller.
 */
public abstract class XYHybridCallback {
    public abstract void onHybridResult(int resultCode, Intent data);
}
