/*
 * Callbacks an export reports through: start, integer progress, output path and duration, error
 * code, cancellation, and engine session state.
 */
package com.dordeno.engine.component.vvc.vvcsdk.api;

import com.dordeno.engine.component.vvc.vvcsdk.keep.Keep;

import jallarix.engine.base.QSessionState;

@Keep
public interface IVVCExportOpListener {
    void onPreExport();

    void onGoingExport(int progress);

    void onFinishExport(String path, long duration);

    void onFailExport(int errorCode);

    void onCancelExport();

    void onSessionStatus(QSessionState sessionState);
}
