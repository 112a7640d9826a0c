/*
 * Outcome of a scan that returns no data: success, or a Throwable.
 */
package com.dordeno.engine.component.vvc.vvcsdk.api;

import com.dordeno.engine.component.vvc.vvcsdk.keep.Keep;

@Keep
public interface IVVCProjectScanCallback {

    void onSuccess();

    void onFailure(Throwable throwable);

}
