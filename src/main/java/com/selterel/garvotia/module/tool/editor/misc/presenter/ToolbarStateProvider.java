/*
 * Holds the activity template ids taken from launch parameters and schedules the editor tab and
 * animation that select them. applyActivities fills the ids, and setRequest provides the callback.
 * After that, scheduleEditorTab posts the selection work, and onRelease cancels it.
 */
package com.selterel.garvotia.module.tool.editor.misc.presenter;

import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.lorlavia.mobile.tools.service.tool.editor.tabservice.ILyricsThemeEditorTab;
import com.lorlavia.mobile.tools.service.tool.editor.tabservice.IStickerEditorTab;
import com.lorlavia.mobile.tools.service.tool.editor.tabservice.IThemeEditorTab;
import com.lorlavia.mobile.tools.service.tool.launcher.ToolActivitiesParams;

import java.util.List;

public interface ToolbarStateProvider {

    /**
     * Parses the launch parameters; it must run before scheduleEditorTab for that call to find
     * anything to select.
     */
    void applyActivities(ToolActivitiesParams params);

    long getLyricActivityId();

    List<Long> getStickerActivityIds();

    void scheduleEditorTab();

    long getThemeActivityId();

    /**
     * Replaces the callback used by scheduleEditorTab, which is required when the object was built
     * without one.
     */
    void setRequest(ToolbarStateCallback request);

    long getFilter();

    long getSubtitle();

    /**
     * Cancels pending tab-selection work; call it when the editor goes away.
     */
    void onRelease();

    interface ToolbarStateCallback {
        TabPresenter getPanel();

        IStickerEditorTab getStickerTab();

        EditorType getEditorType();

        ILyricsThemeEditorTab getLyricsTab();

        IThemeEditorTab getThemeTab();
    }
}
