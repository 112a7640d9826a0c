/*
 * Outcome of loading a project: the IVVCProject, or a Throwable.
 */
package com.dordeno.engine.component.vvc.vvcsdk.api;

import com.dordeno.engine.component.vvc.vvcsdk.keep.Keep;

@Keep
public interface IVVCProjectLoadCallback {

    void onSuccess(IVVCProject ivvcProject);

    void onFailure(Throwable throwable);
}
