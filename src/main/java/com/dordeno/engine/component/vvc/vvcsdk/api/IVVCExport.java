/*
 * Export setup in builder style: each setter returns an IVVCExport so calls chain, then export
 * runs the job and reports to the given listener.
 */
package com.dordeno.engine.component.vvc.vvcsdk.api;

import com.dordeno.engine.component.vvc.vvcsdk.keep.Keep;
import com.dordeno.engine.component.vvc.vvcsdk.util.editor.export.WatermarkIdl;

@Keep
public interface IVVCExport {

    IVVCExport setResolution(int resolution);

    IVVCExport setFps(int fps);

    IVVCExport setWatermarkIdlWrapper(WatermarkIdl idlWrapper);

    IVVCExport setExportPath(String path);

    void export(IVVCExportOpListener listener);

    void cancelExport();
}
