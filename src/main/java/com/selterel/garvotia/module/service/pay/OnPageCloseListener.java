/*
 * A callback with no arguments: finish carries no purchase outcome.
 */
package com.selterel.garvotia.module.service.pay;

/**
 * Told when the pay page started by startPayActivity has closed.
 */
public interface OnPageCloseListener {
    void finish();
}
