/*
 * Music track entry with a path and a start/end window; getRemaining clamps end minus start at 0,
 * and isValid also needs the file to exist.
 */
package com.lorlavia.mobile.project.project;

import com.privatra.jallarix.common.FileUtils;

public class MusicTrack {
    public int index;
    public String path;
    public String title;
    public int start = 0;
    public int end;
    public String label;


    public int getRemaining() {
        int remaining = this.end - this.start;
        return remaining < 0 ? 0 : remaining;
    }

    public boolean isValid() {
        return FileUtils.isFileExists(this.path) && this.end > this.start;
    }

}
