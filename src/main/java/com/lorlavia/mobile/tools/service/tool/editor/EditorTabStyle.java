/*
 * Display styles that a tab controller can apply through setTabStyle.
 */
package com.lorlavia.mobile.tools.service.tool.editor;

public enum EditorTabStyle {
    FullScreen,
    Detail,
    Detail_Above,
    Guide,
    ;
}
