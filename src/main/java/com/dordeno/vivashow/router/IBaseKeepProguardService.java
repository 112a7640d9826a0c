/*
 * Marks a service as a lifecycle observer whose onRelease is called on the ON_DESTROY event of any
 * Lifecycle it is added to.
 */
package com.dordeno.vivashow.router;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public interface IBaseKeepProguardService extends LifecycleObserver {
    /**
     * 服务释放接口
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onRelease();
}
