/*
 * Recycles bitmaps one per message on the looper of the thread from HexUtils.createHandlerThread,
 * instead of all at once. enqueue adds a bitmap to a synchronized list and posts message 0. Each
 * message recycles the oldest pending bitmap and reposts itself while any remain. ensureHandler
 * creates the thread and handler lazily, and clear drops them and recycles whatever is still
 * queued on the calling thread.
 */
package com.privatra.jallarix.common.bitmapfun.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.privatra.jallarix.common.HexUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BitmapRecycler {

    public static HandlerThread handlerThread;

    public static Handler handler;

    public static List<Bitmap> pending = Collections.synchronizedList(new ArrayList<Bitmap>());

    public static void processQueue() {
        recycleFirst();
    }

    public static List getPending() {
        return pending;
    }

    public synchronized static void enqueue(Bitmap data) {
        if (data == null || data.isRecycled()) {
            return;
        }
        
        ensureHandler();

        pending.add(data);
        
        // The first bitmap in an empty queue is handled at once; with more pending, the message
        // waits DELAY_MS (50 ms).
        handler.sendEmptyMessageDelayed(0, pending.size() > 1 ? DELAY_MS : 0);
    }

    public static final int DELAY_MS = 50;

    public synchronized static void ensureHandler() {
        if (handlerThread == null) {
            handlerThread = HexUtils.createHandlerThread();
        }

        if (handler == null) {
            handler = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    processQueue();

                    // Removing queued 0 messages before reposting merges wakeups posted by several
                    // enqueue calls into one.
                    removeMessages(0);

                    int pc = getPending().size();

                    // 队列未空时继续回收，积压较多时间隔更长
                    if (pc > 0) {
                        // With 12 pending the next pass waits 50 ms; with 3 pending it waits 25
                        // ms.
                        sendEmptyMessageDelayed(0, pc >= 10 ? DELAY_MS : DELAY_MS / 2);
                    }

                    super.handleMessage(msg);
                }
            };
        }
    }

    public synchronized static void recycleFirst() {
        if (pending.size() == 0) {
            return;
        }

        try {
            // Takes the oldest bitmap. An exception from recycling is swallowed so the queue keeps
            // draining.
            Bitmap image = pending.remove(0);
            image.recycle();
        } catch (Exception e) {
        }
    }

    public synchronized static void clear() {

        // Interrupts and forgets the thread and handler so that the next enqueue builds new ones
        // through ensureHandler.
        if (handlerThread != null) {
            handlerThread.interrupt();
            handlerThread = null;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        while (!pending.isEmpty()) {
            recycleFirst();
        }
    }
}
