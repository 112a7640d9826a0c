/*
 * Asynchronous compositing contract: an implementation takes a VVCSourceModel and reports the
 * resulting model or a Throwable through CompositeCallback.
 */
package com.dordeno.engine.component.vvc.vvcsdk.api;

import com.dordeno.engine.component.vvc.vvcsdk.keep.Keep;
import com.dordeno.engine.component.vvc.vvcsdk.model.VVCSourceModel;

@Keep
public interface IVVCComposite {

    void composite(VVCSourceModel vvcSourceModel, CompositeCallback callback);

    interface CompositeCallback {

        void onSuccess(VVCSourceModel vvcSourceModel);

        void onFailure(Throwable throwable);
    }
}
