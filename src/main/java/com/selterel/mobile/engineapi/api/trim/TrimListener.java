/*
 * Receives the start and end of a committed trim from TrimApiImpl.commitTrim.
 */
package com.selterel.mobile.engineapi.api.trim;

public interface TrimListener {
    void onTrimChanged(int start, int end);
}
