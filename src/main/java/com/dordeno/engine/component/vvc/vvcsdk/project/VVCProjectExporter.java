/*
 * Collects export settings through chained setters and exports a copy of the project's storyboard.
 * export duplicates the project storyboard into a new QStoryboard and passes the stored
 * resolution, fps, path, listener, watermark, stream size and project data to a
 * StoryboardExporter. That exporter is created on the first export and reused until release, so
 * settings must be in place before export is called.
 */
package com.dordeno.engine.component.vvc.vvcsdk.project;

import com.dordeno.engine.component.vvc.vvcsdk.XySDKClient;
import com.dordeno.engine.component.vvc.vvcsdk.api.IVVCExport;
import com.dordeno.engine.component.vvc.vvcsdk.api.IVVCExportOpListener;
import com.dordeno.engine.component.vvc.vvcsdk.util.VeMSize;
import com.dordeno.engine.component.vvc.vvcsdk.util.editor.export.WatermarkIdl;
import com.dordeno.engine.component.vvc.vvcsdk.util.editor.project.EditorProject;

import jallarix.engine.storyboard.QStoryboard;

public class VVCProjectExporter implements IVVCExport {

    public StoryboardExporter exporter;
    public String exportPath;
    public int resolution;
    public VeMSize streamSize;
    public EditorProject project;
    public int fps;
    public WatermarkIdl watermark;

    public VVCProjectExporter(EditorProject project, VeMSize streamsize) {
        this.streamSize = streamsize;
        this.project = project;
    }

    public void release() {
        if (exporter != null) {
            exporter.release();
            exporter = null;
        }
    }

    @Override
    public void cancelExport() {
        if (exporter != null) {
            exporter.cancel();
        }
    }

    @Override
    public void export(IVVCExportOpListener listener) {
        // With no project nothing happens and the listener is never called.
        if (project != null) {
            QStoryboard qStoryboard = new QStoryboard();
            // If the project has no storyboard, an empty new storyboard is exported.
            if (project.storyboard != null) {
                project.storyboard.duplicate(qStoryboard);
            }
            // release sets this to null, so the next export creates a fresh exporter.
            if (exporter == null) {
                exporter = new StoryboardExporter(XySDKClient.getInstance().getVEEngine());
            }
            exporter.setResolution(resolution)
                    .setFps(fps)
                    .setExportPath(exportPath)
                    .setListener(listener)
                    .setWatermark(watermark)
                    .setStreamSize(streamSize)
                    .setProjectData(project.projectData)
                    .startExport(qStoryboard);
        }
    }

    @Override
    public IVVCExport setExportPath(String path) {
        this.exportPath = path;
        return this;
    }

    @Override
    public IVVCExport setFps(int fps) {
        this.fps = fps;
        return this;
    }

    @Override
    public IVVCExport setResolution(int resolution) {
        this.resolution = resolution;
        return this;
    }

    @Override
    public IVVCExport setWatermarkIdlWrapper(WatermarkIdl watermarkIdl) {
        // A null argument is replaced by a watermark built from 0L, so this setter never leaves
        // the field null.
        if (watermarkIdl == null) {
            this.watermark = new WatermarkIdl(0L);
        } else {
            this.watermark = watermarkIdl;
        }
        return this;
    }
}
