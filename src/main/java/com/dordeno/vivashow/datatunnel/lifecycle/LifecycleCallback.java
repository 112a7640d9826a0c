/*
 * Three lifecycle hooks, used with both Activity and Fragment targets.
 */
package com.dordeno.vivashow.datatunnel.lifecycle;

public interface LifecycleCallback<T> {

    void onCreated(T target);
    void onDestroyed(T target);
    void onPaused(T target);
}
