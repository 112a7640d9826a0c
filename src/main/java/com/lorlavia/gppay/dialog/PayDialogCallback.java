/*
 * Two no-argument hooks an implementer supplies; neither returns a value.
 */
package com.lorlavia.gppay.dialog;

/**
 * 支付Dialog按钮回调接口
 */

public interface PayDialogCallback {
    void onCancel();

    void onConfirm();
}
