/*
 * Holds only the SD card states a monitor can report.
 */
package com.privatra.jallarix.systemevent;

/**
 * Values the system monitors hand to their observers.
 */
public class SystemEventConstants {

    public enum SDCardEvent {
        MOUNTED, UNMOUNTED, REMOVED, BAD_REMOVAL, SHARED, EJECT
    }
}
