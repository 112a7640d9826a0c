/*
 * Lazily creates one background-priority HandlerThread that all callers share and starts it on
 * first request. The synchronized getter makes concurrent first callers get the same instance.
 */
package com.dordeno.engine.component.vvc.vvcsdk.util;

import android.os.HandlerThread;
import android.os.Process;

public class AppHandlerThread {
    /**
     * Public and volatile, so code reading it directly rather than through the getter sees null
     * until the first getSharedThread call.
     */
    public static volatile HandlerThread t;

    public static synchronized HandlerThread getSharedThread(){
        if(t == null){
            t = new GuardedHandlerThread("AppHandlerThd2", Process.THREAD_PRIORITY_BACKGROUND);
            t.start();
        }
        return t;
    }

    // Shared thread that starts only once and ignores interrupt and quit requests.
    public static class GuardedHandlerThread extends HandlerThread {
        public boolean started = false;

        public GuardedHandlerThread(String name) {
            super(name);
        }

        public GuardedHandlerThread(String name, int priority) {
            super(name, priority);
        }

        @Override
        public void interrupt() {
        }

        @Override
        public boolean quit() {
            // Reports that no quit happened and leaves the looper running.
            return false;
        }

        @Override
        public boolean quitSafely() {
            return false;
        }

        @Override
        public synchronized void start() {
            // A second start returns quietly instead of raising the IllegalThreadStateException
            // that Thread.start throws when called again.
            if (started) {
                return;
            }
            super.start();
            started = true;
        }
    }
}
