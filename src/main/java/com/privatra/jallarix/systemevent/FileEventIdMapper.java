/*
 * Pure mapping from one event value to a numeric id. Only attribute, delete and move-away events
 * are reported.
 */
package com.privatra.jallarix.systemevent;

import android.os.FileObserver;

/**
 * Maps a FileObserver event to the hub's file change id: 1 changed, 2 deleted, 3 moved away; 0
 * for events that are not reported.
 */
public class FileEventIdMapper {

    public static long toEventId(int event, String file) {
        // Masking keeps only the event-type bits, so extra high bits in the value do not stop a
        // match. A value that combines two types matches none and gives 0.
        int type = event & FileObserver.ALL_EVENTS;
        if (type == FileObserver.ATTRIB) {
            return 1;
        }
        if (type == FileObserver.DELETE || type == FileObserver.DELETE_SELF) {
            return 2;
        }
        if (type == FileObserver.MOVED_FROM || type == FileObserver.MOVE_SELF) {
            return 3;
        }
        return 0;
    }
}
