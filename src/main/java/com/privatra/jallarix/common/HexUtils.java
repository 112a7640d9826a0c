/*
 * Three unrelated static helpers with no shared state.
 */
package com.privatra.jallarix.common;

import android.os.HandlerThread;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Small helpers shared by the common library: hex strings, stack traces, a worker thread.
 */
public class HexUtils {

    /**
     * Lower-case hex, two digits a byte, joined by separator (none when null).
     */
    public static String toHexString(byte[] bytes, String separator) {
        StringBuilder sb = new StringBuilder();
        // Example: {0x0a, (byte) 0xff} with ":" gives "0a:ff". The separator goes only between
        // bytes, and an empty array gives "".
        for (int i = 0; i < bytes.length; i++) {
            if (separator != null && i > 0) sb.append(separator);
            // Masking with 0xff turns a negative byte such as -1 into 255, so it prints as "ff"
            // rather than sign-extended.
            sb.append(String.format("%02x", bytes[i] & 0xff));
        }
        return sb.toString();
    }

    public static String getStackTraceString(Throwable t) {
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /**
     * A started background-priority HandlerThread.
     */
    public static HandlerThread createHandlerThread() {
        HandlerThread thread = new HandlerThread("HexUtils-worker", android.os.Process.THREAD_PRIORITY_BACKGROUND);
        // The thread is started before it is returned, so a Handler can be built on its looper at
        // once. Quitting it is left to the caller.
        thread.start();
        return thread;
    }
}
