/*
 * Controls an editor action bar: Type switches between a progress mode, a no-progress mode and
 * Gone, and the progress value is set alongside a total.
 */
package com.lorlavia.mobile.tools.service.tool.editor;

public interface EditorActionBarControl {
    void setType(Type type);
    void setProgress(int progress);
    void setTotalProgress(int totalProgress);

    enum Type{
        HasProgress,
        NoProgress,
        Gone,
    }
}
