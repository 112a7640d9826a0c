/*
 * Names the three steps an export reports: started, finished, failed.
 */
package com.selterel.garvotia.module.tool.editor.misc.viewmodel;

/** Steps of an editor's export, posted by the editor view models. */
public enum ExportState {
    Start,
    Complete,
    Fail,
}
