/*
 * Robolectric tests of two process-wide singletons: PrivacyTaskManager and DelayedTaskManager.
 * PrivacyTaskManager holds work until startAllTask and runs each task once. DelayedTaskManager
 * runs work on its own "Task" thread, which parks once it has been idle long enough. The task
 * thread runs in real time, but its delays follow Robolectric's clock, which the tests move
 * forward by idling the main looper. Because both objects outlive a single test, their state
 * carries from one test to the next.
 */
package com.dordeno.vivashow.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

/** Work held back until privacy consent, and the background handler that parks when idle. */
// the last case leaves the task thread's idle deadline minutes ahead of a fresh test clock, so it runs last
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    @Test
    public void privacyTasksWaitForConsentThenRunOnce() throws Exception {
        // A singleton, so tasks queued by any earlier start in this process are still in its
        // lists.
        PrivacyTaskManager tasks = PrivacyTaskManager.INSTANCE;
        // whatever an earlier start parked here stays out of this test
        tasks.cacheThreadTaskList.clear();
        tasks.mainThreadTaskList.clear();

        BlockingQueue<String> background = new ArrayBlockingQueue<>(4);
        List<String> main = new CopyOnWriteArrayList<>();
        // Each task records which thread ran it; background work must not run on the main thread.
        tasks.addCacheThreadTask(() -> background.add(Thread.currentThread() == Looper.getMainLooper().getThread() ? "main" : "pool"));
        tasks.addMainThreadTask(() -> main.add(Thread.currentThread() == Looper.getMainLooper().getThread() ? "main" : "other"));
        // Idling before startAllTask shows that nothing runs without consent.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(background.isEmpty());
        assertTrue(main.isEmpty());

        tasks.startAllTask();
        // main-thread work is posted, not run inside startAllTask
        assertTrue(main.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[main]", main.toString());
        assertEquals("pool", background.poll(5, TimeUnit.SECONDS));

        // A second start runs nothing again; the 200 ms sleep below gives the pool time to show a
        // second run if there were one.
        tasks.startAllTask();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, main.size());
        Thread.sleep(200);
        assertTrue(background.isEmpty());
    }

    /**
     * Returns the class name of the lock the thread is blocked on, or "" when it holds none; the
     * class name DelayedTaskManager means the thread is parked on that manager's monitor.
     */
    private static String parkedOn(Thread thread) {
        ThreadInfo info = ManagementFactory.getThreadMXBean().getThreadInfo(thread.getId());
        return info.getLockInfo() == null ? "" : info.getLockInfo().getClassName();
    }

    @Test
    public void delayedTasksRunOnTheTaskThreadWhichParksAfterThreeIdleMinutes() throws Exception {
        DelayedTaskManager manager = DelayedTaskManager.getInstance();
        // The thread behind the manager's handler, which must be named "Task".
        Thread taskThread = manager.handler.getLooper().getThread();
        assertEquals("Task", taskThread.getName());
        BlockingQueue<String> ran = new ArrayBlockingQueue<>(4);
        manager.post(() -> ran.add("now on " + Thread.currentThread().getName()));
        assertEquals("now on Task", ran.poll(5, TimeUnit.SECONDS));

        manager.postDelayed(() -> ran.add("later"), 10_000);
        // Trace: after 5 s the 10 s task has not run; 6 s more makes 11 s, which is past its time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(null, ran.poll(200, TimeUnit.MILLISECONDS));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("later", ran.poll(5, TimeUnit.SECONDS));

        // until three minutes past the last task's time (10 s + 3 min) the thread only waits for work; then it parks
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(175));
        Thread.sleep(200);
        assertFalse(parkedOn(taskThread).equals(DelayedTaskManager.class.getName()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        long deadline = System.currentTimeMillis() + 5_000;
        // Parking happens on the task thread, so the test polls for up to 5 s of real time.
        while (!parkedOn(taskThread).equals(DelayedTaskManager.class.getName()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertEquals(DelayedTaskManager.class.getName(), parkedOn(taskThread));
        // a new post wakes it
        manager.post(() -> ran.add("after idle"));
        assertEquals("after idle", ran.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void theTaskWithTheLongerDelayRunsThoughAShorterOneIsPostedAfterIt() throws Exception {
        DelayedTaskManager manager = DelayedTaskManager.getInstance();
        BlockingQueue<String> ran = new ArrayBlockingQueue<>(4);
        // Posted first, with a 300 s delay, and then a task with no delay; idling 301 s passes the
        // long delay.
        manager.postDelayed(() -> ran.add("in five minutes"), 300_000);
        manager.post(() -> ran.add("now"));
        assertEquals("now", ran.poll(5, TimeUnit.SECONDS));

        // the thread must not park three minutes after the short task while the long one still waits
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301));
        assertEquals("in five minutes", ran.poll(5, TimeUnit.SECONDS));
    }
}
