/*
 * A router-exposed contract for querying tracked activities: the full list, the top one, and how
 * many are resumed.
 */
package com.selterel.garvotia.module.service.app;

import android.app.Activity;

import com.dordeno.vivashow.router.IBaseKeepProguardService;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Activities come back wrapped in WeakReference, so get() can return null once an activity is
 * collected, and callers must check for that.
 */
public interface IAppLifeCycleService extends IBaseKeepProguardService {

    /**
     * 清除所有传入的activity
     */
    void clearAllActivity();

    /**
     * 获取当前所有的活动acitivity
     */
    List<WeakReference<Activity>> getAllActivities();

    /**
     * 获取前台中可见的Activity数量
     */
    int getCurrentResumeActivityCount();

    /**
     * 最近的一个活动
     */
    WeakReference<Activity> getTopActivity();

}
