/*
 * Queues work until startAllTask is called, then runs the background tasks on the cached executor
 * and posts the main-thread tasks to the main looper. It clears both lists, so each queued task is
 * launched once.
 */
package com.dordeno.vivashow.task;

import android.os.Handler;
import android.os.Looper;

import com.selterel.mobile.log.AppLogger;

import java.util.ArrayList;
import java.util.List;

public enum  PrivacyTaskManager {
    INSTANCE;

    public List<Runnable> mainThreadTaskList = new ArrayList<>();
    public List<Runnable> cacheThreadTaskList = new ArrayList<>();
    public void addCacheThreadTask(Runnable runnable){
        cacheThreadTaskList.add(runnable);
    }
    public void addMainThreadTask(Runnable runnable){
        mainThreadTaskList.add(runnable);
    }
    public void startAllTask(){
        AppLogger.error("PrivacyTaskManager","not initGrowPerformance 还没同意隐私政策");
        for (Runnable runnable : cacheThreadTaskList) {
            AppLogger.error("PrivacyTaskManager","execute cache " + runnable);
            ThreadPoolTaskManagerKt.getCachedExecutor().execute(runnable);
        }
        // Tasks added after this call wait in the lists until startAllTask runs again.
        cacheThreadTaskList.clear();
        // A handler bound to the main looper lets this method be called from any thread while the
        // posted tasks still run on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        for (Runnable runnable : mainThreadTaskList) {
            AppLogger.error("PrivacyTaskManager","post main " + runnable);
            handler.post(runnable);
        }
        mainThreadTaskList.clear();
    }
}
