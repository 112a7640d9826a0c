/*
 * Names the source passed with each tab switch, either BarButton or Activities.
 */
package com.lorlavia.mobile.tools.service.tool.editor;

public enum EditorTabAction {
    BarButton,
    Activities,
}
