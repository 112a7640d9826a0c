/*
 * Notifies when a face expression is gained, lost or switched.
 */
package com.lorlavia.mobile.tools.service.camera.listener;

public interface ICameraFaceExpressionListener {
    void onGetExpression();

    void onLostExpression();

    void onSwitchExpression();
}
