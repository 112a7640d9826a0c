/*
 * Lists the export kinds: normal, audio, jpeg and gif.
 */
package com.lorlavia.mobile.tools.service.engine;

public enum ExportType {
    normal, audio, jpeg, gif
}
